/*
 * Shows the details of one order, identified by an id passed in the launching intent. onCreate
 * sets up the views, hides the pay button and starts an async fetch through DownloadOrderData. A
 * successful response goes to DoRenderData, which fills in the header, recipient, tracking and
 * total fields and hands the line items to ProductOrderDetailAdapter. The pay button becomes
 * visible only for payment status "1". Pressing it opens PaymentActivity with the same id and
 * closes this page.
 */
package cn.alradex.alradex.OrderPages;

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
import android.widget.ImageView;
import android.widget.TextView;

import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.BackgroundAdmin.module.Address;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.main.UserMainPage.UserAddressMainPage;
import cn.alradex.alradex.order.api.ApiGetFrontOrderDetail;
import cn.alradex.alradex.order.api.module.FrontOrder;
import cn.alradex.alradex.order.api.module.LineItemWithBLOBs;
import cn.alradex.alradex.order.api.module.LineItemWithInfo;
import cn.alradex.alradex.order.api.module.OrderPackage;
import cn.alradex.alradex.order.api.module.OrderWithBLOBs;
import cn.alradex.alradex.payment.PaymentActivity;

import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.util.List;

public class OrderDetailPage extends AsyncTaskActivity {

    private Toolbar toolbar;
    /**
     * Stays without an adapter until DoRenderData finds at least one line item.
     */
    private RecyclerView ProductListRecyclerView;
    /**
     * Hidden at start and after rendering unless the order's payment status is "1", so a failed or
     * empty load leaves it hidden.
     */
    private AppCompatButton ContinuePayButton;

    /**
     * Parsed from the order's stored shipping address text each time an order is rendered.
     */
    private  Address ShippingAddress;
    /**
     * Order id read from the intent extra; it is used both for the detail request and as the
     * payment extra.
     */
    String OrderBvin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.order_detail_page_for_user);
       toolbar = (Toolbar) findViewById(R.id.order_detail_page_app_bar_layout_tool_bar);

      ProductListRecyclerView = (RecyclerView)findViewById(R.id.order_detail_page_product_list_recycler_view);
      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
      ProductListRecyclerView.setLayoutManager(linearLayoutManager);
      ProductListRecyclerView.setItemAnimator(new DefaultItemAnimator());
      // Each row gets a bottom offset from OrderDetailItemDecoration, which spaces the rows apart.
      ProductListRecyclerView.addItemDecoration(new OrderDetailItemDecoration(this));

      ContinuePayButton = (AppCompatButton)findViewById(R.id.order_detail_page_continue_to_pay_button);
      ContinuePayButton.setVisibility(View.GONE);

      // Makes the toolbar focusable and asks for focus, so it holds focus when the page opens.
      toolbar.setFocusable(true);
      toolbar.setFocusableInTouchMode(true);
      toolbar.requestFocus();

        Intent intent = getIntent();
       OrderBvin =  intent.getStringExtra(Const.FRONT_ORDER_DETAIL);

       // A null or empty id skips the request: the page shows a toast and closes itself, so
       // nothing below depends on a loaded order.
       if( OrderBvin != null && OrderBvin.length() > 0 ) {
           DownloadOrderData( OrderBvin );
       }
       else{
           ToastUtil.showToast(this, "订单信息为空！");
           finish();
       }

       // The listener is set even when finish() has already been called above; finish only
       // schedules the close, so onCreate runs to its end.
       ContinuePayButton.setOnClickListener( new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intentgopay = new Intent( OrderDetailPage.this,  PaymentActivity.class);
               intentgopay.putExtra( Const.PAYMENT_ORDER_BVIN, OrderBvin);
               startActivity(intentgopay);
               // Finishing removes this page from the back stack, so backing out of payment does
               // not return here.
               finish();
           }
       });
    }

    /**
     * The request's result comes back through the AsyncResult callbacks. A null response or null
     * data is ignored silently, which leaves the fields empty and the pay button hidden.
     */
    private void DownloadOrderData(String orderBvin) {
        attachAsyncTaskResult(new ApiGetFrontOrderDetail(this, orderBvin), new AsyncResult<ApiGetFrontOrderDetail.Response>() {
            @Override
            public void onSuccess(ApiGetFrontOrderDetail.Response response) {

                if( response != null ) {
                    final FrontOrder data = response.data;

                    if( data != null ) {

                       DoRenderData( data );

                    }
                }

            }

            @Override
            public void onError(Exception e) {
                // On error the page stays open with its empty fields; only a toast reports the
                // failure.
                ToastUtil.showToast(OrderDetailPage.this, "订单加载失败！");
            }
        });
    }

    /**
     * Expects a non-null order inside data, and a shipping address that ParseShippingAddress can
     * turn into a non-null Address. Grand total, subtotal and shipping total must be numeric
     * strings for the BigDecimal constructor.
     */
    private void DoRenderData(FrontOrder data) {

        OrderWithBLOBs OrderData = data.getOrder();

        toolbar.setSubtitle("订单号："+    OrderData.getOrdernumber());

        final TextView OrderDateTextView = (TextView)findViewById(R.id.order_detail_page_order_time);
        String OrderDate =  UtilsTools.NewStampToDate(   OrderData.getTimeoforder() );
        OrderDateTextView.setText(OrderDate);

        final TextView ShippingStatusTextView = (TextView)findViewById(R.id.order_detail_page_shipping_status);
        // The status code is turned into a string first, because ShippingStatusCalculate switches
        // on string cases.
        String ShippingStatus = String.valueOf(   OrderData.getShippingstatus() );
        ShippingStatus = ShippingStatusCalculate(ShippingStatus);
        ShippingStatusTextView.setText(ShippingStatus);

        final TextView PaymentStatusTextView = (TextView)findViewById(R.id.order_detail_page_payment_status);
        String PaymentStatus = PaymentStatusCalculate(String.valueOf(   OrderData.getPaymentstatus() ));
        PaymentStatusTextView.setText(PaymentStatus);

        // Status "1" is the code PaymentStatusCalculate labels as unpaid, so only unpaid orders
        // can continue to payment.
        if(String.valueOf( OrderData.getPaymentstatus()).equals("1")){
            ContinuePayButton.setVisibility(View.VISIBLE);
        }
        else{
            ContinuePayButton.setVisibility(View.GONE);
        }

        //收货人信息

        ShippingAddress = UserAddressMainPage.ParseShippingAddress(OrderData.getShippingaddress());
        TextView UserPhoneTextView = (TextView)findViewById(R.id.order_detail_page_user_cell_phone);
        UserPhoneTextView.setText( ShippingAddress.getPhone() );

        TextView UserNameTextView = (TextView)findViewById(R.id.order_detail_page_user_name);
        // Name is shown as first name, a space, then last name.
        UserNameTextView.setText( ShippingAddress.getFirstName() +" "+ShippingAddress.getLastName());

        String AddressDetail = ShippingAddress.getCity()+", "+ShippingAddress.getLine1()+", "+ShippingAddress.getLine2()+", "+ShippingAddress.getLine3();
        TextView UserAddressTextView = (TextView)findViewById(R.id.order_detail_page_user_shipping_address);
        UserAddressTextView.setText( AddressDetail);


        List<OrderPackage> packagelist = data.getPackagelist();

        // Joins every package's tracking number with commas and no spaces, e.g. "A1" and "B2" give
        // "A1,B2". A null or empty package list leaves the text empty.
        String TrackingNumberList = "";
        if (packagelist!= null &&packagelist.size() > 0 ){
            for( int i =0 ; i < packagelist.size(); i++ ){
                if( i == 0){
                    TrackingNumberList += packagelist.get(i).getTrackingnumber();
                }
                else{
                    TrackingNumberList += ","+packagelist.get(i).getTrackingnumber();
                }
            }
        }

        TextView TrackingNumberTextView = (TextView)findViewById(R.id.order_detail_page_shipping_tracking_number_for_display);
        TrackingNumberTextView.setText( TrackingNumberList);

        // 商品列表

        List<LineItemWithInfo> lineItems = data.getLineItems();
       // An empty or null item list sets no adapter, so the list area stays blank.
       if (lineItems != null && lineItems.size() > 0 ){
           setAdapter( lineItems );
       }

       TextView SubTotalTextView = (TextView)findViewById(R.id.order_detail_product_total_fee_for_display);
       TextView GrandTotalTextView = (TextView)findViewById(R.id.order_detail_product_order_total_fee_for_display);
       TextView ShippingTotalTextView = (TextView)findViewById(R.id.order_detail_product_shipping_fee_for_display);


       //最终支付的总费用

       String  GrandTotalStr = OrderData.getGrandtotal();
       BigDecimal GrandTotalBig = new BigDecimal(GrandTotalStr);
       // stripTrailingZeros followed by toPlainString drops zero decimals without falling into
       // exponent form: "100.00" becomes "100" rather than "1E+2", and "12.50" becomes "12.5".
       GrandTotalStr = GrandTotalBig.stripTrailingZeros().toPlainString();
       GrandTotalTextView.setText(GrandTotalStr);

       //商品价格总计

        String   SubTotalStr   = OrderData.getSubtotal();
        BigDecimal SubTotalBig = new BigDecimal( SubTotalStr);
        SubTotalStr = SubTotalBig.stripTrailingZeros().toPlainString();
        SubTotalTextView.setText(SubTotalStr);

        //包装运费总计
        String ShippingTotalStr = OrderData.getShippingtotal();
        BigDecimal ShippingTotalBig = new BigDecimal(ShippingTotalStr);
        ShippingTotalStr = ShippingTotalBig.stripTrailingZeros().toPlainString();
        ShippingTotalTextView.setText(ShippingTotalStr);

    }

    /**
     * A new adapter replaces any previous one each time an order is rendered.
     */
    private void setAdapter(List<LineItemWithInfo> lineItems) {

            ProductOrderDetailAdapter adapter = new ProductOrderDetailAdapter(  lineItems);
            ProductListRecyclerView.setAdapter(adapter);

    }

    /**
     * Adds a bottom gap under every item, including the last, sized by the badge_height_padding
     * dimension.
     */
    class OrderDetailItemDecoration extends RecyclerView.ItemDecoration{
        private int dividerHeight;
        public OrderDetailItemDecoration(Context context) {
            // The dimension is converted to whole pixels once, when the decoration is built, and
            // reused for every row.
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = dividerHeight;
        }
    }
    /**
     * Binds each line item to one row. The row shows the modifier name, image, product name, base
     * price, quantity and line total.
     */
    private class ProductOrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        /**
         * The field is set on every bind, and is empty when the item has no image path.
         */
        private String IMAGE_URL = "";
        List<LineItemWithInfo> lineItems;
        public ProductOrderDetailAdapter(List<LineItemWithInfo> _lineItems) {
            this.lineItems = _lineItems;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(OrderDetailPage.this).inflate(R.layout.item_order_detail_page_product_line_item_layout, parent, false);
            return new ProductOrderDetailViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // The cast holds because onCreateViewHolder only ever returns
            // ProductOrderDetailViewHolder.
            final ProductOrderDetailViewHolder viewHolder = (ProductOrderDetailViewHolder) holder;
            LineItemWithInfo ItemData = lineItems.get(position);
            LineItemWithBLOBs Item = ItemData.getLineItemWithBLOBs();

            String  ProductModifierName = Item.getProductModifierName();

            // A null modifier name is set as empty text so that a recycled row does not keep the
            // previous item's name.
            if (ProductModifierName != null){
                viewHolder.ModifierProductNameTextView.setText(ProductModifierName);
            }
            else{
                viewHolder.ModifierProductNameTextView.setText("");
            }


            String ImagePath =  ItemData.getProductimage();
            String SmallImagePath = ItemData.getProductsmallimage();


            // The full image path is preferred; the small image path is used only when the full
            // one is null or empty. Either one gets the Server.getImageUrl() prefix.
            if (ImagePath != null && ImagePath.length() > 0){
                IMAGE_URL = Server.getImageUrl()  + ImagePath;
            }
            else if( SmallImagePath != null && SmallImagePath.length() > 0 ) {
                IMAGE_URL = Server.getImageUrl()  + SmallImagePath;
            }
            else{
                IMAGE_URL = "";
            }

            // The load runs on every bind, so a recycled row's image view gets the current item's
            // image request.
            Glide.with(OrderDetailPage.this).load(IMAGE_URL)
                    .into(viewHolder.ProductImageView);


            viewHolder.ProductNameTextView.setText( Item.getProductname());

            String BasePriceStr =  Item.getBaseprice();
            // The base price must be a numeric string; it is trimmed the same way as the order
            // totals, e.g. "9.90" shows as "9.9".
            BigDecimal BasePriceBig   = new BigDecimal( BasePriceStr );
            BasePriceStr = BasePriceBig.stripTrailingZeros().toPlainString();
            viewHolder.ProductPriceTextView.setText(BasePriceStr);

            // Quantity and line total arrive as BigDecimal and must be non-null. A quantity of
            // 2.000 shows as "2".
            BigDecimal Quantity =  Item.getQuantity();
            String QuantityStr = Quantity.stripTrailingZeros().toPlainString();
            viewHolder.QuantityTextView.setText(QuantityStr);

            BigDecimal LineTotal = Item.getLinetotal();
            String LineTotalStr = LineTotal.stripTrailingZeros().toPlainString();
            viewHolder.ItemLineTotalTextView.setText(LineTotalStr);

        }

        @Override
        public int getItemCount() {
            // The adapter is only created with a non-empty list, so the count is at least one.
            return lineItems.size();
        }
        class ProductOrderDetailViewHolder extends RecyclerView.ViewHolder{

            ImageView ProductImageView;
            TextView ModifierProductNameTextView;
            TextView ProductNameTextView;
            TextView QuantityTextView;
            TextView ProductPriceTextView;
            TextView ItemLineTotalTextView;
            /**
             * Looks up the six child views once per inflated row, so binds do not search the view
             * tree again.
             */
            public ProductOrderDetailViewHolder(final View view) {
                super(view);

                ProductImageView = (ImageView)view.findViewById(R.id.order_detail_page_product_item_image_view) ;
                ProductNameTextView = (TextView)view.findViewById(R.id.order_detail_page_item_product_name_text_view_for_display) ;
                ModifierProductNameTextView = (TextView)view.findViewById(R.id.order_detail_product_modifier_name_text_view);
                ProductPriceTextView = (TextView)view.findViewById(R.id.order_place_product_item_price_text_view_for_display_for_display);
                QuantityTextView = (TextView)view.findViewById(R.id.order_place_product_item_product_number_text_view_for_display);
                ItemLineTotalTextView = (TextView)view.findViewById(R.id.order_place_product_item_line_total_fee_text_view_for_display);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, finish() is called to end the activity as well.
        super.onBackPressed();
        finish();
    }

    /**
     * Turns the shipping code into a display label: "0" unknown, "1" not shipped, "2" partly
     * shipped, "3" shipped. Any other string, including "null", gets the error label.
     */
    private String ShippingStatusCalculate( String ShippingStatusCode ){

        String status ;

        switch (ShippingStatusCode){
            case  "0":
                status = "未知状态";
                break;
            case  "1":
                status = "未发货";
                break;
            case  "2":
                status = "部分发货";
                break;
            case  "3":
                status = "已发货";
                break;
            default:
                status = "状态错误";


        }

            return status;

    }

    /**
     * Turns the payment code into a display label: "1" unpaid, "2" partly paid, "3" paid, "4"
     * overpaid. Any other value, including "0", gets the error label.
     */
    private String PaymentStatusCalculate(String PaymentCode ){

        String ret ;
        switch (PaymentCode) {
            case "1":
                ret = "未支付";
                break;
            case "2":
                ret = "部分支付";
                break;
            case "3":
                ret = "已支付";
                break;
            case "4":
                ret = "超额支付";
                break;
            default:
                ret = "状态错误";

        }

            return  ret;
        }
}
