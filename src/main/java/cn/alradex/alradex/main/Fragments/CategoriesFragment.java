/*
 * Shows a two-pane product catalogue: a left list of categories and a right two-column grid of the
 * chosen category's products. onCreate fetches a flat category list, keeps only entries whose
 * parent id is "0" for display, and groups each one's children in a map keyed by the parent's
 * bvin, then loads products for the first displayed entry. Tapping a parent that has children
 * expands or collapses them in place in the display list. Tapping a child, or a parent without
 * children, fetches that category's products into the shared list that the grid adapter reads.
 * Each async future is cancelled before it is replaced and again in onDestroy, and the progress
 * dialog is shown for every product fetch.
 */
package cn.alradex.alradex.main.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alradex.alradex.ProductsPages.ProductDetailInfoActivity;
import cn.alradex.alradex.ProductsPages.api.ApiGetProductByCategory;
import cn.alradex.alradex.ProductsPages.api.Product;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncFuture;
import cn.alradex.alradex.base.async.AsyncFutureAdapter;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.main.Api.ApiFetchCategoriesData;
import cn.alradex.alradex.main.Api.Category;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoriesFragment extends Fragment {

    /**
     * Maps a parent category's bvin to the children that followed it in the downloaded list; built
     * in the category success callback and read when a parent row is tapped.
     */
    private HashMap<String,List<Category>> ChildrenCategoryData;
    /**
     * Raw flat list set by the category adapter's adapt; it stays null until a non-null response
     * arrives, so the success callback checks it.
     */
    private List<Category> mCategoriesDataList;
    /**
     * Rows the left list shows; it starts with top-level entries only and grows or shrinks as
     * parents expand or collapse, so adapter positions shift after each toggle.
     */
    private List<Category> mCategoriesForDisplay = new ArrayList<>();
    /**
     * Backing list for the right grid; each product fetch replaces the whole list rather than
     * editing it.
     */
    private List<Product> mProductDataList = new ArrayList<>();
    private RecyclerView CategoriesLeftList;
    private RecyclerView CategoriesRightList;
    private LinearLayoutManager LeftListLayoutManager;
    private GridLayoutManager RightGridLayoutManager;
    /*异步操作模块*/
    private AsyncFuture<Void> mCategoriesFuture;
    private AsyncFuture<Void> mProductsFuture;
    private ProgressDialog mProgressDialog;
    /*适配器模块*/
    private CategoriesLeftListRecyclerAdapter mLeftAdapter;
    private CategoriesRightGridRecyclerAdapter mRightAdapter;
    private Toolbar toolbar;
    /**
     * Bundle key under which newInstance stores its argument.
     */
    public static final String ARGUMENT = "argument";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createProgressDialog();
        // Cancels any earlier category request so that only one callback can fill the shared
        // lists.
        if (mCategoriesFuture != null) {
            mCategoriesFuture.cancel(true);
        }
        mCategoriesFuture = DownloadCategoryData();
        mCategoriesFuture.attach(new AsyncResult<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Single pass over the flat list. For example [A(0), a1(A), a2(A), B(0), b1(B)]
                // gives display [A, B] and map {A:[a1,a2], B:[b1]}. An entry whose parent id is
                // neither "0" nor the bvin of the most recent top-level entry is dropped, so
                // children must come right after their parent.
                ChildrenCategoryData = new HashMap<>();
                List<Category> OneChildrenList = new ArrayList<>();
                String CurrentParentBvin = "";
                if (mCategoriesDataList != null && mCategoriesDataList.size() > 0){
                    for (int i = 0; i < mCategoriesDataList.size(); i++){
                        Category entry = mCategoriesDataList.get(i);
                        if (entry.getParentid().equals("0")){
                            /*如果为父级分类，先添加到显示数组，然后先创建当前数组了，替换父级分类名和数组*/
                            mCategoriesForDisplay.add(entry);
                            // Reaching a new parent flushes the previous parent's children into
                            // the map; a parent with no children gets no map entry, and its row
                            // click then fetches products instead of expanding.
                            if (OneChildrenList.size() > 0){
                                ChildrenCategoryData.put(CurrentParentBvin, OneChildrenList);
                                OneChildrenList = new ArrayList<>();
                            }
                            CurrentParentBvin = entry.getBvin();
                        }else if (entry.getParentid().equals(CurrentParentBvin)){
                            OneChildrenList.add(entry);
                        }

                    }
                    // children of the last parent category
                    if (OneChildrenList.size() > 0){
                        ChildrenCategoryData.put(CurrentParentBvin, OneChildrenList);
                    }
                    // Loads products for the first displayed entry at startup; this needs at least
                    // one entry with parent id "0" in a non-empty list.
                    String FirstCategoryBvin = mCategoriesForDisplay.get(0).getBvin();
                    if (FirstCategoryBvin != null && FirstCategoryBvin.length() > 0) {
                        DownloadProductDataStart(FirstCategoryBvin);
                    }
                    // The adapter is attached only once data exists; onCreateView attaches it too
                    // when the display list is already filled, which covers a view created after
                    // the data arrived.
                    CategoriesLeftList.setAdapter(mLeftAdapter);
                }else {
                    ToastUtil.showToast(getActivity(), "商品分类信息获取异常！");
                }
            }
            @Override
            public void onError(Exception e) {
                ToastUtil.showToast(getActivity(), "商品分类信息获取异常！");
            }
        });
    }
    /**
     * Wraps the category API; adapt stores the list in a field and returns null, so the success
     * callback reads the field, not its Void argument.
     */
    private AsyncFuture<Void> DownloadCategoryData(){
        ApiFetchCategoriesData apiFetchCategoriesData = new ApiFetchCategoriesData(getActivity());
        return new AsyncFutureAdapter<Void, ApiFetchCategoriesData.Response>(apiFetchCategoriesData) {
            @Override
            public Void adapt(ApiFetchCategoriesData.Response response) throws Exception {
                if (response != null){
                    mCategoriesDataList = response.getCategoriesData();
                }
                return null;
            }
        };
    }
    /**
     * Same pattern for products. A null product list inside a non-null response becomes an empty
     * list so getItemCount returns 0; a null response leaves the previous list in place.
     */
    private AsyncFuture<Void> DownloadProductDataByCategoryBvin(String Bvin){
        ApiGetProductByCategory apiGetProductByCategory = new ApiGetProductByCategory(getActivity(), Bvin);
        return new AsyncFutureAdapter<Void, ApiGetProductByCategory.Response>(apiGetProductByCategory) {
            @Override
            public Void adapt(ApiGetProductByCategory.Response response) throws Exception {
                if (response != null){
                    // The old list object is emptied before the field is pointed at the new one.
                    mProductDataList.clear();
                    mProductDataList = null;
                    mProductDataList = response.getProductByCategory() == null ? new ArrayList<Product>() : response.getProductByCategory();
                }
                return null;
            }
        };
    }
    /**
     * Shows the dialog, cancels any product fetch still in flight so that only the latest tap's
     * result reaches the grid, then starts and attaches a new one.
     */
    private void DownloadProductDataStart(String Bvin){
        showProgressDialog("加载中，请稍候...");
        if (mProductsFuture != null) {
            mProductsFuture.cancel(true);
        }
        mProductsFuture = DownloadProductDataByCategoryBvin(Bvin);
        mProductsFuture.attach(new AsyncResult<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (mProductDataList != null && mProductDataList.size() > 0) {
                    // The adapter is set in both branches so the grid rebinds against the replaced
                    // list; with an empty result the grid empties and a toast is shown as well.
                    CategoriesRightList.setAdapter(mRightAdapter);
                    hideProgressDialog();
                }else {
                    CategoriesRightList.setAdapter(mRightAdapter);
                    ToastUtil.showToast(getActivity(), "该类商品暂未上架！");
                    hideProgressDialog();
                }
            }
            @Override
            public void onError(Exception e) {
                // On failure the dialog is hidden and the grid keeps whatever it showed before.
                hideProgressDialog();
                ToastUtil.showToast(getActivity(), "商品信息获取异常！");
            }
        });
    }
    /**
     * Factory that puts the argument in the fragment's arguments bundle under ARGUMENT.
     */
    public static CategoriesFragment newInstance(String argument) {

        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT, argument);

        CategoriesFragment fragment = new CategoriesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host activity must be an AppCompatActivity whose layout has a DrawerLayout with id
        // drawer_layout; otherwise the cast throws, or findViewById returns null and the next call
        // on drawer fails.
        View rootView = inflater.inflate(R.layout.fragment_main_categories, container, false);
        toolbar = (Toolbar) rootView.findViewById(R.id.categories_fragment_toolbar);
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        toolbar.inflateMenu(R.menu.fragment_categories_toolbar_menu);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match whether the drawer is open or closed
        // right now.
        toggle.syncState();
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every menu click is reported as handled by returning true, with no action taken
                // on the item id.
                item.getItemId();
                return true;
            }
        });
        CategoriesLeftList = (RecyclerView) rootView.findViewById(R.id.Categories_Left_Part_RecyclerView);
        CategoriesRightList = (RecyclerView) rootView.findViewById(R.id.Categories_Right_Part_RecyclerView);
        LeftListLayoutManager = new LinearLayoutManager(getActivity());
        // Vertical grid with two columns per row, in normal (not reversed) order.
        RightGridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        CategoriesRightList.setLayoutManager(RightGridLayoutManager);
        CategoriesLeftList.setLayoutManager(LeftListLayoutManager);
        // Adds white gaps between left-list rows, drawn by the decoration class below.
        CategoriesLeftList.addItemDecoration(new CategoriesLeftListItemDecoration(getActivity()));
        CategoriesLeftList.setItemAnimator(new DefaultItemAnimator());
        mLeftAdapter = new CategoriesLeftListRecyclerAdapter();
        mRightAdapter = new CategoriesRightGridRecyclerAdapter();
        // Covers a view recreated after the categories were already loaded, when onCreate's
        // callback will not run again.
        if (mCategoriesForDisplay.size() > 0) {
            CategoriesLeftList.setAdapter(mLeftAdapter);
        }
        return rootView;
    }
    /**
     * Called from onCreate, so it needs the fragment to be attached already. The back key cancels
     * the dialog but an outside touch does not, and showProgressDialog overwrites the default
     * message.
     */
    private void createProgressDialog() {
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getString(R.string.progress_message_wait));
    }
    /**
     * Null check guards calls made before createProgressDialog has run.
     */
    protected void showProgressDialog(String message) {
        if (mProgressDialog != null) {
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
        }
    }
    /**
     * hide keeps the dialog for reuse by later fetches; only onDestroy dismisses it.
     */
    protected void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.hide();
        }
    }
    /**
     * Cancels both pending requests so their callbacks do not touch views or show toasts after the
     * fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCategoriesFuture != null) {
            mCategoriesFuture.cancel(true);
        }
        if (mProductsFuture != null) {
            mProductsFuture.cancel(true);
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
    /**
     * Reserves dividerHeight pixels below every row through getItemOffsets and paints a white band
     * of that height into the gap, across the list's padded width.
     */
    class CategoriesLeftListItemDecoration extends RecyclerView.ItemDecoration{
        private Paint dividerPaint = new Paint();
        private int dividerHeight;
        public CategoriesLeftListItemDecoration(Context context){
            dividerPaint.setColor(Color.WHITE);
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.categories_fragment_left_list_padding);
        }
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int childCount = parent.getChildCount();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            // Stops at childCount - 1, so the last visible row gets no painted band, though its
            // offset is still reserved.
            for (int i = 0; i < childCount - 1;i++){
                View view = parent.getChildAt(i);
                float top = view.getBottom();
                float bottom = view.getBottom() + dividerHeight;
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = dividerHeight;
        }
    }
    /**
     * Reads mProductDataList directly each time, so replacing that list and then setting the
     * adapter again is what refreshes the grid.
     */
    class CategoriesRightGridRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        /**
         * Shared across binds and recomputed on each bind; it holds no state that outlives one
         * onBindViewHolder call.
         */
        private String IMAGE_URL = "";
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.main_categories_right_list_item, parent, false);
            return new CategoriesRightListViewHolder(view);
        }
        /**
         * The whole card is the click target; a click opens the product detail screen for that
         * row's product.
         */
        class CategoriesRightListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

            TextView ProductTitle;
            ImageView ProductImageView;
            CardView ItemCardView;

            public CategoriesRightListViewHolder(View view){
                super(view);
                ProductTitle = (TextView) view.findViewById(R.id.Categories_Product_Title);
                ProductImageView = (ImageView) view.findViewById(R.id.Categories_Product_Image);
                ItemCardView = (CardView) view.findViewById(R.id.Categories_Card_View_ID);
                ItemCardView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == ItemCardView.getId()){
                    // The adapter position indexes the current mProductDataList, which a newer
                    // fetch may have replaced since the row was bound.
                    int position = getAdapterPosition();
                    Intent intent = new Intent(getActivity(), ProductDetailInfoActivity.class);
                    String ProductBvin = mProductDataList.get(position).getBvin();
                    // The detail activity receives the product's bvin under
                    // Const.FRONT_END_PRODUCT_BVIN.
                    intent.putExtra(Const.FRONT_END_PRODUCT_BVIN, ProductBvin);
                    startActivity(intent);
                }
            }
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CategoriesRightListViewHolder viewHolder = (CategoriesRightListViewHolder) holder;
            Product CurrentProduct = mProductDataList.get(position);
            String ProductName = CurrentProduct.getProductname();
            // An empty or null name shows "--" so a recycled row never keeps the previous
            // product's title.
            if (ProductName != null && ProductName.length() > 0){
                viewHolder.ProductTitle.setText(ProductName);
            }else {
                viewHolder.ProductTitle.setText("--");
            }
            // Prefers the medium image and falls back to the small one. For example, with an empty
            // medium path and a small path "x.jpg", the URL becomes Server.getImageUrl() +
            // "x.jpg".
            String ImagePath = CurrentProduct.getImagefilemedium();
            String SmallImagePath = CurrentProduct.getImagefilesmall();
            if (ImagePath != null && ImagePath.length() > 0){
                IMAGE_URL = Server.getImageUrl() + ImagePath;
            }else if (SmallImagePath != null && SmallImagePath.length() > 0){
                IMAGE_URL = Server.getImageUrl() + SmallImagePath;
            }else {
                // With no path at all, an empty string is passed to Glide.
                IMAGE_URL = "";
            }
            Glide.with(getActivity()).load(IMAGE_URL).into(viewHolder.ProductImageView);
        }
        @Override
        public int getItemCount() {
            return mProductDataList.size();
        }
    }

    /**
     * Left-list adapter over mCategoriesForDisplay, with one view type for top-level rows and
     * another for child rows, chosen by parent id.
     */
    class CategoriesLeftListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        /**
         * These codes only need to differ from each other; getItemViewType returns one of them and
         * onCreateViewHolder switches on them.
         */
        private int PARENT_CATEGORY_ITEM_VIEW = 10;
        private int CHILDREN_CATEGORY_ITEM_VIEW = 11;

        /**
         * The child category last tapped; a full bind uses it to repaint the selection, and a tap
         * uses it to clear the old highlight.
         */
        private Category CurrentSelectOne;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == PARENT_CATEGORY_ITEM_VIEW){
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.main_categories_left_list_item_parent, parent, false);
                holder = new CategoriesLeftListParentViewHolder(view);
            }else if (viewType == CHILDREN_CATEGORY_ITEM_VIEW){
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.main_categories_left_list_item, parent, false);
                holder = new CategoriesLeftListViewHolder(view);
            }
            return holder;
        }
        @Override
        public int getItemViewType(int position) {
            // Parent id "0" marks a top-level row, the same test the grouping pass in onCreate
            // uses.
            Category CurrentEntry = mCategoriesForDisplay.get(position);
            return CurrentEntry.getParentid().equals("0")? PARENT_CATEGORY_ITEM_VIEW : CHILDREN_CATEGORY_ITEM_VIEW;
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (holder instanceof CategoriesLeftListViewHolder){
                CategoriesLeftListViewHolder viewHolder = (CategoriesLeftListViewHolder) holder;
                if (!payloads.isEmpty()){
                    if (payloads.get(0) instanceof Boolean){
                        Boolean value = (Boolean) payloads.get(0);
                        if (value){
                            viewHolder.mLinearLayout.setBackgroundColor(Color.TRANSPARENT);
                            viewHolder.HighLightLine.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                }else{
                    super.onBindViewHolder(holder, position, payloads);
                }
            }else if (holder instanceof CategoriesLeftListParentViewHolder){
                CategoriesLeftListParentViewHolder viewHolder = (CategoriesLeftListParentViewHolder) holder;
                if (!payloads.isEmpty()){
                    if (payloads.get(0) instanceof Boolean){
                        Boolean value = (Boolean) payloads.get(0);
                        if (value){
                            viewHolder.mLinearLayout.setBackgroundColor(Color.parseColor("#81C784"));
                        }
                    }
                }else{
                    super.onBindViewHolder(holder, position, payloads);
                }
            }
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CategoriesLeftListViewHolder){
                CategoriesLeftListViewHolder viewHolder = (CategoriesLeftListViewHolder) holder;
                // Matching by bvin rather than position keeps the highlight on the right row after
                // recycling and after expand or collapse shifts positions.
                if (CurrentSelectOne != null && CurrentSelectOne.getBvin().equals(mCategoriesForDisplay.get(position).getBvin())){
                    viewHolder.itemView.setBackgroundColor(Color.WHITE);
                    viewHolder.HighLightLine.setBackgroundColor(Color.parseColor("#FF8C00"));
                }else{
                    viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                    viewHolder.HighLightLine.setBackgroundColor(Color.TRANSPARENT);
                }
                String CategoryName = mCategoriesForDisplay.get(position).getName();
                if (CategoryName != null && CategoryName.length() > 0){
                    // The text size is set only when a name is present, so a row showing "--"
                    // keeps its layout size unless it was recycled from a named row.
                    viewHolder.CategoriesTitleTV.setTextSize(10);
                    viewHolder.CategoriesTitleTV.setText(CategoryName);
                }else {
                    viewHolder.CategoriesTitleTV.setText("--");
                }
            }else if (holder instanceof CategoriesLeftListParentViewHolder){
                CategoriesLeftListParentViewHolder viewHolder = (CategoriesLeftListParentViewHolder) holder;
                String CategoryName = mCategoriesForDisplay.get(position).getName();
                if (CategoryName != null && CategoryName.length() > 0){
                    viewHolder.CategoriesTitleTV.setTextSize(10);
                    viewHolder.CategoriesTitleTV.setText(CategoryName);
                }else {
                    viewHolder.CategoriesTitleTV.setText("--");
                }
            }
        }
        @Override
        public int getItemCount() {
            return mCategoriesForDisplay.size();
        }
        /**
         * Holder for child rows; only the title text view listens for clicks, not the whole row.
         */
        class CategoriesLeftListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            TextView CategoriesTitleTV;
            TextView HighLightLine;
            LinearLayout mLinearLayout;
            public CategoriesLeftListViewHolder(View view){
                super(view);
                CategoriesTitleTV = (TextView) view.findViewById(R.id.categories_left_list_item_TV);
                HighLightLine = (TextView) view.findViewById(R.id.tab_high_light_line);
                mLinearLayout = (LinearLayout) view.findViewById(R.id.main_categories_left_list_linear_layout);
                CategoriesTitleTV.setOnClickListener(this);
            }
            @Override
            public void onClick(View v) {
                if (v.getId() == CategoriesTitleTV.getId()){
                    // The fetch starts first, then this row is highlighted directly. After that
                    // the previously selected row, looked up by index before CurrentSelectOne is
                    // replaced, is sent a true payload to clear it.
                    int position = getAdapterPosition();
                    Category CurrentCategory = mCategoriesForDisplay.get(position);
                    DownloadProductDataStart(CurrentCategory.getBvin());
                    HighLightLine.setBackgroundColor(Color.parseColor("#FF8C00"));
                    mLinearLayout.setBackgroundColor(Color.WHITE);
                    if (CurrentSelectOne != null && !CurrentSelectOne.equals(CurrentCategory)){
                        int index = mCategoriesForDisplay.indexOf(CurrentSelectOne);
                        Boolean value = true;
                        notifyItemChanged(index, value);
                    }
                    CurrentSelectOne = mCategoriesForDisplay.get(position);
                }
            }
        }

        /**
         * Holder for top-level rows; a tap toggles the row's children in place or, if it has none,
         * loads its products.
         */
        class CategoriesLeftListParentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            TextView CategoriesTitleTV;
            LinearLayout mLinearLayout;
            public CategoriesLeftListParentViewHolder(View view){
                super(view);
                CategoriesTitleTV = (TextView) view.findViewById(R.id.categories_parent_left_list_item_TV);
                mLinearLayout = (LinearLayout) view.findViewById(R.id.main_categories_parent_left_list_linear_layout);
                CategoriesTitleTV.setOnClickListener(this);
            }
            @Override
            public void onClick(View v) {
                if (v.getId() == CategoriesTitleTV.getId()) {
                    int position = getAdapterPosition();
                    Category CurrentParentCategory = mCategoriesForDisplay.get(position);
                    String BVIN = CurrentParentCategory.getBvin();
                    // Children are looked up by the parent's bvin in the map built in onCreate.
                    List<Category> CurrentSubList = ChildrenCategoryData.get(BVIN);
                    if (CurrentSubList != null && CurrentSubList.size() > 0) {
                        // The expanded flag lives on the Category object itself. For example, with
                        // display [A, B] and A's children [a1, a2], a tap on A gives [A, a1, a2,
                        // B] with an insert of 2 at position 1, and a second tap restores [A, B]
                        // with a removal of 2 at position 1. The notify ranges assume the children
                        // sit right after the parent.
                        if (CurrentParentCategory.getParentViewExtend() == true) {
                            CurrentParentCategory.setParentViewExtend(false);
                            mCategoriesForDisplay.removeAll(CurrentSubList);
                            notifyItemRangeRemoved(position + 1, CurrentSubList.size());
                        }else{
                            CurrentParentCategory.setParentViewExtend(true);
                            mCategoriesForDisplay.addAll(position + 1, CurrentSubList);
                            notifyItemRangeInserted(position + 1, CurrentSubList.size());
                        }
                    }else{
                        // A top-level category with no children acts like a child row and loads
                        // its own products, but it gets no selection highlight.
                        DownloadProductDataStart(BVIN);
                    }
                }
            }
        }
    }
}
