/*
 * Shows one customer order for a customer manager to review and approve. The order is looked up by
 * number in the list held by BackgroundSingleTon. The screen renders the shipping address parsed
 * from XML, a fee panel, a payment-evidence image and the line items through a RecyclerView
 * adapter. Two receivers are registered in onCreate and removed in onDestroy: one shows a progress
 * dialog while fees are being changed on another screen, and the other re-reads the order and
 * redraws the fee panel when the change is done. Approving calls the API asynchronously, then
 * broadcasts to the list screen and closes this one, whatever the result.
 */
package cn.alradex.alradex.BackgroundAdmin.ApprovalActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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
import cn.alradex.alradex.BackgroundAdmin.api.ApiApproveCustomerManagerOrder;
import cn.alradex.alradex.BackgroundAdmin.module.Address;
import cn.alradex.alradex.BackgroundAdmin.module.ApprovalOrderData;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.BackgroundAdmin.module.LineItemForCustomerApprove;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.ZoomImageViewActivity;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.order.api.module.LineItemWithBLOBs;

import com.bumptech.glide.Glide;

import java.io.StringReader;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Every view binding depends on data being found in onCreate; if it is not found, the activity
 * finishes before any view is bound.
 */
public class ApproveByCustomerManagerDetail extends AsyncTaskActivity {

    private Toolbar toolbar;

    private RecyclerView ProductListRecyclerView;

    private TextView OrderProductTotalFeeTextView;
    private TextView OrderDiscountFeeTextView;
    private TextView OrderShippingFeeTextView;
    private TextView OrderTotalFeeTextView;

    private AppCompatButton ModifiedFeeButton;
    private AppCompatButton ApprovalButton;

    private ImageView PaymentEvidenceImageView;

    /**
     * The order being displayed, replaced by InitialData on each fee-update broadcast; the fee
     * panel and the line-item adapter both read it.
     */
    private ApprovalOrderData data;
    private String OrderNumber;

    /**
     * Formatted fee strings written by DisplayOrderFeePanel; AdminDiscount and ShippingFee are
     * later passed to the fee-modification screen in that formatted form.
     */
    private String ProductTotalFee;
    private String AdminDiscount;
    private String ShippingFee;
    private String TotalFee;

    /**
     * Stays null when the order has no contract file name, because it is only assigned when an
     * image is loaded.
     */
    private String PaymentImageUrl;

    @Override
    protected void onDestroy() {
        // Both receivers are registered before the early finish() in onCreate, so they are
        // registered whenever this runs.
        unregisterReceiver(UpdateOrderFeePanel);
        unregisterReceiver(ShowRefreshDialog);
        super.onDestroy();
    }

    /**
     * Fires after the fee-modification screen has updated the shared order list; it closes the
     * dialog opened by ShowRefreshDialog, re-reads the order and refreshes only the fee text
     * views, not the address or line items.
     */
    private BroadcastReceiver UpdateOrderFeePanel = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            hideProgressDialog();
            InitialData();
            DisplayOrderFeePanel();
        }
    };

    private BroadcastReceiver ShowRefreshDialog = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showProgressDialog("刷新数据中，请等待...");
        }
    };

    /**
     * Scans the whole singleton list without breaking, so if several orders share the number the
     * last one wins; if none match, data keeps its previous value, which is null on the first
     * call.
     */
    private void InitialData() {
        if (OrderNumber != null && OrderNumber.length() > 0) {
            List<ApprovalOrderData> OrderList = BackgroundSingleTon.getInstance().getCustomerOrderList();
            for (int i = 0; i < OrderList.size(); i++) {
                ApprovalOrderData CurrentItem = OrderList.get(i);
                if (CurrentItem.getOrder().getOrdernumber().equals(OrderNumber)) {
                    data = CurrentItem;
                }
            }
        } else {
            // A missing or empty order number ends the activity here; onCreate still runs its own
            // null check afterwards, because finish() does not stop the current method.
            ToastUtil.showToast(ApproveByCustomerManagerDetail.this, "订单数据为空！");
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.approve_by_customer_manager_detail_layout);

        IntentFilter UpdateOrderFeeFilter = new IntentFilter(Const.CUSTOMER_UPDATE_ORDER_FEE_BROADCASTER);
        registerReceiver(UpdateOrderFeePanel, UpdateOrderFeeFilter);

        IntentFilter RefreshDialogFilter = new IntentFilter(Const.CUSTOMER_ORDER_FEE_MODIFIED_BROADCASTER);
        registerReceiver(ShowRefreshDialog, RefreshDialogFilter);

        // The order number arrives under the same key that is later used to pass the whole order
        // object to the fee-modification screen.
        OrderNumber = getIntent().getStringExtra(Const.CUSTOMER_CURRENT_SELECT_ONE);

        InitialData();

        // Guards everything below: after this point data is non-null and has at least one line
        // item, so the adapter and the fee panel can dereference it freely.
        if (data == null || data.getLineItems().size() <= 0) {
            ToastUtil.showToast(ApproveByCustomerManagerDetail.this, "订单数据为空！");
            finish();
            return;
        }

        ModifiedFeeButton = (AppCompatButton) findViewById(R.id.approve_modified_admin_discount_button);

        ApprovalButton = (AppCompatButton) findViewById(R.id.approve_by_customer_app_button);
        ApprovalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ApproveOrder();
            }
        });

        OrderProductTotalFeeTextView = (TextView) findViewById(R.id.approve_by_customer_manager_detail_order_product_total_for_display);
        OrderDiscountFeeTextView = (TextView) findViewById(R.id.approve_by_customer_manager_detail_order_discount_for_display);
        OrderShippingFeeTextView = (TextView) findViewById(R.id.approve_by_customer_manager_detail_order_shipping_fee_for_display);
        OrderTotalFeeTextView = (TextView) findViewById(R.id.approve_by_customer_manager_detail_order_total_fee_for_display);

        TextView ClientNameTextView = (TextView) findViewById(R.id.approve_by_customer_manager_detail_client_name_for_display);
        TextView ClientPhoneNumberTextView = (TextView) findViewById(R.id.approve_by_customer_manager_detail_client_phone_for_display);
        TextView ClientAddressTextView = (TextView) findViewById(R.id.approve_by_customer_manager_detail_client_address_for_display);

        // Address fields missing from the XML are left as Address initialises them, and are
        // concatenated into the labels as they stand.
        Address address = parseAddressXMLWithPull(data.getOrder().getShippingaddress());
        ClientNameTextView.setText(address.getFirstName()+" "+address.getLastName());
        ClientPhoneNumberTextView.setText(address.getPhone());
        ClientAddressTextView.setText(address.getCity()+", "+address.getLine1()+", "+address.getLine2() + ", " + address.getLine3());

        DisplayOrderFeePanel();

        ModifiedFeeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fee edits are refused for payment status 3, which the toast reports as an
                // already paid order.
                if (data.getOrder().getPaymentstatus() == 3) {
                    ToastUtil.showToast(ApproveByCustomerManagerDetail.this, "不能修改已支付订单的运费和折扣！");
                } else {
                    Intent intent = new Intent(ApproveByCustomerManagerDetail.this, CustomerOrderFeeModifiedActivity.class);
                    // The fee screen receives the order object plus the current discount and
                    // shipping strings as formatted here, for example "12.30" rather than the raw
                    // value.
                    intent.putExtra(Const.CUSTOMER_CURRENT_SELECT_ONE, data);
                    intent.putExtra(Const.CUSTOMER_CURRENT_DISCOUNT_FEE, AdminDiscount);
                    intent.putExtra(Const.CUSTOMER_CURRENT_SHIPPING_FEE, ShippingFee);
                    startActivity(intent);
                }
            }
        });

        TextView PaymentStatusTextView = (TextView) findViewById(R.id.approve_by_customer_payment_evidence_text);

        toolbar = (Toolbar) findViewById(R.id.activity_approve_by_customer_detail_toolbar);
        toolbar.setTitle(data.getOrder().getOrdernumber());
        String OrderTime = UtilsTools.NewStampToDate(data.getOrder().getTimeoforder());
        toolbar.setSubtitle(OrderTime);

        PaymentEvidenceImageView = (ImageView) findViewById(R.id.approve_by_customer_payment_evidence_image_view);
        PaymentEvidenceImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApproveByCustomerManagerDetail.this, ZoomImageViewActivity.class);
                intent.putExtra(Const.ZOOM_IMAGE_VIEW_ACTIVITY, PaymentImageUrl);
                startActivity(intent);
            }
        });

        // The contract file name doubles as the payment-evidence image; the full URL is the server
        // image prefix followed directly by the name, with no separator added.
        String ImageFileName = data.getContractFile();
        if (ImageFileName != null && ImageFileName.length() > 0) {
            PaymentImageUrl = Server.getImageUrl() + ImageFileName;
            Glide.with(this).load(PaymentImageUrl).into(PaymentEvidenceImageView);
        } else {
            PaymentStatusTextView.setText("支付宝支付凭据：未上传");
            PaymentStatusTextView.setTextColor(Color.RED);
        }

        // The button stays active only for an "offline" order whose approval value is 1; every
        // other combination replaces its label and disables it.
        if (!data.getCustomField().getOrderType().equals("offline") || data.getCustomField().getApproval() != 1) {
            if (data.getCustomField().getOrderType().equals("normal")) {
                ApprovalButton.setText("普通订单，无需审批");
                // Disabling works because the click listener was attached earlier;
                // setOnClickListener makes a view clickable again, so attaching it after this
                // point would re-enable the button.
                ApprovalButton.setClickable(false);
            } else if (data.getCustomField().getOrderType().equals("offline") && data.getCustomField().getApproval() != 1) {
                ApprovalButton.setText("线下订单，非待审批阶段");
                ApprovalButton.setClickable(false);
            } else {
                // Reached only for an order type that is neither "normal" nor "offline".
                ApprovalButton.setText("--");
                ApprovalButton.setClickable(false);
            }
        }

        ProductListRecyclerView = (RecyclerView) findViewById(R.id.approve_by_customer_product_list_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        ProductListRecyclerView.setLayoutManager(layoutManager);
        ProductListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Each product row gets a fixed gap below it.
        ProductListRecyclerView.addItemDecoration(new ApproveByCustomerProductListItemDecoration(this));

        setAdapter();
    }

    /**
     * Called from onCreate and again after each fee update, so it must read everything fresh from
     * data rather than from cached fields.
     */
    private void DisplayOrderFeePanel() {
        ProductTotalFee =  FeeDisplayConvert(data.getOrder().getSubtotal());
        ShippingFee =  FeeDisplayConvert(data.getOrder().getShippingtotal());
        TotalFee =  FeeDisplayConvert(data.getOrder().getGrandtotal());

        AdminDiscount = data.getPostorderadjustment();
        // The discount alone is guarded: FeeDisplayConvert throws on a null value, and in that
        // case AdminDiscount keeps the raw value from the order.
        try {
            AdminDiscount = FeeDisplayConvert(AdminDiscount);
        } catch (Exception e) {
        }

        OrderProductTotalFeeTextView.setText("¥" + ProductTotalFee);
        OrderDiscountFeeTextView.setText("¥" + AdminDiscount);
        OrderShippingFeeTextView.setText("¥" + ShippingFee);
        OrderTotalFeeTextView.setText("¥" + TotalFee);
    }

    /**
     * The local OrderNumber shadows the field and is captured by the callback for the success
     * toast.
     */
    private void ApproveOrder() {
        showProgressDialog("请稍后...");
        String CurrentUserBvin = BackgroundSingleTon.getInstance().getCurrentUser().getBvin();
        String OrderBvin = data.getOrder().getBvin();
        final String OrderNumber = data.getOrder().getOrdernumber();

        attachAsyncTaskResult(new ApiApproveCustomerManagerOrder(this, CurrentUserBvin, OrderBvin), new AsyncResult<ApiApproveCustomerManagerOrder.Response>() {
            @Override
            public void onSuccess(ApiApproveCustomerManagerOrder.Response response) {
                // Only an exact "OK" message counts as approved; any other message, and a network
                // error as well, still refreshes the list and closes this screen.
                if(response.message.equals("OK")) {
                    ToastUtil.showToast(ApproveByCustomerManagerDetail.this, OrderNumber + "已完成审批！");
                    RefreshListPage();
                } else {
                    ToastUtil.showToast(ApproveByCustomerManagerDetail.this, "审批出错！");
                    RefreshListPage();
                }
            }
            @Override
            public void onError(Exception e) {
                ToastUtil.showToast(ApproveByCustomerManagerDetail.this, "网络出错！");
                RefreshListPage();
            }
        });
    }

    /**
     * The broadcast lets the list screen reload its orders before the user returns to it.
     */
    private void RefreshListPage() {
        Intent intent = new Intent(Const.CUSTOMER_BROADCASTER_APPROVE_IN_LIST);
        sendBroadcast(intent);
        finish();
    }

    /**
     * Pull-parses a flat address XML string into an Address; element nesting is ignored, so a
     * recognised tag name anywhere in the document overwrites that field, with the last occurrence
     * winning. Any exception, including a null input rejected by StringReader, is printed and the
     * partly filled Address is still returned. Example: "<A><City>X</City><Phone>1</Phone></A>"
     * gives city "X" and phone "1".
     */
    public static Address parseAddressXMLWithPull(String xmlData) {

        Address address = new Address();

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(xmlData));
            int eventType = xmlPullParser.getEventType();
            while(eventType != XmlPullParser.END_DOCUMENT) {
                // getName() is null for text and document events, so each comparison puts the
                // literal first to avoid a NullPointerException.
                String nodeName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if("Bvin".equals(nodeName)) {
                            // nextText() consumes the element's text and leaves the parser on its
                            // END_TAG, so the next() at the end of the loop moves past it.
                            address.setBvin(xmlPullParser.nextText());
                        } else if("NickName".equals(nodeName)) {
                            address.setNickName(xmlPullParser.nextText());
                        } else if("FirstName".equals(nodeName)) {
                            address.setFirstName(xmlPullParser.nextText());
                        } else if("MiddleInitial".equals(nodeName)) {
                            address.setMiddleInitial(xmlPullParser.nextText());
                        } else if("LastName".equals(nodeName)) {
                            address.setLastName(xmlPullParser.nextText());
                        } else if("Company".equals(nodeName)) {
                            address.setCompany(xmlPullParser.nextText());
                        } else if("Line1".equals(nodeName)) {
                            address.setLine1(xmlPullParser.nextText());
                        } else if("Line2".equals(nodeName)) {
                            address.setLine2(xmlPullParser.nextText());
                        } else if("Line3".equals(nodeName)) {
                            address.setLine3(xmlPullParser.nextText());
                        } else if("City".equals(nodeName)) {
                            address.setCity(xmlPullParser.nextText());
                        } else if("RegionName".equals(nodeName)) {
                            address.setRegionName(xmlPullParser.nextText());
                        } else if("RegionBvin".equals(nodeName)) {
                            address.setRegionBvin(xmlPullParser.nextText());
                        } else if("PostalCode".equals(nodeName)) {
                            address.setPostalCode(xmlPullParser.nextText());
                        } else if("CountryName".equals(nodeName)) {
                            address.setCountryName(xmlPullParser.nextText());
                        } else if("CountryBvin".equals(nodeName)) {
                            address.setCountryBvin(xmlPullParser.nextText());
                        } else if("Phone".equals(nodeName)) {
                            address.setPhone(xmlPullParser.nextText());
                        } else if("Fax".equals(nodeName)) {
                            address.setFax(xmlPullParser.nextText());
                        } else if("WebSiteUrl".equals(nodeName)) {
                            address.setWebSiteUrl(xmlPullParser.nextText());
                        } else if("CountyName".equals(nodeName)) {
                            address.setCountyName(xmlPullParser.nextText());
                        } else if("CountyBvin".equals(nodeName)) {
                            address.setCountyBvin(xmlPullParser.nextText());
                        } else if("UserBvin".equals(nodeName)) {
                            address.setUserBvin(xmlPullParser.nextText());
                        } else if("Residential".equals(nodeName)) {
                            address.setResidential(xmlPullParser.nextText());
                        } else if("LastUpdated".equals(nodeName)) {
                            address.setLastUpdated(xmlPullParser.nextText());
                        }
                        break;
                    default:
                        break;
                }
                // Unrecognised tags fall through and are skipped, as are their children unless
                // those children match a known name.
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return address;
    }

    // Truncates to at most two decimal places; whole numbers get ".00"
    private String FeeDisplayConvert(String Value) {
        // Traces: "12.3456" has its dot at 2, cut at min(7, 5) gives "12.34"; "12.3" is cut at
        // min(4, 5) and stays "12.3", unpadded; "100" has no dot and becomes "100.00"; a dotless
        // string containing "0E", such as "0E-8", becomes "00.00"; "" becomes "--". A null value
        // skips the first branch and throws on Value.length().
        return Value != null && Value.indexOf(".") > 0 ?
                Value.substring(0, Math.min(Value.length(), Value.indexOf(".") + 3)) : Value.length() > 0 && Value.contains("0E") ? "00.00" : Value.length() > 0 ? Value + ".00" : "--";
    }

    private void setAdapter() {
        // The adapter holds no list of its own; it reads data on every bind.
        ProductListAdapter adapter = new ProductListAdapter();
        ProductListRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ApproveByCustomerManagerDetail.this.finish();
    }

    /**
     * Offsets are in pixels, so the 15-pixel gap appears at a different physical size on each
     * screen density; the context argument is not used.
     */
    class ApproveByCustomerProductListItemDecoration extends RecyclerView.ItemDecoration {

        private int dividerHeight = 15;

        public ApproveByCustomerProductListItemDecoration(Context context) {}

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = dividerHeight;
        }
    }

    class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        class ProductListViewHolder extends RecyclerView.ViewHolder {

            private TextView ProductSKUTextView;
            private TextView ProductNameTextView;
            private TextView ProductSitePriceTextView;
            private TextView ProductQuantityTextView;
            private TextView LineTotalTextView;

            public ProductListViewHolder(View view) {
                super(view);
                ProductSKUTextView = (TextView) view.findViewById(R.id.approve_by_customer_product_list_item_sku_for_display);
                ProductNameTextView = (TextView) view.findViewById(R.id.approve_by_customer_product_list_item_product_name_for_display);
                ProductSitePriceTextView = (TextView) view.findViewById(R.id.approve_by_customer_product_list_item_product_price_text_view);
                ProductQuantityTextView = (TextView) view.findViewById(R.id.approve_by_customer_product_list_item_product_quantity_text_view);
                LineTotalTextView = (TextView) view.findViewById(R.id.approve_by_customer_product_list_item_product_current_total_text_view);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ApproveByCustomerManagerDetail.this).inflate(R.layout.approve_by_custom_manager_detail_product_list_item_layout, parent, false);
            return new ProductListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ProductListViewHolder viewHolder = (ProductListViewHolder)  holder;
            // Positions map one-to-one onto data.getLineItems(), the same list getItemCount sizes.
            LineItemForCustomerApprove CurrentItem = data.getLineItems().get(position);
            LineItemWithBLOBs item = CurrentItem.getLineItem();
            String Quantity = String.valueOf(item.getQuantity());
            // Drops any fractional part for display, so "2.0" becomes "2"; a value with no dot is
            // shown unchanged.
            if(Quantity != null && Quantity != "" && Quantity.indexOf(".") > 0) {
                Quantity = Quantity.substring(0, Quantity.indexOf("."));
            }
            // Prices go through the same truncation as the fee panel, so "9.999" is shown as
            // "¥9.99".
            String AdjustPrice = FeeDisplayConvert(item.getAdjustedprice());
            String LineTotalFee = FeeDisplayConvert(String.valueOf(item.getLinetotal()));
            viewHolder.ProductSKUTextView.setText(item.getProductsku());
            viewHolder.ProductNameTextView.setText(item.getProductname());
            viewHolder.ProductQuantityTextView.setText(Quantity);
            viewHolder.ProductSitePriceTextView.setText("¥"+ AdjustPrice);
            viewHolder.LineTotalTextView.setText("¥"+ LineTotalFee);
        }

        @Override
        public int getItemCount() {
            // Counts the current order's line items; onCreate has already ensured there is at
            // least one.
            return data.getLineItems().size();
        }
    }
}
