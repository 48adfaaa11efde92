/*
 * Lets the user choose how many units to take from each inventory batch of one product for a
 * package. The batch list, product name, SKU and package total arrive as Intent extras. The
 * activity closes if the batch list is empty or the total is not positive. One adapter shows a row
 * per batch with +/- buttons. The chosen count for each batch is kept in an array in the adapter,
 * indexed by adapter position, so recycled rows show the right value again.
 */
package cn.alradex.alradex.BackgroundAdmin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.BackgroundAdmin.module.ProductInventoryInLogForListing;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;

import java.util.List;

public class BatchSetActivity extends AsyncTaskActivity {

    private Toolbar toolbar;
    private RecyclerView ProductBatchesRecyclerView;
    /**
     * Batches from the Intent, indexed the same way as the adapter rows and OutNumbers. This field
     * must be set before the adapter is built, because the adapter sizes its array from it.
     */
    private List<ProductInventoryInLogForListing> data;
    private String ProductName;
    private String ProductSKU;
    private int CurrentPackageQuantity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_batch_setting_layout);

        // 获得上一个页面传过来的数据
        Intent intent = getIntent();
        // An unchecked cast of the Serializable extra. A different runtime type fails only when an
        // element is read as ProductInventoryInLogForListing.
        data = (List<ProductInventoryInLogForListing>) intent.getSerializableExtra("设置商品批次信息");

        ProductName = intent.getStringExtra("在设置批次界面显示商品名称");
        ProductSKU = intent.getStringExtra("在设置批次界面显示商品SKU");
        // Defaults to -1 when the extra is missing, which the check below treats as invalid.
        CurrentPackageQuantity = intent.getIntExtra(Const.CURRENT_PACKAGE_QUANTITY_FOR_BATCH, -1);

        if ( data == null || data.size() <= 0 ) {
            ToastUtil.showToast(BatchSetActivity.this, "商品批次信息为空！");
            finish();
            return;
        }

        toolbar = findViewById(R.id.Batch_set_activity_toolbar);

        // Unlike the empty-data check above, this branch does not return, so the RecyclerView
        // setup below still runs before the activity closes.
        if ( CurrentPackageQuantity > 0 ) {
            toolbar.setSubtitle("本包裹应发货总量：" + String.valueOf(CurrentPackageQuantity));
        } else {
            ToastUtil.showToast(BatchSetActivity.this, "商品出库数量有误！");
            finish();
        }

        // 加载批次 RecyclerView
        ProductBatchesRecyclerView = findViewById(R.id.Batch_set_product_batches_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        ProductBatchesRecyclerView.setLayoutManager(linearLayoutManager);
        ProductBatchesRecyclerView.addItemDecoration(new BatchSetItemDecoration(this));
        ProductBatchesRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // 加载数据
        setAdapter();
    }

    private void setAdapter() {
        BatchesSetRecyclerAdapter adapter = new BatchesSetRecyclerAdapter();
        ProductBatchesRecyclerView.setAdapter(adapter);
    }

    class BatchesSetRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Holds each batch's chosen outbound count as text, indexed by adapter position. An entry
         * stays null until its row's + or - button is used. It is sized once from data when the
         * adapter is built.
         */
        private final String[] OutNumbers = new String[data.size()];

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(BatchSetActivity.this).inflate(R.layout.activity_batch_set_list_item_layout, parent, false);
            return new BatchesSetViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            BatchesSetViewHolder viewHolder = (BatchesSetViewHolder) holder;
            ProductInventoryInLogForListing item = data.get(position);

            viewHolder.BatchSetProductNameTextView.setText( ProductName );
            viewHolder.BatchSetProductSKUTextView.setText( ProductSKU );

            String ExpirationDateStr = UtilsTools.NewStampToDate(item.getExpiredate());
            String CreateDateStr = UtilsTools.NewStampToDate(item.getCreatedate());

            viewHolder.ExpirationDateTextView.setText( ExpirationDateStr );
            viewHolder.CreateDateTextView.setText( CreateDateStr );

            String RemainingQuantity = item.getRemainingAmount();
            // Drops the fractional part for display, so "30.000" becomes "30". The same cut is
            // repeated in onClick for the limit check.
            if ( RemainingQuantity != "" && RemainingQuantity.indexOf(".") > 0) {
                RemainingQuantity = RemainingQuantity.substring(0, RemainingQuantity.indexOf("."));
            }

            viewHolder.RemainingAmountTextView.setText( RemainingQuantity );
            // Because holders are recycled, the stored count must be rebound here. A batch with no
            // stored count shows the layout's initial text instead of the count left from another
            // batch.
            viewHolder.OutNumberTextView.setText( OutNumbers[position] != null ? OutNumbers[position] : viewHolder.InitialOutNumber );

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Each row's outbound count is shown in OutNumberTextView and kept per batch in OutNumbers. The +/- buttons read it back
         * as text and parse it as an integer.
         */
        class BatchesSetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private AppCompatButton MinusButton;
            private AppCompatButton AddButton;
            private TextView BatchSetProductNameTextView;
            private TextView BatchSetProductSKUTextView;
            private TextView RemainingAmountTextView;
            private TextView ExpirationDateTextView;
            private TextView CreateDateTextView;
            private TextView OutNumberTextView;
            private String InitialOutNumber;

            public BatchesSetViewHolder(View view) {
                super(view);

                MinusButton = view.findViewById(R.id.Batch_set_item_minus_button);
                AddButton = view.findViewById(R.id.Batch_set_item_add_button);
                BatchSetProductNameTextView = view.findViewById(R.id.Batch_set_product_name_text_view_for_display); // 商品名称
                BatchSetProductSKUTextView = view.findViewById(R.id.Batch_set_product_sku_text_view_for_display); // 商品SKU
                RemainingAmountTextView = view.findViewById(R.id.Batch_set_current_inventory_text_view); // 当前库存
                ExpirationDateTextView = view.findViewById(R.id.Batch_set_current_batch_expiration_date_text_view); // 过期时间
                CreateDateTextView = view.findViewById(R.id.Batch_set_product_get_in_time); // 进库时间
                OutNumberTextView = view.findViewById(R.id.Batch_set_current_batch_out_number_text_view); // 本次出库数量
                // Reads the count view's initial text from the layout once, before any button
                // changes it, so onBindViewHolder can restore it on recycled holders.
                InitialOutNumber = OutNumberTextView.getText().toString();

                MinusButton.setOnClickListener( this );
                AddButton.setOnClickListener( this );
            }

            @Override
            public void onClick(View v) {

                // Raises this batch's count by one, up to the batch's remaining amount. Both the
                // shown count and the truncated remaining amount must parse as integers. For
                // example, with remaining "3.0" and a count of "3", 3 + 1 = 4 > 3, so a toast is
                // shown and the count stays the same.
                if ( v.getId() == AddButton.getId() ) { // +1

                    int position = getAdapterPosition();

                    String CurrentOut = OutNumberTextView.getText().toString();
                    String RemainingQuantity = data.get(position).getRemainingAmount();

                    if (RemainingQuantity != "" && RemainingQuantity.indexOf(".") > 0) {
                        RemainingQuantity = RemainingQuantity.substring(0, RemainingQuantity.indexOf("."));
                    }

                    if ( Integer.valueOf(CurrentOut)+1 > Integer.valueOf(RemainingQuantity) ) {
                        ToastUtil.showToast( BatchSetActivity.this, "不能超过本批次当前总量！" );
                    } else {
                        Integer NewCurrentOut = Integer.valueOf(CurrentOut) + 1;
                        OutNumberTextView.setText( String.valueOf(NewCurrentOut) );
                        // The new count is stored both in the view and in OutNumbers, so it
                        // survives recycling.
                        OutNumbers[position] = String.valueOf(NewCurrentOut);
                    }

                } else if ( v.getId() == MinusButton.getId() ) { // -1

                    String CurrentOut = OutNumberTextView.getText().toString();
                    // The lower bound is zero: with a count of "0", 0 - 1 = -1 < 0, so a toast is
                    // shown and nothing changes.
                    if ( Integer.valueOf(CurrentOut)-1 < 0 ) {
                        ToastUtil.showToast( BatchSetActivity.this, "不能设置为负数！" );
                    } else {
                        Integer NewCurrentOut = Integer.valueOf(CurrentOut) - 1;
                        OutNumberTextView.setText( String.valueOf(NewCurrentOut) );
                        OutNumbers[getAdapterPosition()] = String.valueOf(NewCurrentOut);
                    }

                }

            }

        }

    }

    class BatchSetItemDecoration extends RecyclerView.ItemDecoration {

        private int dividerHeight;

        public BatchSetItemDecoration(Context context) {
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Same spacing rule as the list decoration: a gap of badge_height_padding pixels below
            // each batch row.
            outRect.bottom = dividerHeight;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }
}
