/*
 * Shows the full product inventory list in a RecyclerView and filters it as the user types in the
 * toolbar SearchView. onCreate starts the inventory download and sets up the toolbar and list. A
 * successful download stores the full list in a field that every later search reads. SearchProduct
 * sends each query to a SKU match or a name match, and each match builds a new adapter over the
 * filtered list. Each row shows name, SKU, an image from the server, and whole-number quantities,
 * or "--" where a value is missing.
 */
package cn.alradex.alradex.BackgroundAdmin;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alradex.alradex.BackgroundAdmin.api.ApiFetchAllProductInventoryList;
import cn.alradex.alradex.ProductsPages.api.Product;
import cn.alradex.alradex.ProductsPages.api.ProductInventory;
import cn.alradex.alradex.ProductsPages.api.ProductWithInventory;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AllProductInventoryListActivity extends AsyncTaskActivity {

    private Toolbar toolbar;
    private RecyclerView AllProductInventoryRecyclerView;
    /**
     * Full list from the last successful download. Searches read it and build new filtered lists,
     * so it is never narrowed, and clearing the query rebuilds the view from it. It stays null
     * until a download returns data, and until then every search does nothing.
     */
    private List<ProductWithInventory> AllProductWithInventoryList;
    private SearchView mSearchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_products_inventory_list_layout);

        // The result handlers call setAdapter, which uses the RecyclerView field assigned further
        // down in this method.
        DownloadAllProductInventory();

        // Toolbar
        toolbar = findViewById(R.id.all_products_inventory_list_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.EndGreen));
        toolbar.inflateMenu(R.menu.activity_all_products_inventory_list_toolbar);
        // Returns true for every item, so any toolbar menu click counts as handled and nothing
        // else happens.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                item.getItemId();
                return true;
            }
        });
        toolbar.setSubtitle("商品库存查询");

        // RecyclerView
        AllProductInventoryRecyclerView = findViewById(R.id.all_products_inventory_list_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        AllProductInventoryRecyclerView.setLayoutManager(linearLayoutManager);
        // Gives each row a bottom gap; see AllProductIventoryItemDecoration.
        AllProductInventoryRecyclerView.addItemDecoration(new AllProductIventoryItemDecoration(this));
        AllProductInventoryRecyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    /**
     * Shows a progress dialog, then lets AsyncTaskActivity run the API task. Both callbacks hide
     * the dialog before doing anything else.
     */
    private void DownloadAllProductInventory() {
        showProgressDialog("加载数据中，请稍候...");

        attachAsyncTaskResult(
                new ApiFetchAllProductInventoryList(this)
                , new AsyncResult<ApiFetchAllProductInventoryList.Response>() {
                    @Override
                    public void onSuccess(ApiFetchAllProductInventoryList.Response response) {
                        hideProgressDialog();

                        // A null response only closes the dialog: the list field keeps its old
                        // value and no toast is shown.
                        if ( response != null ) {
                            AllProductWithInventoryList = response.getInventoryProduct();
                            // An empty or null product list leaves the RecyclerView without an
                            // adapter and shows a toast instead.
                            if ( AllProductWithInventoryList != null && AllProductWithInventoryList.size() > 0 ) {
                                // Adapter
                                setAdapter();
                            }
                            else {
                                ToastUtil.showToast(AllProductInventoryListActivity.this, "商品数据为空！");
                            }
                        }

                    }
                    @Override
                    public void onError(Exception e) {
                        hideProgressDialog();

                        ToastUtil.showToast(AllProductInventoryListActivity.this, "后台数据出现错误！");
                    }
                }
        );
    }

    /**
     * Returns true as soon as one character in the query falls in the CJK ideograph range U+4E00
     * to U+9FA5. For example, "a商" gives true and "ab12" gives false. The query must not be null.
     */
    private boolean isContainChinese(String QueryString) {
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher matcher = pattern.matcher(QueryString);
        return matcher.find();
    }

    /**
     * Chooses how to filter. An empty query restores the full list. A query with a CJK ideograph
     * searches names only. Any other query tries SKUs first and falls back to names only when no
     * SKU matches. For example, "ab1" shows the products whose SKU contains "AB1" in any case, and
     * if there are none, the products whose name contains "ab1".
     */
    private void SearchProduct(String QueryString) {
        if ( QueryString.length() == 0 ) {

            setAdapter();

        } else {

            // 查找商品的规则:
            // 1. 是否包含汉字，如果包含，按名称搜索
            boolean ContainChinese = isContainChinese(QueryString);

            if ( ContainChinese ) { // 按名称搜索
                SearchProductByName(QueryString);
            } else { // 如果不包含汉字, 2. 从 SKU 中查找

                // True means the SKU search found nothing and left the adapter unchanged, so the
                // name search decides what is shown.
                boolean ContinueSearch = SearchProductBySKU(QueryString);
                if ( ContinueSearch ) {
                    SearchProductByName(QueryString);
                }

            }

        }
    }

    /**
     * Keeps products whose name contains the query exactly, with case respected, and skips null or
     * empty names. It sets the adapter even when nothing matches, so an unmatched query shows an
     * empty list.
     */
    private void SearchProductByName(String QueryString) {

        if ( AllProductWithInventoryList != null && AllProductWithInventoryList.size() > 0 ) {

            List<ProductWithInventory> FilterList = new ArrayList<>();

            for ( int i = 0 ; i < AllProductWithInventoryList.size() ; i++ ) {

                String ProductName = AllProductWithInventoryList.get(i).getProduct().getProductname();
                if ( ProductName != null && ProductName.length() > 0 ) {
                    if ( ProductName.contains(QueryString) ) {
                        FilterList.add( AllProductWithInventoryList.get(i) );
                    }
                }

            }

            setAdapter( FilterList );

        }

    }

    /**
     * Compares SKU and query after lowercasing both, so "ab" matches "AB12". It replaces the
     * adapter only when something matches. It returns true only when the full list has items but
     * none match. With no downloaded data it returns false, which also skips the name search.
     */
    private boolean SearchProductBySKU(String QueryString) {

        boolean result = false;
        if ( AllProductWithInventoryList != null && AllProductWithInventoryList.size() > 0 ) {

            List<ProductWithInventory> FilterList = new ArrayList<>();

            for ( int i = 0 ; i < AllProductWithInventoryList.size() ; i++ ) {

                String SKU = AllProductWithInventoryList.get(i).getProduct().getSku();

                if ( SKU != null && SKU.length() > 0 ) {
                    if ( SKU.toLowerCase().contains(QueryString.toLowerCase()) ) {
                        FilterList.add(AllProductWithInventoryList.get(i));
                    }
                }

            }

            // With no SKU match the current adapter is left alone, so the caller's name search can
            // set the result.
            if ( FilterList.size() > 0 ) {

                setAdapter(FilterList);

            } else {
                result = true;
            }

        }

        return result;

    }

    /**
     * Each search swaps in a new adapter rather than updating the existing one.
     */
    private void setAdapter(List<ProductWithInventory> FilterList) {
        AllProductInventoryRecyclerAdapter adapter = new AllProductInventoryRecyclerAdapter(FilterList);
        AllProductInventoryRecyclerView.setAdapter(adapter);
    }

    /**
     * Does nothing when there is no downloaded data, so an empty query before the download
     * finishes leaves the list as it is.
     */
    private void setAdapter() {
        // Adapter
        if ( AllProductWithInventoryList != null && AllProductWithInventoryList.size() > 0 ) {
            AllProductInventoryRecyclerAdapter adapter = new AllProductInventoryRecyclerAdapter(AllProductWithInventoryList);
            AllProductInventoryRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Binds rows from the list passed at construction. It keeps a reference to that list rather
     * than a copy, so the list must not be null because getItemCount reads its size.
     */
    class AllProductInventoryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<ProductWithInventory> CurrentDisplayList;

        public AllProductInventoryRecyclerAdapter(List<ProductWithInventory> displayList) {
            CurrentDisplayList = displayList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(AllProductInventoryListActivity.this).inflate(R.layout.activity_all_product_inventory_list_item, parent, false);
            return new AllProductInventoryListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AllProductInventoryListViewHolder viewHolder = (AllProductInventoryListViewHolder) holder;
            // Assumes every item has a non-null Product, because its fields are read with no
            // check.
            ProductWithInventory CurrentItem = CurrentDisplayList.get(position);

            // 1. 获得其中的商品信息 & 设置商品信息
            Product CurrentProduct = CurrentItem.getProduct();
            viewHolder.ProductNameTextView.setText( CurrentProduct.getProductname() );
            viewHolder.ProductSKUTextView.setText( CurrentProduct.getSku() );

            // 2. 显示商品图片
            String ImagePath = CurrentProduct.getImagefilemedium();
            String SmallImagePath = CurrentProduct.getImagefilesmall();
            String IMAGE_URL = "";
            // Uses the medium image when set and falls back to the small one, with both prefixed
            // by Server.getImageUrl(). When neither is set, the URL stays empty.
            if ( ImagePath != null && ImagePath.length() > 0 ) {
                IMAGE_URL = Server.getImageUrl() + ImagePath;
            }
            else if ( SmallImagePath != null && SmallImagePath.length() > 0 ) {
                IMAGE_URL = Server.getImageUrl() + SmallImagePath;
            }
            Glide.with(AllProductInventoryListActivity.this)
                    .load(IMAGE_URL)
                    .into(viewHolder.ProductImageView);

        // ---- 3. 获得其中的商品库存 -------------------------------------------------------------------------------
            ProductInventory inventory = CurrentItem.getProductInventory();
            // A missing inventory record shows "--" in all three quantity fields.
            if (inventory != null ) {
                String QuantityReserved = inventory.getQuantityreserved();
                String QuantityAvailable = inventory.getQuantityavailable();
                String ReorderPoint = inventory.getReorderpoint();

                // 仅仅显示整数
                if (QuantityAvailable != null && QuantityAvailable.indexOf(".") > 0 ) {
                    QuantityAvailable = QuantityAvailable.substring(0, QuantityAvailable.indexOf("."));
                }
                else if (QuantityAvailable == null || QuantityAvailable.isEmpty()) QuantityAvailable = "--";
                if (QuantityReserved != null && QuantityReserved.indexOf(".") > 0) {
                    QuantityReserved = QuantityReserved.substring(0, QuantityReserved.indexOf("."));
                }
                else if (QuantityReserved == null || QuantityReserved.isEmpty()) QuantityReserved = "--";
                if (ReorderPoint != null && ReorderPoint.indexOf(".") > 0) {
                    ReorderPoint = ReorderPoint.substring(0, ReorderPoint.indexOf("."));
                }
                else if (ReorderPoint == null || ReorderPoint.isEmpty()) ReorderPoint = "--";

                // 设置库存数量
                viewHolder.CurrentQuantityTextView.setText( QuantityAvailable );
                viewHolder.ReservedTextView.setText( QuantityReserved );
                viewHolder.ReorderPointTextView.setText( ReorderPoint );

            } else {
                viewHolder.CurrentQuantityTextView.setText( "--" );
                viewHolder.ReservedTextView.setText( "--" );
                viewHolder.ReorderPointTextView.setText( "--" );
            }

        }

        @Override
        public int getItemCount() {
            return CurrentDisplayList.size();
        }

        class AllProductInventoryListViewHolder extends RecyclerView.ViewHolder {

            private ImageView ProductImageView;
            private TextView ProductNameTextView;
            private TextView ProductSKUTextView;
            private TextView CurrentQuantityTextView;
            private TextView ReorderPointTextView;
            private TextView ReservedTextView;

            public AllProductInventoryListViewHolder(View view) {
                super(view);

                ProductImageView = view.findViewById(R.id.inventory_activity_product_image_view_for_all_product_page);
                ProductNameTextView = view.findViewById(R.id.inventory_warning_item_layout_product_name_display_for_all_product_page);
                ProductSKUTextView = view.findViewById(R.id.inventory_warning_item_layout_sku_code_display_for_all_product_page);
                CurrentQuantityTextView = view.findViewById(R.id.inventory_warning_product_current_inventory_number_for_display_for_all_product_page);
                ReorderPointTextView = view.findViewById(R.id.inventory_warning_product_out_of_stock_number_for_display_for_all_product_page);
                ReservedTextView = view.findViewById(R.id.inventory_warning_product_reserved_for_display_for_all_product_page);

            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_all_products_inventory_list_toolbar, menu);

        // The search item's action view is cast to the support SearchView, so the menu resource
        // must declare that class for this item.
        MenuItem searchItem = menu.findItem(R.id.all_products_inventory_search_view);

        mSearchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                return false;
            }
        });
        mSearchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Both submit and every text change re-run SearchProduct, so the list is filtered on each
        // keystroke. Returning false lets SearchView keep its default handling.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                SearchProduct( query );
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                SearchProduct( newText );
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Adds a bottom offset the size of the badge_height_padding dimension under every row. This
     * only spaces the rows and draws nothing.
     */
    class AllProductIventoryItemDecoration extends RecyclerView.ItemDecoration {

        private int dividerHeight;

        public AllProductIventoryItemDecoration(Context context) {
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = dividerHeight;
        }
    }



}
