/*
 * Shows one inventory-in batch passed in through the intent: its creation date and creator in the
 * toolbar, its evidence images in a three-column grid, and its product lines in a vertical list.
 * The evidence images come straight from the batch's thumbnail and full-size path strings, which
 * are joined with "###", while the product lines are fetched from the server using the batch's
 * bvin. The fetch runs through an AsyncFuture whose adapt step writes the returned list into a
 * shared field. The success callback then attaches the product adapter, which reads that same
 * field for its row count and its rows. Tapping an evidence image opens a zoom activity with the
 * thumbnail and full-size URLs at that position.
 */
package cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.AddInventoryActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.module.ProductInventoryInLogBatchExtend;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.module.ProductInventoryInLogExtend;
import cn.alradex.alradex.BackgroundAdmin.api.ApiFetchInventoryHistoryDetail;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.ZoomImageViewActivity;
import cn.alradex.alradex.base.async.AsyncFuture;
import cn.alradex.alradex.base.async.AsyncFutureAdapter;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class AddInventoryHistoryDetail extends AsyncTaskActivity{

    private Toolbar toolbar;
    private RecyclerView EvidenceImageRecyclerView;
    private RecyclerView ProductListRecyclerView;
    private AsyncFuture<Void> mInventoryHistoryDetailFuture;
    /**
     * Filled only by the adapt step in DownloadTask, and read by ProductListRecyclerAdapter for
     * both its count and its rows.
     */
    private List<ProductInventoryInLogExtend> mProductListInThisInventoryHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_inventory_history_detail);
        if (mInventoryHistoryDetailFuture != null) {
            mInventoryHistoryDetailFuture.cancel(true);
        }
        Intent intent=getIntent();
        // The whole batch arrives as a Serializable extra. Its bvin drives the server fetch, and
        // its own fields fill the toolbar and the image grid.
        ProductInventoryInLogBatchExtend CurrentItem = (ProductInventoryInLogBatchExtend) intent.getSerializableExtra(Const.INVENTORY_HISTORY_ITEM_DATA);
        if(CurrentItem!=null){
            // The fetch starts before the views below are looked up, so the progress dialog is
            // shown from the first moment.
            DoGetInventoryHistoryDetail(CurrentItem.getBvin());
        }
        else{
            ToastUtil.showToast(AddInventoryHistoryDetail.this, "库存信息有误！" );
            // With no batch there is nothing to show, and the return keeps the rest of onCreate
            // from dereferencing the null item.
            finish();
            return;
        }
        toolbar = (Toolbar) findViewById(R.id.activity_add_inventory_history_detail_toolbar);
        EvidenceImageRecyclerView = (RecyclerView) findViewById(R.id.inventory_add_history_detail_evidence_pictures_recycler_view);
        ProductListRecyclerView = (RecyclerView) findViewById(R.id.inventory_add_history_detail_product_list_recycler_view);
        // Nested scrolling is turned off on both lists so they scroll together with their
        // enclosing layout rather than on their own.
        EvidenceImageRecyclerView.setNestedScrollingEnabled(false);
        ProductListRecyclerView.setNestedScrollingEnabled(false);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false);
        EvidenceImageRecyclerView.setLayoutManager(gridLayoutManager);
        EvidenceImageRecyclerView.addItemDecoration(new AddInventoryDetailItemDecoration(this));
        EvidenceImageRecyclerView.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        ProductListRecyclerView.setLayoutManager(layoutManager);
        ProductListRecyclerView.addItemDecoration(new AddInventoryDetailItemDecoration(this));
        ProductListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //Toolbar 设置
        toolbar.setTitle(UtilsTools.NewStampToDate(CurrentItem.getCreatedate()));
        toolbar.setSubtitle(CurrentItem.getCreatebyUserName());

        // The two strings are split the same way, and the image adapter pairs them by index. For
        // example, "a.jpg###b.jpg" gives ["a.jpg", "b.jpg"], and tapping position 1 opens b's
        // thumbnail together with the second full-size entry.
        String[] ImagePaths = CurrentItem.getImagepaths().split("###");
        String[] FullSizePaths = CurrentItem.getFullsizeimagepaths().split("###");
        setAdapterForImageList(ImagePaths, FullSizePaths);
    }

    /**
     * The adapter holds no list of its own; it reads mProductListInThisInventoryHistory each time,
     * so it is only built once that field is non-empty.
     */
    private void setAdapterForProductList( ){
        ProductListRecyclerAdapter adapter = new ProductListRecyclerAdapter();
        ProductListRecyclerView.setAdapter(adapter);
    }

    private void setAdapterForImageList(String[] ImagePaths, String[] FullImagePaths){
        EvidenceImageRecyclerAdapter adapter = new EvidenceImageRecyclerAdapter(ImagePaths, FullImagePaths);
        EvidenceImageRecyclerView.setAdapter(adapter);
    }

    private void DoGetInventoryHistoryDetail(String BatchBvin){
        mInventoryHistoryDetailFuture = DownloadTask(BatchBvin);
        // Both callbacks hide the progress dialog that DownloadTask showed. On success, an empty
        // or null product list is reported as a data error rather than shown as an empty list.
        mInventoryHistoryDetailFuture.attach(new AsyncResult<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                //Server OK.
                if(mProductListInThisInventoryHistory!=null && mProductListInThisInventoryHistory.size()>0) {
                    setAdapterForProductList();
                }else {
                    ToastUtil.showToast(AddInventoryHistoryDetail.this, "商品数据有误！" );
                }
                hideProgressDialog();
            }

            @Override
            public void onError(Exception e) {
                hideProgressDialog();
                ToastUtil.showToast(AddInventoryHistoryDetail.this, "后台数据错误！" );
            }
        });
    }

    /**
     * Shows the progress dialog, then wraps the API request in an adapter. When a response is not
     * null, the adapter stores its detail list in the activity field. It returns null because the
     * future carries no value of its own; callers see only whether it succeeded or failed.
     */
    private AsyncFuture<Void> DownloadTask(String BatchBvin ){
        showProgressDialog("请稍后...");
        ApiFetchInventoryHistoryDetail apiFetchInventoryHistoryDetail = new ApiFetchInventoryHistoryDetail(AddInventoryHistoryDetail.this,BatchBvin );
        return new AsyncFutureAdapter<Void, ApiFetchInventoryHistoryDetail.Response>(apiFetchInventoryHistoryDetail) {
            @Override
            public Void adapt(ApiFetchInventoryHistoryDetail.Response response) throws Exception {
                if(response!=null){
                    mProductListInThisInventoryHistory = response.getInventoryHistoryDetailData();
                }
                return null;
            }
        };
    }

    /**
     * Adds a bottom gap, sized by the badge_height_padding dimension, under every item. Both lists
     * use it. It leaves the other three sides as the superclass sets them.
     */
    class AddInventoryDetailItemDecoration extends RecyclerView.ItemDecoration{

        private int dividerHeight;

        public AddInventoryDetailItemDecoration(Context context){
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = dividerHeight;
        }
    }


    /**
     * Builds the absolute URLs once, in the constructor. Paths drives the item count and the
     * thumbnails, and FullPaths is read only on click, at the same index.
     */
    class EvidenceImageRecyclerAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private ArrayList<String> Paths = new ArrayList<>();
        private ArrayList<String> FullPaths = new ArrayList<>();
        public EvidenceImageRecyclerAdapter(String[] ImagePaths, String[] FullSizePaths){

            for(int i=0; i<ImagePaths.length;i++){
                // Each relative path is put after the host, the backend app and "/files/".
                // UtilsTools.ConvertCorrectPath then rewrites the combined string before it is
                // stored.
                String NewPath = Server.getHost()+Server.getBackendApp()+"/files/"+ImagePaths[i];
                NewPath = UtilsTools.ConvertCorrectPath(NewPath);
                Paths.add(NewPath);
            }


            // The full-size list is built independently of the thumbnail list. A click at position
            // i needs FullPaths to have at least i+1 entries, so the two source strings must hold
            // the same number of parts.
            for(int i=0; i<FullSizePaths.length;i++){
                String FullNewPath = Server.getHost()+Server.getBackendApp()+"/files/"+FullSizePaths[i];
                FullNewPath = UtilsTools.ConvertCorrectPath(FullNewPath);
                FullPaths.add(FullNewPath);
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view is inflated with the activity as context, and attachToRoot is false, as the
            // RecyclerView requires.
            View view = LayoutInflater.from(AddInventoryHistoryDetail.this).inflate(R.layout.activity_add_inventory_history_detail_image_item,parent,false);
            return new EvidenceImageRecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            EvidenceImageRecyclerViewHolder viewHolder = (EvidenceImageRecyclerViewHolder)holder;
            // Glide loads only the thumbnail URL into the grid cell; the full-size URL is passed
            // on only when the cell is tapped.
            Glide.with(AddInventoryHistoryDetail.this).load(Paths.get(position)).into(viewHolder.EvidenceImageView);

        }

        @Override
        public int getItemCount() {
            return Paths.size();
        }

        class EvidenceImageRecyclerViewHolder extends  RecyclerView.ViewHolder implements View.OnClickListener{

            private ImageView EvidenceImageView;

            public EvidenceImageRecyclerViewHolder(View itemView) {
                super(itemView);
                EvidenceImageView = (ImageView) itemView.findViewById(R.id.Image_view_for_add_inventory_history_detail_evidence_image);
                // The holder listens only on the image view, not the whole item view, so taps on
                // any padding around the image do nothing.
                EvidenceImageView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {


                if(v.getId() ==EvidenceImageView.getId()){

                    // getAdapterPosition is read at tap time rather than stored at bind time, so a
                    // recycled holder always opens the image it is currently showing.
                    int position = getAdapterPosition();
                    String ImagePath = Paths.get(position);
                    Intent intent = new Intent(AddInventoryHistoryDetail.this, ZoomImageViewActivity.class);
                    intent.putExtra(Const.ZOOM_IMAGE_VIEW_ACTIVITY, ImagePath);

                    String FullImagePath = FullPaths.get(position);
                    intent.putExtra(Const.FULL_SIZE_IMAGE_URL_PART, FullImagePath);
                    startActivity(intent);
                }

            }
        }
    }

    /**
     * Created only after a successful, non-empty fetch. Each row shows the SKU, the name, an image
     * and a whole-number quantity.
     */
    class ProductListRecyclerAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(AddInventoryHistoryDetail.this).inflate(R.layout.activity_add_inventory_history_detail_product_item,parent,false);
            return new ProductListRecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ProductListRecyclerViewHolder viewHolder = (ProductListRecyclerViewHolder)holder;
            ProductInventoryInLogExtend CurrentItem = mProductListInThisInventoryHistory.get(position);
            viewHolder.ProductSKUTextView.setText(CurrentItem.getSKU());
            viewHolder.ProductNameTextView.setText(CurrentItem.getProductName());

            String IMAGE_URL = "";
            String ImagePath = CurrentItem.getImageFileMedium();
            String SmallImagePath = CurrentItem.getImageFileSmall(); // If imagepath demdium doesn't exist, use small
            // The medium image is preferred, then the small one. If both are null or empty,
            // IMAGE_URL stays "" and Glide is given that empty string.
            if (ImagePath!=null && ImagePath.length()>0 ) {
                IMAGE_URL= Server.getImageUrl() + ImagePath;
            } else {
                if (SmallImagePath!=null&&SmallImagePath.length()>0 ) {
                    IMAGE_URL = Server.getImageUrl() + SmallImagePath;
                }
            }
            Glide.with(AddInventoryHistoryDetail.this).load(IMAGE_URL).into(viewHolder.ProductImageView);

            // Only the part before the first '.' is kept, so "12.0000" shows as "12". A value with
            // no '.' shows "--", and so does one where '.' is the first character, such as ".5",
            // since indexOf must be greater than 0.
            String Quantity = CurrentItem.getQuantity().toString();
            if(Quantity!=null && Quantity.indexOf(".")>0 ) {
                Quantity = Quantity.substring(0,Quantity.indexOf("."));
            }
            else{
                Quantity = "--";
            }
            viewHolder.ProductQuantityTextView.setText(Quantity);
        }

        @Override
        public int getItemCount() {
            // This is safe to call because the adapter is only set after onSuccess has checked
            // that the list is non-null and non-empty.
            return mProductListInThisInventoryHistory.size();
        }

        /**
         * The holder looks up its four views once, so onBindViewHolder only sets their content on
         * each rebind.
         */
        class ProductListRecyclerViewHolder extends  RecyclerView.ViewHolder{

            private TextView ProductQuantityTextView;
            private TextView ProductSKUTextView;
            private TextView ProductNameTextView;
            private ImageView ProductImageView;

            public ProductListRecyclerViewHolder(View itemView) {
                super(itemView);
                ProductQuantityTextView = (TextView) itemView.findViewById(R.id.add_inventory_history_detail_product_item_text_view_for_product_number);
                ProductSKUTextView = (TextView) itemView.findViewById(R.id.add_inventory_history_detail_product_item_text_view_for_product_name_text_view_for_sku);
                ProductNameTextView = (TextView) itemView.findViewById(R.id.add_inventory_history_detail_product_item_text_view_for_product_name);
                ProductImageView = (ImageView) itemView.findViewById(R.id.add_inventory_history_detail_product_item_text_view_for_product_name_image_view);
            }
        }


    }
}
