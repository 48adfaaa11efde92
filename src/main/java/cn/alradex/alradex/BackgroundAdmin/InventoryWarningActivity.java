/*
 * Loads the products whose stock is flagged as short from the server and shows them in a vertical
 * list with image, name, SKU and three stock figures. onCreate sets the toolbar title, starts the
 * fetch through AsyncTaskActivity's attachAsyncTaskResult, and configures the RecyclerView. The
 * success callback stores the result in WarningList and attaches the adapter only when the list
 * has entries; otherwise it shows a toast. The adapter reads that shared field for both row count
 * and binding. The item decoration adds spacing below each row.
 */
package cn.alradex.alradex.BackgroundAdmin;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alradex.alradex.BackgroundAdmin.api.ApiFetchInventoryTightProductList;
import cn.alradex.alradex.ProductsPages.api.Product;
import cn.alradex.alradex.ProductsPages.api.ProductInventory;
import cn.alradex.alradex.ProductsPages.api.ProductWithInventory;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;

import com.bumptech.glide.Glide;

import java.util.List;

public class InventoryWarningActivity extends AsyncTaskActivity {

    private Toolbar toolbar;
    private RecyclerView WarningProductsRecyclerView;
    /**
     * Assigned from the response in the success callback, then read by the adapter by position; it
     * stays null until a successful fetch.
     */
    private List<ProductWithInventory> WarningList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_warning_layout);
        toolbar = (Toolbar)findViewById(R.id.activity_inventory_warning_toolbar);
        toolbar.setTitle("库存警报商品列表");
        // Shows a progress dialog until one of the callbacks runs; the adapter is attached later,
        // from the success callback, not here.
        DoGetInventoryWarningProductList();
        WarningProductsRecyclerView = (RecyclerView)findViewById(R.id.inventory_warning_list_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        WarningProductsRecyclerView.setLayoutManager(linearLayoutManager);
        WarningProductsRecyclerView.addItemDecoration(new WarningProductListItemDecoration(this));
        WarningProductsRecyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    private void DoGetInventoryWarningProductList(){
        showProgressDialog("加载数据中，请稍候...");
        attachAsyncTaskResult(
                new ApiFetchInventoryTightProductList(this), new AsyncResult<ApiFetchInventoryTightProductList.Response>() {
                    @Override
                    public void onSuccess(ApiFetchInventoryTightProductList.Response response) {
                        hideProgressDialog();
                        // A null response hides the dialog and shows nothing else, leaving the
                        // list without an adapter.
                        if(response!=null){
                            WarningList = response.getInventoryTightProduct();
                            // A null or empty list gets a toast and no adapter, so getItemCount is
                            // never asked to size a null list.
                            if(WarningList!=null && WarningList.size()>0){
                                setAdapter();
                            }else{
                                ToastUtil.showToast(InventoryWarningActivity.this,"暂无库存短缺商品！");
                            }
                        }
                    }
                    @Override
                    public void onError(Exception e) {
                        hideProgressDialog();
                        ToastUtil.showToast(InventoryWarningActivity.this,"后台数据出现错误！");
                    }
                }
        );
    }

    /**
     * Each call builds a new adapter over the current WarningList, replacing any adapter already
     * set.
     */
    private void setAdapter(){
        WarningProductListAdapter adapter = new WarningProductListAdapter();
        WarningProductsRecyclerView.setAdapter(adapter);
    }

    class WarningProductListItemDecoration extends RecyclerView.ItemDecoration {

        private int  dividerHeight;

        public WarningProductListItemDecoration(Context context) {
            // The spacing comes from the badge_height_padding dimension, converted to whole
            // pixels.
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the bottom edge is offset. If the dimension resolves to 4 px, every row, the
            // last one included, gets 4 px of space beneath it.
            outRect.bottom = dividerHeight;
        }
    }

    class WarningProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(InventoryWarningActivity.this).inflate(R.layout.activity_warning_product_list_item,parent,false);
            return new WarningProductListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Stays empty when the product has neither image path, and Glide is then given the
            // empty string.
            String IMAGE_URL = "";
            WarningProductListViewHolder viewHolder = (WarningProductListViewHolder)holder;
            ProductWithInventory CurrentItem = WarningList.get(position);
            Product CurrentProduct = CurrentItem.getProduct();
            viewHolder.ProductNameTextView.setText(CurrentProduct.getProductname());
            viewHolder.ProductSKUTextView.setText(CurrentProduct.getSku());
            String ImagePath = CurrentProduct.getImagefilemedium();
            String SmallImagePath = CurrentProduct.getImagefilesmall();

            // The medium image wins over the small one. With a medium path "a/b.jpg" the URL is
            // Server.getImageUrl() + "a/b.jpg". With the medium path null or empty and a small
            // path "s.jpg", it is the base plus "s.jpg".
            if(ImagePath!=null && ImagePath.length()>0){
                IMAGE_URL = Server.getImageUrl()+ImagePath;
            }else if(SmallImagePath!=null && SmallImagePath.length()>0){
                IMAGE_URL = Server.getImageUrl()+SmallImagePath;
            }

            Glide.with(InventoryWarningActivity.this).load(IMAGE_URL).into(viewHolder.ProductImageView);
            ProductInventory inventory = CurrentItem.getProductInventory();
            if(inventory!=null){
                String QuantityReserved = inventory.getQuantityreserved();
                String QuantityAvailable = inventory.getQuantityavailable();
                String ReorderPoint = inventory.getReorderpoint();
                // The value is cut at its first '.', for example "12.0000" shows as "12". A null
                // or empty value shows "--" instead.
                if(QuantityAvailable!=null && QuantityAvailable.indexOf(".")>0){
                    QuantityAvailable = QuantityAvailable.substring(0,QuantityAvailable.indexOf("."));
                }else if(QuantityAvailable==null || QuantityAvailable.isEmpty()){
                    QuantityAvailable = "--";
                }

                if(QuantityReserved!=null && QuantityReserved.indexOf(".")>0){
                    QuantityReserved = QuantityReserved.substring(0,QuantityReserved.indexOf("."));
                }else if(QuantityReserved==null || QuantityReserved.isEmpty()){
                    QuantityReserved = "--";
                }

                if(ReorderPoint!=null && ReorderPoint.indexOf(".")>0){
                    ReorderPoint = ReorderPoint.substring(0,ReorderPoint.indexOf("."));
                }else if(ReorderPoint==null || ReorderPoint.isEmpty()){
                    ReorderPoint = "--";
                }

                viewHolder.CurrentQuantityTextView.setText(QuantityAvailable);
                viewHolder.ReservedTextView.setText(QuantityReserved);
                viewHolder.ReorderPointTextView.setText(ReorderPoint);
            }else{
                viewHolder.CurrentQuantityTextView.setText("--");
                viewHolder.ReservedTextView.setText("--");
                viewHolder.ReorderPointTextView.setText("--");
            }

        }

        @Override
        public int getItemCount() {
            // WarningList is non-null here, because the adapter is only created after the success
            // callback found a non-empty list.
            return WarningList.size();
        }
        class WarningProductListViewHolder extends RecyclerView.ViewHolder{
            private TextView ProductNameTextView;
            private TextView ProductSKUTextView;
            private TextView ReservedTextView;
            private TextView CurrentQuantityTextView;
            private TextView ReorderPointTextView;
            private ImageView ProductImageView;
            /**
             * All six child views are looked up once when the row is inflated, so binding does not
             * search the layout again.
             */
            public WarningProductListViewHolder(View view){
                super(view);
                ProductImageView = (ImageView)view.findViewById(R.id.inventory_activity_product_image_view);
                ProductNameTextView = (TextView)view.findViewById(R.id.inventory_warning_item_layout_product_name_display);
                ProductSKUTextView = (TextView)view.findViewById(R.id.inventory_warning_item_layout_sku_code_display);
                CurrentQuantityTextView = (TextView)view.findViewById(R.id.inventory_warning_product_current_inventory_number_for_display);
                ReorderPointTextView = (TextView)view.findViewById(R.id.inventory_warning_product_out_of_stock_number_for_display);
                ReservedTextView = (TextView)view.findViewById(R.id.inventory_warning_product_reserved_for_display);
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() is called after the default back handling has run.
        finish();
    }
}
