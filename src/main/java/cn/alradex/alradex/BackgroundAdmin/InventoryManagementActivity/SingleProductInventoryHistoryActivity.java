/*
 * Lists every stock-in log entry for one product, where each entry is a batch with quantity,
 * dates, shelf-life days, operator, comment and image. The list does not come through the Intent.
 * It is read from BackgroundSingleTon, which the search screen fills just before starting this
 * activity. onCreate checks that the list is non-empty, titles the toolbar from the first entry,
 * and attaches an adapter that reads the activity's own list field by position. The shared list is
 * cleared when the user backs out or the activity is destroyed while finishing, so the next search
 * starts from null.
 */
package cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity;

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

import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.module.ProductInventoryInLogExtend;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;

import com.bumptech.glide.Glide;

import java.util.List;

public class SingleProductInventoryHistoryActivity extends AsyncTaskActivity {

    private android.support.v7.widget.Toolbar toolbar;
    private RecyclerView SingleProductRecyclerView;                                 //用于展示单一商品入库历史记录
    private List<ProductInventoryInLogExtend> SingleProductInventoryList;           //用于支撑单一商品入库历史记录


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_product_inventory_history_list_layout);
        // Only this reference is kept. Later clearing of the singleton does not affect the list
        // the adapter is already using.
        SingleProductInventoryList = BackgroundSingleTon.getInstance().getSingleProductInventoryHistoryList();
        // Both null and an empty list show the "data error" toast and close the screen. The return
        // stops onCreate from touching views or indexing item 0 after finish().
        if (SingleProductInventoryList == null || SingleProductInventoryList.size() <= 0){
            ToastUtil.showToast(this,"数据有误！");
            finish();
            return;
        }
        // The first entry supplies the toolbar's SKU title and product-name subtitle, so every
        // entry in the list is treated as belonging to that same product.
        ProductInventoryInLogExtend CurrentItem = SingleProductInventoryList.get(0);
        toolbar = (android.support.v7.widget.Toolbar)findViewById(R.id.single_product_inventory_history_toolbar);
        toolbar.setTitle(CurrentItem.getSKU());
        toolbar.setSubtitle(CurrentItem.getProductName());
        SingleProductRecyclerView = (RecyclerView)findViewById(R.id.single_product_inventory_history_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        SingleProductRecyclerView.setLayoutManager(layoutManager);
        SingleProductRecyclerView.setItemAnimator(new DefaultItemAnimator());
        SingleProductRecyclerView.addItemDecoration(new SingleProductItemDecoration(this));
        // The adapter reads SingleProductInventoryList directly, so the field must be assigned
        // before this call.
        setAdapter();
    }

    /**
     * The adapter holds no data of its own. Its item count and its rows come from the activity's
     * list field at bind time.
     */
    private void setAdapter() {
        SingleProductHistoryRecyclerAdapter Adapter = new SingleProductHistoryRecyclerAdapter();
        SingleProductRecyclerView.setAdapter(Adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the hand-off list so a later visit cannot pick up this product's history.
        BackgroundSingleTon.getInstance().setSingleProductInventoryHistoryList(null);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Kept when the screen is only being recreated, as on a rotation.
        if (isFinishing()) {
            BackgroundSingleTon.getInstance().setSingleProductInventoryHistoryList(null);
        }
    }

    /**
     * Adds blank space under every row, including the last, equal to the badge_height_padding
     * dimension. Nothing is drawn, so the gap shows the RecyclerView's background.
     */
    class SingleProductItemDecoration extends RecyclerView.ItemDecoration{
        private int dividerHeight;
        public SingleProductItemDecoration(Context context) {
            // The dimension is converted to whole pixels once, at construction, rather than on
            // every layout pass.
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = dividerHeight;
        }
    }

    /**
     * Uses a single row layout and view type, so every holder can be cast to
     * SingleProductHistoryViewHold in onBindViewHolder.
     */
    class SingleProductHistoryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View SpHistoryItemViewHold = LayoutInflater.from(SingleProductInventoryHistoryActivity.this)
                    .inflate(R.layout.single_product_inventory_history_list_item_layout,parent,false);
            return new SingleProductHistoryViewHold(SpHistoryItemViewHold);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ProductInventoryInLogExtend CurrentItem = SingleProductInventoryList.get(position);
            SingleProductHistoryViewHold ViewHold = (SingleProductHistoryViewHold)holder;
            // Both stamps are turned into date-only text by UtilsTools, and the time of day is
            // dropped.
            String CreateDate =  UtilsTools.NewStampToDateWithOutTime(CurrentItem.getCreatedate());
            String ExpirationDate =  UtilsTools.NewStampToDateWithOutTime(CurrentItem.getExpiredate());
            // This fixed far-future date is replaced by the "no shelf life" text. Any other expiry
            // date is shown as the formatted date.
            if (ExpirationDate != null && ExpirationDate.equals("2100-01-01")){
                ExpirationDate = "商品无保质期";
            }
            String WarrantDays = CurrentItem.getWarrantydays().toString();
            String CreateByOperator = CurrentItem.getCreatebyUserName();
            // The quantity is turned to text and cut at the dot, so "12.000" shows "12". Unlike
            // the inventory-check screen, a value with no dot such as "12", or one starting with
            // the dot, shows "--".
            String InventoryNumber = CurrentItem.getQuantity().toString();
            if (InventoryNumber != null && InventoryNumber.indexOf(".") > 0){
                InventoryNumber = InventoryNumber.substring(0,InventoryNumber.indexOf("."));
            }else {
                InventoryNumber = "--";
            }
            String CommentsStr = CurrentItem.getComments();
            // A null or empty comment shows the "no remarks" placeholder. This also overwrites any
            // comment left on a recycled row.
            if (CommentsStr != null && CommentsStr.length()>0){
                ViewHold.CommentsTextView.setText(CommentsStr);
            }else {
                ViewHold.CommentsTextView.setText("无备注信息");
            }
            ViewHold.InventoryQuantityTextView.setText(InventoryNumber);
            ViewHold.CreateDateTextView.setText(CreateDate);
            ViewHold.ExpirationDateTextView.setText(ExpirationDate);
            ViewHold.OperatorTextView.setText(CreateByOperator);
            ViewHold.WarrantDaysTextView.setText(WarrantDays);

            // Same image choice as elsewhere: the medium file first, then the small one, otherwise
            // an empty URL handed to Glide.
            String IMAGE_URL = "";
            String ImagePath = CurrentItem.getImageFileMedium();
            String SmallImagePath = CurrentItem.getImageFileSmall();
            if (ImagePath != null && ImagePath.length()>0){
                IMAGE_URL = Server.getImageUrl() + ImagePath;
            }else if (SmallImagePath != null && SmallImagePath.length()>0){
                IMAGE_URL = Server.getImageUrl() + SmallImagePath;
            }
            // Every bind issues a new load into the row's image view, so a recycled row gets the
            // image of its new position.
            Glide.with(SingleProductInventoryHistoryActivity.this).load(IMAGE_URL)
                    .into(ViewHold.ProductImageView);
        }

        @Override
        public int getItemCount() {
            // The row count follows the list captured in onCreate, which the checks there
            // guarantee is at least 1.
            return SingleProductInventoryList.size();
        }


        /**
         * Looks up each row's views once when the row is inflated, so binding only sets text and
         * images.
         */
        class SingleProductHistoryViewHold extends RecyclerView.ViewHolder{

            ImageView ProductImageView;                 //商品图片
            TextView InventoryQuantityTextView;         //入库数量
            TextView CreateDateTextView;                //入库时间
            TextView ExpirationDateTextView;            //保质期限
            TextView WarrantDaysTextView;               //质保时限
            TextView OperatorTextView;                  //操作人员
            TextView CommentsTextView;                 //入库批次备注

            public SingleProductHistoryViewHold(View itemView) {
                super(itemView);
                ProductImageView = (ImageView)itemView.findViewById(R.id.single_product_inventory_history_product_image_view);
                InventoryQuantityTextView = (TextView)itemView.findViewById(R.id.single_product_inventory_history_product_quantity);
                CommentsTextView = (TextView)itemView.findViewById(R.id.single_product_inventory_history_product_comments);
                OperatorTextView = (TextView)itemView.findViewById(R.id.single_product_inventory_history_create_by);
                CreateDateTextView = (TextView)itemView.findViewById(R.id.single_product_inventory_history_item_create_date_for_display);
                ExpirationDateTextView = (TextView)itemView.findViewById(R.id.single_product_inventory_history_item_expiration_date_for_display);
                WarrantDaysTextView = (TextView)itemView.findViewById(R.id.single_product_inventory_history_warrant_days_for_display);
            }
        }
    }
}
