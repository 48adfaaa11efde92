/*
 * Lets an admin pick a product by browsing categories, then looks up its inventory by SKU and
 * opens either an add-inventory screen or an inventory-change screen, chosen by a mode string from
 * the starting intent. onCreate loads the flat category list once, splits it into top-level rows
 * for display and a map of each parent's children, and loads products for the first parent.
 * Tapping a parent that has children expands or collapses them in place, while tapping a childless
 * parent or a child loads that category's products into the product list. Tapping a product
 * fetches its variants, stores them in BackgroundSingleTon and starts the next activity. Both
 * adapters read the activity's list fields directly, so replacing those fields changes what they
 * show.
 */
package cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alradex.alradex.BackgroundAdmin.ChildrenProductListActivity;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.ApplyInventoryChange.SelectApplyChangeProductInventory;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.module.ProductInCategoryForApp;
import cn.alradex.alradex.BackgroundAdmin.ScanToEditInventoryActivity;
import cn.alradex.alradex.BackgroundAdmin.api.ApiGetProductWithCategoriesBvin;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.ProductsPages.api.ApiGetProductBySku;
import cn.alradex.alradex.ProductsPages.api.ProductWithInventory;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncFuture;
import cn.alradex.alradex.base.async.AsyncFutureAdapter;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.main.Api.ApiFetchCategoriesData;
import cn.alradex.alradex.main.Api.Category;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectProductsByCategories extends AsyncTaskActivity {
    private Toolbar toolbar;
    private RecyclerView CategoriesRecyclerView;
    private CategoriesRecyclerViewAdapter CategoriesAdapter;
    private ProductListRecyclerViewAdapter ProductListAdapter;
    private RecyclerView ProductListRecyclerView;
    /**
     * Mode from the starting intent, compared with Const.ADD_FOR_ADD_INVENTORY and
     * Const.ADD_FOR_APPLY_CHANGE. It sets the toolbar subtitle and decides which lookup a product
     * tap runs. Any other non-empty value gets no subtitle, and product taps then do nothing.
     */
    private String SELECT_FOR_ADD_OR_APPLY;
    private AsyncFuture<Void> mCategoriesFuture, mProductsFuture;
    /**
     * Only mCategoriesForDisplay is initialized here; mCategoriesDataList stays null until the
     * category response arrives. mCategoriesForDisplay holds the rows the category adapter shows:
     * parents only at first, with a parent's children spliced in right after it while it is
     * expanded.
     */
    private List<Category> mCategoriesDataList, mCategoriesForDisplay = new ArrayList<>();
    /**
     * Maps a parent category's bvin to its child categories. It is built once when categories load
     * and is read on parent taps; parents without children have no entry.
     */
    private HashMap<String, List<Category>> ChildrenCategoryData;
    /**
     * The product adapter reads this field on every bind and count, so replacing the reference in
     * DownloadProductDataByCategoryBvin is enough for the next redraw to show the new products.
     */
    private List<ProductInCategoryForApp> mProductDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_product_by_categories_for_add_and_apply_inventory);

        SELECT_FOR_ADD_OR_APPLY = this.getIntent().getStringExtra(Const.ADD_PRO_BY_CATEGORY_TAG);
        // A missing or empty mode leaves no way to route a product tap, so the screen closes
        // before any view setup.
        if (SELECT_FOR_ADD_OR_APPLY != null && SELECT_FOR_ADD_OR_APPLY.length() > 0) {
        } else {
            ToastUtil.showToast(this, "页面逻辑出现错误");
            finish();
            return;
        }
        //初始化
        toolbar = this.findViewById(R.id.select_product_by_categories_toolbar);
        if (SELECT_FOR_ADD_OR_APPLY.equals(Const.ADD_FOR_ADD_INVENTORY)) {
            toolbar.setSubtitle("入库-商品选择");
        } else if (SELECT_FOR_ADD_OR_APPLY.equals(Const.ADD_FOR_APPLY_CHANGE)) {
            toolbar.setSubtitle("库存变更-商品选择");
        }


        CategoriesRecyclerView = findViewById(R.id.select_product_by_categories_recycler_view);
        ProductListRecyclerView = findViewById(R.id.select_product_by_categories_the_products_list_recycler_view);

        LinearLayoutManager CategoriesLayoutManager = new LinearLayoutManager(this);
        LinearLayoutManager ProductListLayoutMananger = new LinearLayoutManager(this);

        CategoriesRecyclerView.setLayoutManager(CategoriesLayoutManager);
        ProductListRecyclerView.setLayoutManager(ProductListLayoutMananger);
        ProductListRecyclerView.addItemDecoration(new CategoriesLeftListItemDecoration(this));
        ProductListRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The default animator here plays the range inserts and removals that parent taps report
        // to the category adapter.
        CategoriesRecyclerView.addItemDecoration(new CategoriesLeftListItemDecoration(this));
        CategoriesRecyclerView.setItemAnimator(new DefaultItemAnimator());

        CategoriesAdapter = new CategoriesRecyclerViewAdapter();
        ProductListAdapter = new ProductListRecyclerViewAdapter();

        //开始分类数据的加载
        if (mCategoriesFuture != null) {
            // The success handler appends parents to mCategoriesForDisplay without clearing it, so
            // an earlier request is cancelled to keep two responses from adding the parents twice.
            mCategoriesFuture.cancel(true);
        }
        mCategoriesFuture = DownloadCategoryData();
        mCategoriesFuture.attach(new AsyncResult<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                //将父分类以及其分类预先放到HashMap中，键值为父分类的BVIN，值为子分类的的列表
                // 例：  {父分类1的BVIN，子分类1的TITLE，子分类1的BVIN}|{父分类2的BVIN，子分类2的TITLE，子分类2的BVIN}

                ChildrenCategoryData = new HashMap<>();
                List<Category> OneChildrenList = new ArrayList<>();
                String CurrentParentBvin = "";

                if (mCategoriesDataList != null && mCategoriesDataList.size() > 0) {
                    for (int i = 0; i < mCategoriesDataList.size(); i++) {
                        Category entry = mCategoriesDataList.get(i);

                        // Children are expected directly after their parent: a child is kept only
                        // if its parentid matches the most recent parent. Example: [A(0), a1(A),
                        // B(0), a2(A)] gives A -> [a1], while a2 is dropped because the current
                        // parent is B by then.
                        if (entry.getParentid().equals("0")) {
                            //当前的分类是父分类，放进视图列表
                            mCategoriesForDisplay.add(entry);
                            //如果不是第一个父分类，并且长度大于0，把上一个父分类的子分类列表放进去
                            if (OneChildrenList.size() > 0) {
                                // The collected children are stored under the previous parent's
                                // bvin before CurrentParentBvin moves on. A fresh list is then
                                // started so the stored one is not extended with the next parent's
                                // children.
                                ChildrenCategoryData.put(CurrentParentBvin, OneChildrenList);
                                OneChildrenList = new ArrayList<>();
                            }
                            CurrentParentBvin = entry.getBvin();
                        } else if (entry.getParentid().equals(CurrentParentBvin)) {
                            OneChildrenList.add(entry);
                        }
                    }
                    //最后一个父分类的子分类列表
                    if (OneChildrenList.size() > 0) {
                        // No later parent triggers the flush for the final parent, so without this
                        // step its children would never reach the map.
                        ChildrenCategoryData.put(CurrentParentBvin, OneChildrenList);
                    }
                    //遍历到此，第一个页面的分类数据加载完毕
                    String FirstCategoryBvin = mCategoriesForDisplay.get(0).getBvin();
                    // Products for the first displayed parent are loaded straight away, so the
                    // product list is filled on entry.
                    if (FirstCategoryBvin != null && FirstCategoryBvin.length() > 0) {
                        DownloadProductDataStart(FirstCategoryBvin);
                    }
                    // The adapter is attached only after mCategoriesForDisplay is filled, so its
                    // first count already includes every parent.
                    CategoriesRecyclerView.setAdapter(CategoriesAdapter);

                } else {
                    // A missing or empty category list leaves both lists without adapters.
                    ToastUtil.showToast(SelectProductsByCategories.this, "商品分类信息获取异常！");
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showToast(SelectProductsByCategories.this, "商品分类信息获取异常！");
            }
        });

    }

    /**
     * Apply-change lookup for one SKU. The response's product list decides the next screen: one
     * product goes straight to SelectApplyChangeProductInventory, several go to
     * ChildrenProductListActivity, and none shows a toast.
     */
    private void doGetProductInventoryDetailForApply(String sku) {

        // The dialog shown here is hidden in both callbacks below.
        showProgressDialog();
        attachAsyncTaskResult(new ApiGetProductBySku(getApplicationContext(), sku), new AsyncResult<ApiGetProductBySku.Response>() {
            @Override
            public void onSuccess(ApiGetProductBySku.Response response) {
                hideProgressDialog();
                if (response != null) {
                    List<ProductWithInventory> mList = response.getChildrenProductListData();
                    if (mList != null && mList.size() > 0) {
                        // The chosen product or products are passed through BackgroundSingleTon
                        // rather than through intent extras.
                        if (mList.size() == 1) {
                            //只有当前一个商品，那么可以直接进入详情页面
                            BackgroundSingleTon.getInstance().setSelectedProductWithInventory(mList.get(0));
                            Intent intent = new Intent(SelectProductsByCategories.this, SelectApplyChangeProductInventory.class);
                            startActivity(intent);
                        } else {
                            //说明有多个子商品，那么进入子商品列表页面
                            BackgroundSingleTon.getInstance().setChildrenProductWithInventory(mList);
                            Intent intent = new Intent(SelectProductsByCategories.this, ChildrenProductListActivity.class);
                            // The extra's key and value are the same constant. This flow passes it
                            // to ChildrenProductListActivity, while doGetProductInventoryDetail
                            // starts that activity without any extra.
                            intent.putExtra(Const.APPLY_CHANGE_INVENTORY_MANUAL_SEARCH, Const.APPLY_CHANGE_INVENTORY_MANUAL_SEARCH);
                            startActivity(intent);
                        }
                    } else {
                        // Only an empty or null product list reaches this toast. A null response
                        // only hides the dialog.
                        ToastUtil.showToast(SelectProductsByCategories.this, "SKU编码错误，没有获取到商品！");
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                hideProgressDialog();
                handleDefaultError(e);
                // After the default error handling, a failed lookup closes this selection screen,
                // not just the dialog.
                finish();
            }
        });
    }

    /**
     * Add-inventory counterpart of doGetProductInventoryDetailForApply. It runs the same lookup
     * and branching, but a single product opens ScanToEditInventoryActivity, and the child list
     * opens without the apply-change extra.
     */
    private void doGetProductInventoryDetail(String sku) {

        showProgressDialog();
        attachAsyncTaskResult(new ApiGetProductBySku(getApplicationContext(), sku), new AsyncResult<ApiGetProductBySku.Response>() {
            @Override
            public void onSuccess(ApiGetProductBySku.Response response) {
                hideProgressDialog();
                if (response != null) {
                    List<ProductWithInventory> mList = response.getChildrenProductListData();
                    if (mList != null && mList.size() > 0) {
                        if (mList.size() == 1) {
                            //只有当前一个商品，那么可以直接进入详情页面
                            BackgroundSingleTon.getInstance().setSelectedProductWithInventory(mList.get(0));
                            Intent intent = new Intent(SelectProductsByCategories.this, ScanToEditInventoryActivity.class);
                            startActivity(intent);
                        } else {
                            //说明有多个子商品，那么进入子商品列表页面
                            BackgroundSingleTon.getInstance().setChildrenProductWithInventory(mList);
                            Intent intent = new Intent(SelectProductsByCategories.this, ChildrenProductListActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        ToastUtil.showToast(SelectProductsByCategories.this, "SKU编码错误，没有获取到商品！");
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                hideProgressDialog();
                handleDefaultError(e);
                finish();
            }
        });
    }

    //获取商品数据的开始方法，bvin由用户选择所确定
    private void DownloadProductDataStart(String Bvin) {
        // Called for the first parent at load, for a tapped child, and for a tapped parent with no
        // children. The dialog stays up until one of the callbacks below hides it.
        showProgressDialog("加载中，请稍候...");
        mProductsFuture = DownloadProductDataByCategoryBvin(Bvin);
        mProductsFuture.attach(new AsyncResult<Void>() {

            //商品加载已完成，改变适配器的数据源
            @Override
            public void onSuccess(Void aVoid) {
                if (mProductDataList != null && mProductDataList.size() > 0) {
                    // Setting the adapter again makes the list redraw from the newly loaded data.
                    // If the result is empty, the product list is redrawn empty.
                    ProductListRecyclerView.setAdapter(ProductListAdapter);
                    hideProgressDialog();
                } else {
                    // The list is empty here, so notifying the already attached adapter removes
                    // the previous category's rows instead of leaving them on screen.
                    ProductListAdapter.notifyDataSetChanged();
                    ToastUtil.showToast(SelectProductsByCategories.this, "该类商品暂未上架！");
                    hideProgressDialog();
                }
            }

            @Override
            public void onError(Exception e) {
                hideProgressDialog();
                // The list is reset before notifying, so after a failed load the adapter draws no
                // rows from the previous category.
                mProductDataList = new ArrayList<>();
                ProductListAdapter.notifyDataSetChanged();
                ToastUtil.showToast(SelectProductsByCategories.this, "商品信息获取异常！");
            }
        });
    }

    /**
     * Wraps the product request so its response is unpacked into mProductDataList before the
     * AsyncResult attached in DownloadProductDataStart runs.
     */
    private AsyncFuture<Void> DownloadProductDataByCategoryBvin(String Bvin) {
        ApiGetProductWithCategoriesBvin apiGetProductByCategory = new ApiGetProductWithCategoriesBvin(
                SelectProductsByCategories.this, Bvin);

        return new AsyncFutureAdapter<Void, ApiGetProductWithCategoriesBvin.Response>(apiGetProductByCategory) {
            @Override
            public Void adapt(ApiGetProductWithCategoriesBvin.Response response) throws Exception {
                if (response != null) {
                    // The old list is cleared and then replaced, not refilled. A null product list
                    // from the server becomes an empty list, so onSuccess only has to test the
                    // size. A null response leaves the previous list as it was.
                    mProductDataList.clear();
                    mProductDataList = null;
                    mProductDataList = response.getProductByCategory();
                    if (mProductDataList == null) {
                        mProductDataList = new ArrayList<>();
                    }

                }
                return null;
            }
        };

    }

    /**
     * Same pattern for categories: the adapter stores the server list in mCategoriesDataList and
     * returns nothing, so onSuccess reads the field instead of a result value. A null response
     * leaves the field null, and onSuccess then shows its error toast.
     */
    private AsyncFuture<Void> DownloadCategoryData() {
        ApiFetchCategoriesData apiFetchCategoriesData = new ApiFetchCategoriesData(SelectProductsByCategories.this);

        return new AsyncFutureAdapter<Void, ApiFetchCategoriesData.Response>(apiFetchCategoriesData) {
            @Override
            public Void adapt(ApiFetchCategoriesData.Response response) throws Exception {
                if (response != null) {
                    mCategoriesDataList = response.getCategoriesData();

                }
                return null;
            }
        };

    }

    class CategoriesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View type codes returned by getItemViewType and checked in onCreateViewHolder; they only
         * need to differ from each other.
         */
        private int PARENT_CATEGORY_ITEM_VIEW = 10;
        private int CHILDREN_CATEGORY_ITEM_VIEW = 11;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == PARENT_CATEGORY_ITEM_VIEW) {
                View view = LayoutInflater.from(SelectProductsByCategories.this)
                        .inflate(R.layout.select_product_for_categories_list_item_parent, parent, false);
                holder = new CategoriesLeftListParentViewHolder(view);
            } else if (viewType == CHILDREN_CATEGORY_ITEM_VIEW) {
                View view = LayoutInflater.from(SelectProductsByCategories.this)
                        .inflate(R.layout.select_product_for_categories_list_item, parent, false);
                holder = new CategoriesLeftListViewHolder(view);
            }
            return holder;
        }

        /**
         * Partial rebind used for deselection: notifyItemChanged(index, true) in the child click
         * handler arrives here with a Boolean payload. A child row given true gets a transparent
         * background and highlight line, and a parent row given true turns green. An empty payload
         * list falls through to super, which performs a full bind through the two-argument
         * onBindViewHolder.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (holder instanceof CategoriesLeftListViewHolder) {
                CategoriesLeftListViewHolder viewHolder = (CategoriesLeftListViewHolder) holder;

                if (!payloads.isEmpty()) {

                    if (payloads.get(0) instanceof Boolean) {
                        Boolean value = (Boolean) payloads.get(0);
                        if (value) {
                            viewHolder.mLinearLayout.setBackgroundColor(Color.TRANSPARENT);
                            viewHolder.HighLightLine.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                } else {
                    super.onBindViewHolder(holder, position, payloads);
                }

            } else if (holder instanceof CategoriesLeftListParentViewHolder) {
                CategoriesLeftListParentViewHolder viewHolder = (CategoriesLeftListParentViewHolder) holder;
                if (!payloads.isEmpty()) {
                    if (payloads.get(0) instanceof Boolean) {
                        Boolean value = (Boolean) payloads.get(0);
                        if (value) {
                            viewHolder.mLinearLayout.setBackgroundColor(Color.parseColor("#81C784"));
                        }
                    }
                } else {
                    super.onBindViewHolder(holder, position, payloads);
                }

            }
        }

        //真正定义holder里的操作的时候使用
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Full bind: a child row takes its look from CurrentSelectOne rather than from its own
            // past clicks, so a recycled or re-inserted row is highlighted only if its bvin
            // matches the current selection. Parent rows get only their title.
            if (holder instanceof CategoriesLeftListViewHolder) {
                CategoriesLeftListViewHolder viewHolder = (CategoriesLeftListViewHolder) holder;

                if (CurrentSelectOne != null && CurrentSelectOne.getBvin().equals(mCategoriesForDisplay.get(position).getBvin())) {
                    //如果改变前有值，与当前点击的值相等
                    viewHolder.itemView.setBackgroundColor(Color.WHITE);
                    viewHolder.HighLightLine.setBackgroundColor(Color.parseColor("#FF8C00"));
                } else {
                    viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                    viewHolder.HighLightLine.setBackgroundColor(Color.TRANSPARENT);
                }
                String CategoryName = mCategoriesForDisplay.get(position).getName();
                if (CategoryName != null && CategoryName.length() > 0) {
                    // Text size 10 is set only when a name is present; the "--" placeholder keeps
                    // whatever size the view already had.
                    viewHolder.CategoriesTitleTV.setTextSize(10);
                    viewHolder.CategoriesTitleTV.setText(CategoryName);
                } else {
                    viewHolder.CategoriesTitleTV.setText("--");
                }

            } else if (holder instanceof CategoriesLeftListParentViewHolder) {
                //说明持有的是父分类的viewHolder
                CategoriesLeftListParentViewHolder viewHolder = (CategoriesLeftListParentViewHolder) holder;

                String CategoryName = mCategoriesForDisplay.get(position).getName();
                if (CategoryName != null && CategoryName.length() > 0) {
                    viewHolder.CategoriesTitleTV.setTextSize(10);
                    viewHolder.CategoriesTitleTV.setText(CategoryName);
                } else {
                    viewHolder.CategoriesTitleTV.setText("--");
                }
            }
        }

        /**
         * 目地是用来判断创建viewHolder
         */
        @Override
        public int getItemViewType(int position) {
            Category CurrentEntry = mCategoriesForDisplay.get(position);

            // The type depends on parentid alone, so a row is drawn as a parent exactly when its
            // parentid is "0", which matches how onCreate split the list.
            if (CurrentEntry.getParentid().equals("0")) {
                return PARENT_CATEGORY_ITEM_VIEW;
            } else {
                return CHILDREN_CATEGORY_ITEM_VIEW;
            }

        }

        @Override
        public int getItemCount() {
            // Counts only visible rows, so children of collapsed parents are not included.
            return mCategoriesForDisplay.size();
        }


        /**
         * Last child category tapped. It is compared by bvin in the full bind and by reference in
         * the click handler. Parent taps never change it, and it stays null until the first child
         * tap.
         */
        private Category CurrentSelectOne;

        class CategoriesLeftListViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener {
            TextView CategoriesTitleTV, HighLightLine;
            LinearLayout mLinearLayout;

            public CategoriesLeftListViewHolder(View view) {
                super(view);
                CategoriesTitleTV = view.findViewById(R.id.select_product_for_categories_left_list_item_TV);
                HighLightLine = view.findViewById(R.id.tab_high_light_line_for_select_product);
                mLinearLayout = view.findViewById(R.id.select_product_for_categories_linear_layout);
                // Only the title view listens for taps, so taps elsewhere in the row do nothing.
                CategoriesTitleTV.setOnClickListener(this);
            }


            @Override
            public void onClick(View v) {
                if (v.getId() == CategoriesTitleTV.getId()) {
                    //先找到是哪一个位置被点击
                    int position = getAdapterPosition();
                    // getAdapterPosition gives the row's current index in mCategoriesForDisplay,
                    // which shifts as parents above it expand or collapse.
                    Category CurrentCategory = mCategoriesForDisplay.get(position);
                    //开始加载新数据
                    DownloadProductDataStart(CurrentCategory.getBvin());

                    //高亮水平左侧线
                    HighLightLine.setBackgroundColor(Color.parseColor("#FF8C00"));
                    // The tapped row is highlighted directly here, with no rebind.
                    mLinearLayout.setBackgroundColor(Color.WHITE);

                    //请注意，如果CurrentSelectOne有值，就要把上一个选中项目的高亮水平左侧线去掉，同时改变背景颜色，当前的赋值给currentOne

                    if (CurrentSelectOne != null && CurrentSelectOne != CurrentCategory) {
                        // Example: with child c1 selected at row 2, tapping c2 at row 4 highlights
                        // row 4 above and sends payload true to row 2, which the payload bind
                        // turns transparent. Tapping c1 again fails the reference check, so no
                        // notify is sent and its highlight stays.
                        int index = mCategoriesForDisplay.indexOf(CurrentSelectOne);
                        Boolean value = true;
                        CategoriesRecyclerViewAdapter.this.notifyItemChanged(index, value);
                    }
                    // Stored after the notify, so the old selection's index is looked up before
                    // the selection is replaced.
                    CurrentSelectOne = mCategoriesForDisplay.get(position);
                }
            }

        }

        /**
         * 这个对父列表的分类进行管理，点击事件会有不同的操作
         */
        class CategoriesLeftListParentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView CategoriesTitleTV;
            LinearLayout mLinearLayout;

            public CategoriesLeftListParentViewHolder(View view) {
                super(view);
                CategoriesTitleTV = view.findViewById(R.id.select_product_for_categories_left_list_item_TV_parent);
                mLinearLayout = view.findViewById(R.id.select_product_for_categories_linear_layout_parent);
                CategoriesTitleTV.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == CategoriesTitleTV.getId()) {
                    //说明响应的是点击事件
                    int position = getAdapterPosition();
                    Category CurrentParentCategory = mCategoriesForDisplay.get(position);

                    String BVIN = CurrentParentCategory.getBvin();
                    // Children come from the map built in onCreate, keyed by the parent's bvin.
                    List<Category> CurrentSubList = ChildrenCategoryData.get(BVIN);

                    if (CurrentSubList != null && CurrentSubList.size() > 0) {
                        // The expanded flag is kept on the Category object itself, so it survives
                        // row recycling.
                        if (CurrentParentCategory.getParentViewExtend()) {
                            CurrentParentCategory.setParentViewExtend(false);
                            // Collapse example: display [A, a1, a2, B] with A at 0 removes a1 and
                            // a2 and reports two rows removed starting at 1, leaving [A, B]. The
                            // range assumes the children sit right after the parent, which holds
                            // because expanding inserted them there.
                            mCategoriesForDisplay.removeAll(CurrentSubList);
                            CategoriesRecyclerViewAdapter.this.notifyItemRangeRemoved(position + 1, CurrentSubList.size());
                        } else {
                            CurrentParentCategory.setParentViewExtend(true);
                            // Expand example: [A, B] with A at 0 becomes [A, a1, a2, B], and rows
                            // 1 to 2 are reported as inserted.
                            mCategoriesForDisplay.addAll(position + 1, CurrentSubList);
                            CategoriesRecyclerViewAdapter.this.notifyItemRangeInserted(position + 1, CurrentSubList.size());
                        }
                    } else {
                        //父分类没有子分类了，可以进行商品列表的加载
                        DownloadProductDataStart(BVIN);
                    }
                }
            }
        }
    }


    /**
     * Shows mProductDataList with a single view type. Tapping a card looks up that product's SKU
     * in the current mode.
     */
    class ProductListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SelectProductsByCategories.this)
                    .inflate(R.layout.select_products_by_categories_for_product_list_item, parent, false);
            return new CategoriesRightListViewHolder(view);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CategoriesRightListViewHolder viewHolder = (CategoriesRightListViewHolder) holder;

            ProductInCategoryForApp CurrentOne = mProductDataList.get(position);
            viewHolder.ProductNameTV.setText(CurrentOne.getProductname());
            viewHolder.ProductSKUTV.setText(CurrentOne.getSku());

            // The medium image is preferred, and the small one is used only when the medium path
            // is missing or empty. Either path is appended to Server.getImageUrl().
            String ImagePath = CurrentOne.getImagefilemedium(), SmallImagePath = CurrentOne.getImagefilesmall();
            // IMAGE_URL is an adapter field, so it is reset on every bind; otherwise a row without
            // images would load the previous row's URL.
            IMAGE_URL = "";

            if (ImagePath != null && ImagePath.length() > 0) {
                IMAGE_URL = Server.getImageUrl() + ImagePath;
            } else if (SmallImagePath != null && SmallImagePath.length() > 0) {
                IMAGE_URL = Server.getImageUrl() + SmallImagePath;
            }

            Glide.with(SelectProductsByCategories.this).load(IMAGE_URL).into(viewHolder.ProductImageView);

        }

        private String IMAGE_URL = "";

        @Override
        public int getItemCount() {
            return mProductDataList.size();
        }

        class CategoriesRightListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView ProductSKUTV, ProductNameTV;
            ImageView ProductImageView;
            CardView ItemCardView;

            public CategoriesRightListViewHolder(View view) {
                super(view);
                ProductSKUTV = view.findViewById(R.id.select_products_by_categories_sku_text_view);
                ProductNameTV = view.findViewById(R.id.select_product_by_categories_product_name_text_view);
                ProductImageView = view.findViewById(R.id.select_products_by_categories_product_image_view);

                ItemCardView = view.findViewById(R.id.select_products_by_categories_card_view);
                // Taps are taken on the whole card rather than on the text views.
                ItemCardView.setOnClickListener(this);

            }

            @Override
            public void onClick(View v) {
                if (v.getId() == ItemCardView.getId()) {
                    int position = getAdapterPosition();
                    ProductInCategoryForApp CurrentItem = mProductDataList.get(position);

                    String ProductSku = CurrentItem.getSku();

                    // A product without a SKU cannot be looked up, so the tap is ignored. A mode
                    // matching neither constant is ignored the same way.
                    if (ProductSku != null && ProductSku.length() > 0) {
                        if (SELECT_FOR_ADD_OR_APPLY.equals(Const.ADD_FOR_ADD_INVENTORY)) {
                            doGetProductInventoryDetail(ProductSku);
                        } else if (SELECT_FOR_ADD_OR_APPLY.equals(Const.ADD_FOR_APPLY_CHANGE)) {
                            doGetProductInventoryDetailForApply(ProductSku);
                        }
                    }

                }
            }
        }
    }


    /**
     * Divider shared by both lists: every row gets dividerHeight of space at the bottom, and a
     * white band is painted into that gap.
     */
    class CategoriesLeftListItemDecoration extends RecyclerView.ItemDecoration {
        private Paint dividerPaint = new Paint();
        private int dividerHeight;

        public CategoriesLeftListItemDecoration(Context context) {
            dividerPaint.setColor(Color.WHITE);
            // The height comes from a dimension resource in pixels and is read once per decoration
            // instance.
            dividerHeight = context.getResources()
                    .getDimensionPixelSize(R.dimen.categories_fragment_left_list_padding);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // getChildCount counts only attached views, so the view skipped by the loop below is
            // the last one on screen, not necessarily the last item. The gap under it is still
            // reserved by getItemOffsets but left unpainted.
            int childCount = parent.getChildCount();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            // Draw a divider below each child except the last
            for (int i = 0; i < childCount - 1; i++) {
                View view = parent.getChildAt(i);
                float top = view.getBottom();
                float bottom = view.getBottom() + dividerHeight;
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every item, the last included, gets dividerHeight of space below it, and onDraw
            // paints the divider into that space.
            outRect.bottom = dividerHeight;
        }
    }


}
