/*
 * Runs warehouse packing for one order. It loads the order whose bvin came in the launching
 * intent, shows the shipping address, the order's existing packages and its line items, and lets
 * staff build a new package by barcode scans or with plus and minus buttons on each product row.
 * Scans come back by broadcast from the ZXing capture screen and go through CalculateCountInOrder
 * into CurrentScanPackage (count per SKU) and ProductsInCurrentPackage (rows to hand on). Both are
 * capped per product at ordered minus shipped minus prepared. The floating button passes the rows
 * and the order to ShippingPackageActivity through BackgroundSingleTon, and a broadcast from
 * elsewhere makes doGetOrderInfo reload the order.
 */
package cn.alradex.alradex.BackgroundAdmin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.BackgroundAdmin.api.ApiGetProductBatchList;
import cn.alradex.alradex.BackgroundAdmin.module.Address;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.BackgroundAdmin.module.PackageItem;
import cn.alradex.alradex.BackgroundAdmin.module.PackageItemWithProductInfo;
import cn.alradex.alradex.BackgroundAdmin.module.ProductInventoryInLogForListing;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.order.api.ApiGetOrderDetail;
import cn.alradex.alradex.order.api.module.LineItemResponse;
import cn.alradex.alradex.order.api.module.LineItemWithBLOBs;
import cn.alradex.alradex.order.api.module.OrderPackage;
import cn.alradex.alradex.order.api.module.OrderResponse;
import cn.alradex.alradex.order.api.module.OrderWithBLOBs;
import cn.alradex.alradex.order.api.module.Product;

import com.google.zxing.client.android.CaptureActivity;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Relies on AsyncTaskActivity for attachAsyncTaskResult and the progress dialog helpers. The two
 * broadcast receivers registered in onCreate are unregistered in onDestroy, so the lifetime of
 * both receivers matches the activity.
 */
public class ScanToShippingActivity extends AsyncTaskActivity {
    /**
     * Action broadcast from onBackPressed when the user leaves this screen; it is public so
     * receivers in other classes can filter on the same text.
     */
    public static final String REFRESH_ACTION = "Refresh.Ready.To.Send.Order";
    /**
     * The two values sent to CaptureActivity under the SCAN_MODE extra key; which one is sent
     * depends on the toolbar menu item the user picks.
     */
    private static final String CONTINUE_SCAN_MODE = "Continue to append";
    private static final String ONCE_SCAN_MODE = "Once for all append";
    private Toolbar toolbar;
    /**
     * onCreate reads the literal key "orderBvin", which has the same text as this constant, so a
     * caller using the constant reaches the same extra.
     */
    public static final String ORDER_BVIN_KEY = "orderBvin";
    /**
     * Request codes tested in onActivityResult; both toolbar menu items start the scanner with the
     * 102 code.
     */
    private static final int SCAN_TO_SHIPPING_REQUEST_CODE = 101;
    private static final int SCAN_TO_SHIPPTING_REQUEST_CODE_ONE_BY_ONE_MODE = 102;
    /**
     * Order id from the launching intent; kept so the refresh receiver can reload the same order
     * later.
     */
    private String OrderBvin;
    /**
     * Line items of the last loaded order; extendPackageItemWithSkuAndProductName searches them to
     * turn a product bvin into a product name and SKU.
     */
    private List<LineItemResponse> mOrderLineItems = new ArrayList<>();
    /**
     * Last loaded order; handed to BackgroundSingleTon together with the package rows when the
     * send button is pressed.
     */
    private OrderWithBLOBs mOrderWithBLOBs = new OrderWithBLOBs();
    private RecyclerView mPackageInfoList;
    private RecyclerView mProductInfoList;
    private ScanShippingPackageListAdapter mPackageInfoListAdapter;
    private ScanShippingProductsListAdapter mProductInfoListAdapter;
    private LinearLayoutManager mPackageInfoListLayoutManager;
    private LinearLayoutManager mProductInfoListLayoutManager;
    /**
     * Extra key under which the scan mode value is put in the intent for CaptureActivity.
     */
    private final String SCAN_MODE = "Continue mode";
    /**
     * Index into the product list that a scan result with request code 101 is compared against; it
     * starts at the first row.
     */
    private int CurrentPosition = 0;

    /**
     * Product bvin mapped to the quantity already placed in packages that have no tracking number.
     * CalculatePrepareNumber rebuilds it on each order load. It stays null until a load includes
     * packages, and every reader checks for null before using it.
     */
    private HashMap<String, Integer> ProductsPrepareData;
    /**
     * SKU mapped to the quantity chosen for the package being built. Scans and the plus and minus
     * buttons fill it, product rows read it on bind, and it is replaced with an empty map once the
     * package is handed on.
     */
    private HashMap<String, Integer> CurrentScanPackage = new HashMap<>();
    /**
     * One map per product in the package being built, using the Const keys for the Product, its
     * count stored as a String and its line item. This list is what ShippingPackageActivity
     * receives through the singleton.
     */
    private ArrayList<HashMap<String, Object>> ProductsInCurrentPackage = new ArrayList<>();

    /**
     * Display text from parseShippingStatus for the loaded order. It is null before the first
     * load, and in that state the menu lets the scanner open.
     */
    private String ShippingStatusStr = null;

    /**
     * Starts the order request, then sets up the toolbar, the send button, both lists and both
     * receivers. The progress dialog shown by doGetOrderInfo is hidden by the layout listener once
     * the product list has rows, or by the error callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_to_shipping);

        // A missing extra gives null, which is passed on to the order request unchanged.
        OrderBvin = getIntent().getStringExtra("orderBvin");
        doGetOrderInfo(OrderBvin);

        toolbar = (Toolbar) findViewById(R.id.scan_to_shipping_toolbar);
        toolbar.inflateMenu(R.menu.scan_to_shipping_activity_toolbar);
        // Placeholder titles; updateOrderDetail later appends the order number and the status text
        // once the order loads.
        toolbar.setTitle("订单号：");
        toolbar.setSubtitle("物流状态：");
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.scan_shipping_qr_scan_to_prepare_product: {

                        // Scanning is refused when the status equals the text parseShippingStatus
                        // returns for code 3. A null status, before the order has loaded, lets the
                        // scanner open.
                        if (ShippingStatusStr != null && ShippingStatusStr.equals("已发货")) {
                            ToastUtil.showToast(ScanToShippingActivity.this,"本订单已经完成发货！");
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra(SCAN_MODE, CONTINUE_SCAN_MODE);
                            intent.setClass(ScanToShippingActivity.this, CaptureActivity.class);
                            // With request code 102, onActivityResult only redraws the product
                            // rows when the scanner returns OK. Individual scans reach this screen
                            // earlier, by broadcast, while the scanner is still open.
                            ScanToShippingActivity.this.startActivityForResult(intent, SCAN_TO_SHIPPTING_REQUEST_CODE_ONE_BY_ONE_MODE);
                        }

                        break;
                    }

                    case R.id.scan_shipping_qr_scan_to_prepare_once_product: {

                        if (ShippingStatusStr != null && ShippingStatusStr.equals("已发货")) {
                            ToastUtil.showToast(ScanToShippingActivity.this,"本订单已经完成发货！");
                        } else {
                            Intent intent = new Intent();
                            // Same flow as the menu item above, but with the once mode value, so
                            // each accepted scan sets the full remaining quantity. The request
                            // code is also 102, so the result is handled the same way.
                            intent.putExtra(SCAN_MODE, ONCE_SCAN_MODE);
                            intent.setClass(ScanToShippingActivity.this, CaptureActivity.class);
                            ScanToShippingActivity.this.startActivityForResult(intent, SCAN_TO_SHIPPTING_REQUEST_CODE_ONE_BY_ONE_MODE);
                        }

                        break;
                    }
                }
                // Returns true for every item, including ids not handled by the switch.
                return true;
            }
        });

        FloatingActionButton SendPackageButton = (FloatingActionButton) findViewById(R.id.activity_scan_to_shipping_send_package_floating_button);
        SendPackageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a package with at least one product row can be sent; otherwise a toast is
                // shown and nothing changes.
                if (ProductsInCurrentPackage != null && ProductsInCurrentPackage.size() > 0) {
                    Intent intent = new Intent(ScanToShippingActivity.this, ShippingPackageActivity.class);
                    // The rows and the order travel through the singleton instead of the intent.
                    // The field is pointed at a new list right after this, so later edits on this
                    // screen go into a new list, not the one just handed over.
                    BackgroundSingleTon.getInstance().setmProductsInPackages(ProductsInCurrentPackage);
                    BackgroundSingleTon.getInstance().setmOrderWithBLOBs(mOrderWithBLOBs);

                    // Emptying both maps before the next screen starts makes every row show a
                    // current count of 0 on the redraw requested next.
                    CurrentScanPackage = new HashMap<>();
                    ProductsInCurrentPackage = new ArrayList<>();
                    mProductInfoListAdapter.notifyDataSetChanged();
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(ScanToShippingActivity.this,"没有配货完成的包裹！");
                }
            }
        });

        // The product list is set up with an empty adapter here; updateOrderDetail swaps in a
        // filled adapter when the order arrives.
        mProductInfoList = (RecyclerView) findViewById(R.id.scan_to_shipping_activity_product_information_list_recycler_view);
        mProductInfoListLayoutManager = new LinearLayoutManager(this);
        mProductInfoList.setLayoutManager(mProductInfoListLayoutManager);
        mProductInfoList.addItemDecoration(new ScanShippingClassItemDecoration(this));
        mProductInfoList.setItemAnimator(new DefaultItemAnimator());      //设置增加或删除条目的动画
        mProductInfoListAdapter = new ScanShippingProductsListAdapter();
        mProductInfoList.setAdapter(mProductInfoListAdapter);

        mPackageInfoList = (RecyclerView) findViewById(R.id.scan_to_shipping_activity_package_information_list_recycler_view);
        mPackageInfoListLayoutManager = new LinearLayoutManager(this);
        mPackageInfoList.setLayoutManager(mPackageInfoListLayoutManager);
        mPackageInfoList.addItemDecoration(new ScanShippingClassItemDecoration(this));
        mPackageInfoList.setItemAnimator(new DefaultItemAnimator());      //设置增加或删除条目的动画
        // Empty for now; updateOrderDetail installs a new adapter with the order's packages.
        mPackageInfoListAdapter = new ScanShippingPackageListAdapter();
        mPackageInfoList.setAdapter(mPackageInfoListAdapter);

        // Hides the progress dialog once the product list lays out with at least one row. The
        // listener is never removed, so it also runs on every later layout pass.
        mProductInfoList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mProductInfoListAdapter.lineItemResponseArrayList != null && mProductInfoListAdapter.lineItemResponseArrayList.size() > 0) {
                    hideProgressDialog();
                }
            }
        });

        // Any broadcast with this action makes the screen reload the whole order from the server
        // through doGetOrderInfo.
        IntentFilter filter = new IntentFilter("Send.Message.To.Scan");
        registerReceiver(ShippingPackageBroadcastReceiver, filter);

        // Broadcasts with this action carry one scanned SKU and the mode flag;
        // ScanToPrepareProductBroadcastReceiver handles them.
        IntentFilter ScanFilter = new IntentFilter("Scan.To.Prepare.Product");
        registerReceiver(ScanToPrepareProductBroadcastReceiver, ScanFilter);
    }

    /**
     * Finds the first line item whose SKU equals the scanned one, raises that SKU's count in
     * CurrentScanPackage, copies it into ProductsInCurrentPackage and plays a sound. The cap is
     * ordered minus shipped minus prepared: with 10 ordered, 3 shipped and 2 prepared it is 5.
     * One-by-one mode then goes 1, 2, up to 5, once mode jumps straight to 5, and at 5 both modes
     * show the over-limit toast. A SKU that matches no line item ends with the wrong-product
     * toast.
     */
    private void CalculateCountInOrder(String SkuStr, boolean IsOnceMode) {
        boolean HasFoundProduct = false;
        for (int i = 0; i < mProductInfoListAdapter.lineItemResponseArrayList.size(); i++) {
            LineItemResponse lineItemResponse = mProductInfoListAdapter.lineItemResponseArrayList.get(i);
            LineItemWithBLOBs lineItemWithBLOBs = lineItemResponse.getLineItem();
            String SKUProduct = lineItemWithBLOBs.getProductsku();
            // A line item with an empty or null SKU never matches, and neither does a null scan.
            if (SKUProduct != null && SkuStr != null && SKUProduct.length() > 0 && SKUProduct.equals(SkuStr)) {
                String quantity = "";
                String quantityShipped = "";
                if (lineItemWithBLOBs != null) {

                    // toPlainString avoids exponent form, and only the text before the dot is
                    // kept, so 5.00 becomes 5. A value whose dot comes first, such as .5, is kept
                    // whole and then fails the parse below.
                    quantity = lineItemWithBLOBs.getQuantity().toPlainString();
                    if (quantity != "" && quantity.indexOf(".") > 0) {
                        quantity = quantity.substring(0, quantity.indexOf("."));
                    }

                    quantityShipped = lineItemWithBLOBs.getQuantityshipped().toPlainString();
                    if (quantityShipped != "" && quantityShipped.indexOf(".") > 0) {
                        quantityShipped = quantityShipped.substring(0, quantityShipped.indexOf("."));
                    }
                }

                if (quantity == "") {
                    quantity = "0";
                }

                if (quantityShipped == "") {
                    quantityShipped = "0";
                }

                Product lineItemProduct = lineItemResponse.getProduct();
                // A line item without a product record stops the search with its own toast.
                // HasFoundProduct is set so that the wrong-product toast is not shown as well.
                if (lineItemProduct == null) {
                    ToastUtil.showToast(ScanToShippingActivity.this, "该商品已从后台下架，请联系管理员确认！");
                    HasFoundProduct = true;
                    break;
                }
                String ProductBvin = lineItemProduct.getBvin();
                Integer prepareValue = 0;
                // The prepared quantity is looked up by product bvin, while the scan matched by
                // SKU. An absent, null or non-positive value counts as 0.
                if (ProductsPrepareData != null && ProductsPrepareData.size() > 0) {
                    prepareValue = ProductsPrepareData.get(ProductBvin);
                    if (prepareValue == null || prepareValue <= 0) {
                        prepareValue = 0;
                    }
                }

                Integer quantityValue = 0;
                Integer quantityShippedValue = 0;

                // If parsing fails, the loop is left with HasFoundProduct still false, so the
                // wrong-product toast follows this one.
                try {
                    quantityValue = Integer.valueOf(quantity);
                    quantityShippedValue = Integer.valueOf(quantityShipped);
                } catch (Exception e) {
                    ToastUtil.showToast(ScanToShippingActivity.this, "商品订货量，发货量有误！");
                    break;
                }

                // Count so far for this SKU in the package being built. The two branches below
                // apply the same cap; the first one starts from 0 because the SKU has no entry
                // yet.
                Integer CurrentNumberInUI = CurrentScanPackage.get(SKUProduct);
                if (CurrentNumberInUI == null) {
                    CurrentNumberInUI = 0;
                    if (CurrentNumberInUI < (quantityValue - quantityShippedValue - prepareValue)) {
                        if (IsOnceMode) {
                            // Once mode sets the count to the whole remaining amount instead of
                            // adding one. From 0 with a cap of 5 this gives 5 in a single scan.
                            CurrentNumberInUI = quantityValue - quantityShippedValue - prepareValue;
                        } else {
                            CurrentNumberInUI += 1;
                        }
                        // CurrentScanPackage is keyed by SKU, while UpdatePackageInformation
                        // matches package rows by product bvin.
                        CurrentScanPackage.put(SKUProduct, CurrentNumberInUI);
                        UpdatePackageInformation(lineItemResponse, CurrentNumberInUI);
                        RingBell();
                    } else {
                        ToastUtil.showToast(ScanToShippingActivity.this, "已超出本次允许发货量！");
                    }
                } else {
                    if (CurrentNumberInUI < (quantityValue - quantityShippedValue - prepareValue)) {
                        if (IsOnceMode) {
                            CurrentNumberInUI = quantityValue - quantityShippedValue - prepareValue;
                        } else {
                            CurrentNumberInUI += 1;
                        }
                        CurrentScanPackage.put(SKUProduct, CurrentNumberInUI);
                        UpdatePackageInformation(lineItemResponse, CurrentNumberInUI);
                        RingBell();
                    } else {
                        ToastUtil.showToast(ScanToShippingActivity.this, "已超出本次允许发货量！");
                    }
                }

                HasFoundProduct = true;
                break;
            }
        }

        if (!HasFoundProduct) {
            ToastUtil.showToast(ScanToShippingActivity.this, "商品有误，配货失败！");
        }
    }

    /**
     * Plays the default notification sound as feedback for an accepted scan. If the device reports
     * no default sound URI, nothing plays.
     */
    private void RingBell() {
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (notification != null) {
            Ringtone r = RingtoneManager.getRingtone(this,notification);
            r.play();
        }
    }

    /**
     * Requests the order detail by bvin. Success passes a non-null response to updateOrderDetail;
     * failure shows a toast and closes this screen. It runs at start and again on each refresh
     * broadcast.
     */
    private void doGetOrderInfo(String orderBvin) {
        showProgressDialog();
        attachAsyncTaskResult(
                new ApiGetOrderDetail(getApplicationContext(), orderBvin),
                new AsyncResult<OrderResponse>() {
                    @Override
                    public void onSuccess(OrderResponse orderResponse) {
                        // A null response leaves the screen as it is.
                        if (orderResponse != null) {
                            updateOrderDetail(orderResponse);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        hideProgressDialog();
                        ToastUtil.showToast(ScanToShippingActivity.this, "查找订单失败，请检查二维码正确性！");
                        // Closes the activity, because nothing on it can be shown without the
                        // order.
                        ScanToShippingActivity.this.finish();
                    }
                }
        );
    }

    /**
     * Copies the text of each known element into the matching Address field by tag name, whatever
     * its depth in the document, and skips unknown tags. Any parse error, including one caused by
     * null input, is caught and printed, and the fields set before the error are returned. The
     * result is therefore never null.
     */
    public Address parseAddressXMLWithPull(String xmlData) {
        Address address = new Address();
        try{
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(xmlData));
            int eventType = xmlPullParser.getEventType();
            while(eventType != XmlPullParser.END_DOCUMENT){
                // getName returns null for text events; the equals calls put the constant first,
                // so a null name simply matches nothing.
                String nodeName = xmlPullParser.getName();
                switch (eventType){
                    case XmlPullParser.START_TAG:{       //开始解析某个节点
                        if("Bvin".equals(nodeName)){
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, so the next() at the bottom of the loop moves past that tag.
                            address.setBvin(xmlPullParser.nextText());
                        }else if("NickName".equals(nodeName)){
                            address.setNickName(xmlPullParser.nextText());
                        }else if("FirstName".equals(nodeName)){
                            address.setFirstName((xmlPullParser.nextText()));
                        }else if("MiddleInitial".equals(nodeName)){
                            address.setMiddleInitial((xmlPullParser.nextText()));
                        }else if("LastName".equals(nodeName)){
                            address.setLastName((xmlPullParser.nextText()));
                        }else if("Company".equals(nodeName)){
                            address.setCompany((xmlPullParser.nextText()));
                        }else if("Line1".equals(nodeName)){
                            address.setLine1((xmlPullParser.nextText()));
                        }else if("Line2".equals(nodeName)){
                            address.setLine2((xmlPullParser.nextText()));
                        }else if("Line3".equals(nodeName)){
                            address.setLine3((xmlPullParser.nextText()));
                        }else if("City".equals(nodeName)){
                            address.setCity((xmlPullParser.nextText()));
                        }else if("RegionName".equals(nodeName)){
                            address.setRegionName((xmlPullParser.nextText()));
                        }else if("RegionBvin".equals(nodeName)){
                            address.setRegionBvin((xmlPullParser.nextText()));
                        }else if("PostalCode".equals(nodeName)){
                            address.setPostalCode((xmlPullParser.nextText()));
                        }else if("CountryName".equals(nodeName)){
                            address.setCountryName((xmlPullParser.nextText()));
                        }else if("CountryBvin".equals(nodeName)){
                            address.setCountryBvin((xmlPullParser.nextText()));
                        }else if("Phone".equals(nodeName)){
                            address.setPhone((xmlPullParser.nextText()));
                        }else if("Fax".equals(nodeName)){
                            address.setFax((xmlPullParser.nextText()));
                        }else if("WebSiteUrl".equals(nodeName)){
                            address.setWebSiteUrl((xmlPullParser.nextText()));
                        }else if("CountyName".equals(nodeName)){
                            address.setCountyName((xmlPullParser.nextText()));
                        }else if("CountyBvin".equals(nodeName)){
                            address.setCountyBvin((xmlPullParser.nextText()));
                        }else if("UserBvin".equals(nodeName)){
                            address.setUserBvin((xmlPullParser.nextText()));
                        }else if("Residential".equals(nodeName)){
                            address.setResidential((xmlPullParser.nextText()));
                        }else if("LastUpdated".equals(nodeName)){
                            address.setLastUpdated((xmlPullParser.nextText()));
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG:{
                        break;
                    }
                    default:
                        break;
                }
                // Moves to the next event; the loop ends at END_DOCUMENT or when an exception
                // jumps to the catch.
                eventType = xmlPullParser.next();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Builds one PackageItem for each PackageItem element and fills ProductBvin, LineItemBvin and
     * Quantity from its child elements. Quantities stay as text, such as 2.00, and callers cut
     * them at the dot. On a parse error the items completed so far are returned, so callers get an
     * empty list for null or unparsable input.
     */
    public List<PackageItem> parseItemsXMLWithPull(String xmlData) {
        List<PackageItem> packageItems = new ArrayList<>();
        PackageItem item = null;
        try{
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(xmlData));
            int eventType = xmlPullParser.getEventType();
            while(eventType != XmlPullParser.END_DOCUMENT){
                String nodeName = xmlPullParser.getName();
                switch (eventType){
                    case XmlPullParser.START_TAG:{       //开始解析某个节点
                        if("PackageItem".equals(nodeName)){
                            // A new object for each element, so values from sibling elements are
                            // not mixed together.
                            item = new PackageItem();
                        }else if("ProductBvin".equals(nodeName)){
                            item.setProductBvin(xmlPullParser.nextText());
                        }else if("LineItemBvin".equals(nodeName)){
                            item.setLineItemBvin(xmlPullParser.nextText());
                        }else if("Quantity".equals(nodeName)){
                            item.setQuantity(xmlPullParser.nextText());
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG:{
                        if("PackageItem".equals(nodeName)){
                            // An item is added only at its closing tag, so an element cut short by
                            // a parse error is left out.
                            packageItems.add(item);
                        }
                        break;
                    }
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return packageItems;
    }

    /**
     * Fills the header, address fields and both lists from one response. Each section runs only
     * when its part of the response is non-null. New adapters replace the old ones, and installing
     * them with setAdapter is what makes the lists redraw.
     */
    private void updateOrderDetail(OrderResponse orderResponse) {
        if (orderResponse.getOrder() != null) {
            OrderWithBLOBs order = orderResponse.getOrder();
            mOrderWithBLOBs = order;

            toolbar.setTitle("订单号： " + orderResponse.getOrder().getOrdernumber());
            // Stored for the menu check that blocks scanning of a fully shipped order.
            ShippingStatusStr = parseShippingStatus(orderResponse.getOrder().getShippingstatus());
            toolbar.setSubtitle("物流状态： " + ShippingStatusStr);

            // The order keeps its shipping address as an XML string; parseAddressXMLWithPull turns
            // it into an Address.
            Address address = parseAddressXMLWithPull(order.getShippingaddress());

            TextView clientNameTextView = (TextView) findViewById(R.id.activity_scan_to_shipping_client_name_text_view_display);
            clientNameTextView.setText(address.getFirstName() + " " + address.getLastName());

            TextView telephoneTextView = (TextView) findViewById(R.id.activity_scan_to_shipping_client_telephone_text_view_display);
            telephoneTextView.setText(address.getPhone());

            TextView provinceTextView = (TextView) findViewById(R.id.activity_scan_to_shipping_province_text_view_display);
            provinceTextView.setText(address.getCountyName() + ", " + address.getPostalCode());

            TextView addressTextView = (TextView) findViewById(R.id.activity_scan_to_shipping_detail_address_text_view_display);
            addressTextView.setText(address.getCity() + ", " + address.getLine1() + ", " + address.getLine2() +
                    ", " + address.getLine3());
        }

        if (orderResponse.getOrderPackages() != null) {
            List<OrderPackage> orderPackages = orderResponse.getOrderPackages();

            // Runs before the product adapter below is installed, so the product rows bind with
            // fresh ProductsPrepareData.
            CalculatePrepareNumber(orderPackages);

            // A new adapter for each load, replacing any rows from an earlier load.
            mPackageInfoListAdapter = new ScanShippingPackageListAdapter();
            mPackageInfoListAdapter.refreshData(orderPackages);
            mPackageInfoList.setAdapter(mPackageInfoListAdapter);
        }

        if (orderResponse.getLineItems() != null) {
            List<LineItemResponse> lineItemResponses = orderResponse.getLineItems();
            // Kept for the bvin-to-name lookups made by the package detail rows and by the modify
            // button.
            mOrderLineItems = lineItemResponses;

            mProductInfoListAdapter = new ScanShippingProductsListAdapter();
            mProductInfoListAdapter.refreshData(lineItemResponses);
            mProductInfoList.setAdapter(mProductInfoListAdapter);
        }
    }

    /**
     * Sums, per product bvin, the quantities of items in packages that still have no tracking
     * number, taking only the text before the dot. Two such packages holding 2.00 and 3.00 of one
     * product give 5. A new map is created even when the list is empty, so the previous counts are
     * always dropped.
     */
    private void CalculatePrepareNumber(List<OrderPackage> orderPackages) {
        ProductsPrepareData = new HashMap<>();

        for (int i = 0; i < orderPackages.size(); i++) {
            OrderPackage currentPackage = orderPackages.get(i);
            String TrackingNumber = currentPackage.getTrackingnumber();
            // Only packages without a tracking number count as prepared but not yet shipped
            if (TrackingNumber == null || TrackingNumber.length() <= 0) {
                List<PackageItem> packageItems = parseItemsXMLWithPull(currentPackage.getItems());
                for (int j = 0; j < packageItems.size(); j++) {
                    PackageItem item = packageItems.get(j);
                    String ProductBvin = item.getProductBvin();
                    Integer number = ProductsPrepareData.get(ProductBvin);
                    // An existing entry of 0 or less is overwritten instead of added to.
                    if (number != null && number > 0) {
                        // A non-numeric quantity makes Integer.valueOf throw out of this method.
                        number += Integer.valueOf(item.getQuantity().split("\\.")[0]);
                        ProductsPrepareData.put(ProductBvin, number);
                    } else {
                        ProductsPrepareData.put(ProductBvin, Integer.valueOf(item.getQuantity().split("\\.")[0]));
                    }
                }
            }
        }
    }

    /**
     * Looks for the line item whose product id equals the package item's product bvin and copies
     * the product name and SKU from it. When nothing matches, the returned object has no fields
     * set, not even the package item.
     */
    private PackageItemWithProductInfo extendPackageItemWithSkuAndProductName(PackageItem packageItem) {
        PackageItemWithProductInfo newPackageItem = new PackageItemWithProductInfo();
        for (LineItemResponse lineItemResponse : mOrderLineItems) {
            LineItemWithBLOBs singleLineItem = lineItemResponse.getLineItem();
            if (singleLineItem != null) {
                if (singleLineItem.getProductid().equals(packageItem.getProductBvin())) {
                    newPackageItem.setPackageItem(packageItem);
                    newPackageItem.setProductName(singleLineItem.getProductname());
                    newPackageItem.setProductSku(singleLineItem.getProductsku());
                    break;
                }
            }
        }
        return newPackageItem;
    }

    /**
     * Turns the order's numeric shipping code into display text. Codes 1, 2 and 3 each have their
     * own text, and 0 shares one text with every other value. The menu compares against the code 3
     * text, so the two must be changed together.
     */
    private String parseShippingStatus(int ShippingCode) {
        String ShippingStatusStr = null;
        switch (ShippingCode) {
            case 0: {
                ShippingStatusStr = "未知状态";
                break;
            }

            case 1: {
                ShippingStatusStr = "未发货";
                break;
            }

            case 2: {
                ShippingStatusStr = "部分发货";
                break;
            }

            case 3: {
                ShippingStatusStr = "已发货";
                break;
            }

            default: {
                ShippingStatusStr = "未知状态";
                break;
            }
        }

        return ShippingStatusStr;
    }

    /**
     * Fetches the product's stock batches. If any exist, it opens BatchSetActivity with the list,
     * the product name and SKU, and the package's current quantity for that product; a null or
     * empty list shows a toast instead. The dialog is hidden on both success and error.
     */
    private void DownloadProductBatchList(String ProductBvin,
                                          String ProductName,
                                          String ProductSKU,
                                          int CurrentPackageQuantity) {
        showProgressDialog("加载数据中，请稍后...");
        attachAsyncTaskResult(
                new ApiGetProductBatchList(this, ProductBvin),
                new AsyncResult<ApiGetProductBatchList.Response>() {
                    @Override
                    public void onSuccess(ApiGetProductBatchList.Response response) {
                        hideProgressDialog();
                        if (response != null) {
                            List<ProductInventoryInLogForListing> data = response.getProductBatchList();
                            if (data != null && data.size() > 0) {
                                Intent intent = new Intent(ScanToShippingActivity.this, BatchSetActivity.class);
                                // The cast to Serializable throws at runtime if the list class
                                // does not implement it. The extra keys are literal strings, so
                                // BatchSetActivity must read them back with exactly the same text.
                                intent.putExtra("设置商品批次信息", (Serializable) data);
                                intent.putExtra("在设置批次界面显示商品名称",ProductName);
                                intent.putExtra("在设置批次界面显示商品SKU",ProductSKU);
                                intent.putExtra(Const.CURRENT_PACKAGE_QUANTITY_FOR_BATCH,CurrentPackageQuantity);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ScanToShippingActivity.this.startActivity(intent);
                            } else {
                                ToastUtil.showToast(ScanToShippingActivity.this, "该商品无可出库批次！");
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        hideProgressDialog();
                        ToastUtil.showToast(ScanToShippingActivity.this, "后台数据出现错误！");
                    }
                }
        );
    }

    /**
     * Unregisters both receivers registered in onCreate. Android throws IllegalArgumentException
     * when a receiver that is not registered is unregistered, so registration and unregistration
     * must stay paired one to one.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(ShippingPackageBroadcastReceiver);
        unregisterReceiver(ScanToPrepareProductBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Any matching broadcast reloads the current order; the intent's extras are ignored.
     */
    BroadcastReceiver ShippingPackageBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            doGetOrderInfo(OrderBvin);
        }
    };

    /**
     * Receives each scan from the scanner screen: the SKU under the key "Intent Tag SKU" and the
     * once-mode flag. The flag defaults to false, which means one unit per scan.
     */
    BroadcastReceiver ScanToPrepareProductBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("QR_SCAN_FINISHED", "Scan activity add one product successfully!");

            String SkuStr = intent.getStringExtra("Intent Tag SKU");
            boolean IsOnceMode = intent.getBooleanExtra("Tag to decide continue mode or once mode",false);
            // Without line items no SKU can match, so an empty list gets its own toast.
            if (mProductInfoListAdapter.lineItemResponseArrayList != null && mProductInfoListAdapter.lineItemResponseArrayList.size() > 0) {
                CalculateCountInOrder(SkuStr,IsOnceMode);
            } else {
                ToastUtil.showToast(ScanToShippingActivity.this, "订单配送商品列表为空！");
            }


            // Sends the refresh action one second after handling a scan, whether or not the scan
            // was accepted. The Handler uses the looper of the current thread, which is the main
            // thread for a receiver registered this way.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent RefreshScanIntent = new Intent("Send.Broadcast.To.Refresh.QR");
                    sendBroadcast(RefreshScanIntent);
                }
            }, 1000);
        }
    };

    /**
     * Handles scanner results. For code 101, the returned SCAN_RESULT is compared with the SKU of
     * the row at CurrentPosition, and a match sends a Boolean payload to that row. For code 102,
     * all product rows are redrawn if the package has any counts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCAN_TO_SHIPPING_REQUEST_CODE: {
                switch (resultCode) {
                    case RESULT_OK: {
                        String SKUScan = data.getStringExtra("SCAN_RESULT");
                        int position = CurrentPosition;
                        if (mProductInfoListAdapter.lineItemResponseArrayList != null && mProductInfoListAdapter.lineItemResponseArrayList.size() > 0) {
                            LineItemResponse lineItemResponse = mProductInfoListAdapter.lineItemResponseArrayList.get(position);
                            LineItemWithBLOBs lineItemWithBLOBs = lineItemResponse.getLineItem();
                            String SKUProduct = lineItemWithBLOBs.getProductsku();
                            if (SKUProduct != null && SKUProduct.length()  > 0 && SKUProduct.equals(SKUScan)) {
                                Boolean value = true;
                                // Passing a payload routes the bind to the three-argument
                                // onBindViewHolder, which handles a Boolean payload without a full
                                // rebind.
                                mProductInfoListAdapter.notifyItemChanged(position,value);
                            } else {
                                ToastUtil.showToast(ScanToShippingActivity.this,"扫码配货失败！商品不匹配！");
                            }

                        } else {
                            ToastUtil.showToast(ScanToShippingActivity.this,"订单商品数据为空异常！");
                        }

                        break;
                    }

                    default: {
                        break;
                    }
                }
                break;
            }

            case SCAN_TO_SHIPPTING_REQUEST_CODE_ONE_BY_ONE_MODE: {
                switch (resultCode) {
                    case RESULT_OK: {
                        // The scan broadcasts have already updated the counts; this only redraws
                        // the rows so they show CurrentScanPackage. When no counts exist yet,
                        // nothing is redrawn.
                        if (CurrentScanPackage != null && CurrentScanPackage.size() > 0) {
                            mProductInfoListAdapter.notifyDataSetChanged();
                        }
                        break;
                    }

                    default: {
                        break;
                    }
                }
                break;
            }

            default: {
                break;
            }
        }
    }

    /**
     * Writes the count for the line item's product into ProductsInCurrentPackage. A row for the
     * same product bvin gets the new count as text; otherwise a new row is added. Scans use this
     * version; the view holder has its own version for the plus and minus buttons.
     */
    private void UpdatePackageInformation(LineItemResponse lineItemResponse, Integer Count) {
        HashMap<String,Object> map = new HashMap<>();
        Product CurrentProduct = lineItemResponse.getProduct();
        map.put(Const.CURRENT_PRODUCT_IN_PACKAGE,CurrentProduct);
        map.put(Const.CURRENT_PRODUCT_COUNT,String.valueOf(Count));
        map.put(Const.CURRENT_LINEITEM_IN_PACKAGE,lineItemResponse.getLineItem());
        if (ProductsInCurrentPackage != null && ProductsInCurrentPackage.size() > 0) {
            boolean hasItem = false;
            for (int i = 0; i < ProductsInCurrentPackage.size(); i ++) {
                HashMap<String,Object> temp = ProductsInCurrentPackage.get(i);
                Product TempProduct = (Product) temp.get(Const.CURRENT_PRODUCT_IN_PACKAGE);
                // Rows are matched by product bvin, so two line items for the same product share
                // one row.
                if (CurrentProduct.getBvin().equals(TempProduct.getBvin())) {
                    temp.put(Const.CURRENT_PRODUCT_COUNT, String.valueOf(Count));
                    hasItem = true;
                    break;
                }
            }
            if (!hasItem) {
                ProductsInCurrentPackage.add(map);
            }
        } else {
            // Covers both null and empty: a new list is started with this single row.
            ProductsInCurrentPackage = new ArrayList<>();
            ProductsInCurrentPackage.add(map);
        }
    }

    /**
     * One row per order line item, showing SKU, name, price, ordered, shipped, prepared and
     * current package counts. Rows read the activity's CurrentScanPackage and ProductsPrepareData
     * at bind time, so a redraw is enough to show changed counts.
     */
    class ScanShippingProductsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        /**
         * Package-visible; the activity reads it directly to check for rows and to match SKUs.
         */
        List<LineItemResponse> lineItemResponseArrayList = new ArrayList<>();

        public ScanShippingProductsListAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ScanToShippingActivity.this)
                    .inflate(R.layout.scan_to_shipping_product_info_list_item, parent, false);
            return new ScanShippingProductsListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            ScanShippingProductsListViewHolder productHolder = (ScanShippingProductsListViewHolder) holder;
            if (!payloads.isEmpty()) {
                if (payloads.get(0) instanceof Boolean) {
                    Boolean value = (Boolean) payloads.get(0);
                    if (value) {
                    }
                }
            } else {
                // The base class forwards a payload-free call to the two-argument bind below,
                // which redraws the whole row.
                super.onBindViewHolder(holder, position, payloads);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ScanShippingProductsListViewHolder viewHolder = (ScanShippingProductsListViewHolder) holder;
            LineItemResponse lineItemResponse = lineItemResponseArrayList.get(position);
            LineItemWithBLOBs lineItemWithBLOBs = lineItemResponse.getLineItem();
            if (lineItemWithBLOBs != null) {
                viewHolder.mSKUNumberTV.setText(lineItemWithBLOBs.getProductsku());
                viewHolder.mProductNameTV.setText(lineItemWithBLOBs.getProductname());
            }

            // Price text is cut at the dot, so 12.50 is shown as ¥12. It stays 0 when there is no
            // product record.
            String price = "0";
            Product lineItemProduct = lineItemResponse.getProduct();
            if (lineItemProduct != null) {
                price = lineItemProduct.getSiteprice();
                if (price != "" && price.indexOf(".") > 0) {
                    price = price.substring(0, price.indexOf("."));
                }

                String ProductBvin = lineItemProduct.getBvin();
                // The prepared count is looked up by product bvin; a missing map or a non-positive
                // value shows 0.
                if (ProductsPrepareData != null && ProductsPrepareData.size() > 0) {
                    Integer PrepareNumber = ProductsPrepareData.get(ProductBvin);
                    if (PrepareNumber != null && PrepareNumber > 0) {
                        viewHolder.PrepareNumberTV.setText(String.valueOf(PrepareNumber));
                    } else {
                        viewHolder.PrepareNumberTV.setText("0");
                    }
                } else {
                    viewHolder.PrepareNumberTV.setText("0");
                }
            } else {
                // With no product record, the SKU and name fields both show the same warning text,
                // replacing what the line item set above.
                viewHolder.mSKUNumberTV.setText("<该商品已从后台下架，请联系管理员确认！>");
                viewHolder.mProductNameTV.setText("<该商品已从后台下架，请联系管理员确认！>");
            }

            String quantity = "";
            String quantityShipped = "";
            if (lineItemWithBLOBs != null) {

                quantity = lineItemWithBLOBs.getQuantity().toPlainString();
                if (quantity != "" && quantity.indexOf(".") > 0) {
                    quantity = quantity.substring(0, quantity.indexOf("."));
                }

                quantityShipped = lineItemWithBLOBs.getQuantityshipped().toPlainString();
                if (quantityShipped != "" && quantityShipped.indexOf(".") > 0) {
                    quantityShipped = quantityShipped.substring(0, quantityShipped.indexOf("."));
                }
            }

            if (price == "") {
                price = "0";
            }

            if (quantity == "") {
                quantity = "0";
            }

            if (quantityShipped == "") {
                quantityShipped = "0";
            }

            viewHolder.mProductPriceTV.setText("¥" + price);
            viewHolder.OrderedNumberTV.setText(quantity);
            viewHolder.ShippedNumberTV.setText(quantityShipped);

            // The current count comes from CurrentScanPackage by SKU and defaults to 0. After a
            // package is sent the map is empty, so every row shows 0.
            if (CurrentScanPackage != null && CurrentScanPackage.size() > 0 && lineItemWithBLOBs.getProductsku() != null) {
                Integer CurrentNumber = CurrentScanPackage.get(lineItemWithBLOBs.getProductsku());
                if (CurrentNumber == null) {
                    CurrentNumber = 0;
                }
                viewHolder.CurrentNumberTV.setText(String.valueOf(CurrentNumber));
            } else {
                viewHolder.CurrentNumberTV.setText("0");
            }

            // The plus and minus buttons are hidden again on every bind; the manual button shows
            // them until the row is next bound.
            viewHolder.AddProduct.setVisibility(View.INVISIBLE);
            viewHolder.MinusProduct.setVisibility(View.INVISIBLE);

            try{
                Integer QuantityInt = Integer.valueOf(quantity);
                Integer ShippedNumberInt = Integer.valueOf(quantityShipped);
            }catch (Exception e){
            }
        }

        /**
         * Keeps the given list itself. Callers install the adapter afterwards, and that is what
         * makes the list draw it.
         */
        public void refreshData(List<LineItemResponse> lineItemResponses) {
            this.lineItemResponseArrayList = lineItemResponses;
        }

        @Override
        public int getItemCount() {
            return lineItemResponseArrayList.size();
        }

        /**
         * Holds one product row's views. All four buttons share one click handler, which reads the
         * counts back from the text shown in the row.
         */
        class ScanShippingProductsListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView mSKUNumberTV;
            TextView mProductPriceTV;
            TextView mProductNameTV;
            TextView OrderedNumberTV;
            TextView ShippedNumberTV;
            TextView CurrentNumberTV;
            TextView PrepareNumberTV;
            AppCompatButton AddProduct;
            AppCompatButton MinusProduct;
            AppCompatButton SetProductBatchButton;
            AppCompatButton ManualPrepareProductButton;

            public ScanShippingProductsListViewHolder(View view) {
                super(view);

                mSKUNumberTV = (TextView)view.findViewById(R.id.scan_shipping_product_info_SKU_text_view_for_display);
                mProductPriceTV = (TextView)view.findViewById(R.id.scan_shipping_product_info_product_price_text_view_for_display);
                mProductNameTV = (TextView)view.findViewById(R.id.scan_shipping_product_info_product_name_text_view_for_display);
                OrderedNumberTV = (TextView)view.findViewById(R.id.scan_shipping_product_item_ordered_number_text_view_display);
                ShippedNumberTV = (TextView)view.findViewById(R.id.scan_shipping_product_item_shipped_number_text_view_display);
                CurrentNumberTV = (TextView)view.findViewById(R.id.scan_shipping_product_item_current_number_text_view_display);
                PrepareNumberTV = (TextView)view.findViewById(R.id.scan_shipping_product_item_prepare_number_text_view_display);
                AddProduct = (AppCompatButton) view.findViewById(R.id.scan_shipping_set_product_send_number_add_button);
                MinusProduct = (AppCompatButton) view.findViewById(R.id.scan_shipping_set_product_send_number_minus_button);
                SetProductBatchButton = (AppCompatButton) view.findViewById(R.id.scan_shipping_product_info_to_set_product_batch_button);
                ManualPrepareProductButton = (AppCompatButton) view.findViewById(R.id.scan_shipping_product_info_manual_to_set_product_number_button);

                AddProduct.setOnClickListener(this);
                MinusProduct.setOnClickListener(this);
                SetProductBatchButton.setOnClickListener(this);
                ManualPrepareProductButton.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Batch setting needs a positive current count, taken from the row text that bind
                // and the plus and minus buttons write.
                if (v.getId() == SetProductBatchButton.getId()) {
                        int position = getAdapterPosition();

                        String StrNumber = CurrentNumberTV.getText().toString();
                        // This class writes the row text only as a number, and this parse depends
                        // on that.
                        int CurrentPackageQuantity = Integer.valueOf(StrNumber);
                        if (CurrentPackageQuantity > 0) {
                            LineItemResponse lineItemResponse = lineItemResponseArrayList.get(position);
                            Product lineItemProduct = lineItemResponse.getProduct();
                            String ProductBvin = lineItemProduct.getBvin();
                            String ProductSKU = lineItemProduct.getSku();
                            String ProductName = lineItemProduct.getProductname();
                            if (ProductBvin != null && ProductBvin.length() > 0) {
                                DownloadProductBatchList(ProductBvin,ProductName,ProductSKU,CurrentPackageQuantity);
                            } else {
                                ToastUtil.showToast(ScanToShippingActivity.this,"商品的BVIN号码有误！");
                            }
                        } else {
                            ToastUtil.showToast(ScanToShippingActivity.this,"配货商品数量为0，无需设置批次！");
                        }

                } else if (v.getId() == ManualPrepareProductButton.getId()) {
                    // Manual mode only shows the buttons; counts change when they are pressed.
                    AddProduct.setVisibility(View.VISIBLE);
                    MinusProduct.setVisibility(View.VISIBLE);
                } else if (v.getId() == AddProduct.getId()) {
                    String StrCurrentNumber = CurrentNumberTV.getText().toString();
                    String StrOrderedNumber = OrderedNumberTV.getText().toString();
                    String StrShippedNumber = ShippedNumberTV.getText().toString();
                    int CurrentNumber = 0;
                    int OrderedNumber = 0;
                    int ShippedNumber = 0;
                    int PrepareNumber = 0;
                    // Values are read from the row text in order; a parse failure leaves that
                    // value and every later one at 0.
                    try {
                        CurrentNumber = Integer.valueOf(StrCurrentNumber);
                        OrderedNumber = Integer.valueOf(StrOrderedNumber);
                        ShippedNumber = Integer.valueOf(StrShippedNumber);
                        PrepareNumber = Integer.valueOf(PrepareNumberTV.getText().toString());
                    } catch (Exception e) {

                    }

                    // Same cap as scanning: ordered minus shipped minus prepared. With 4 ordered,
                    // 1 shipped, 1 prepared and a current count of 2, the button shows the
                    // over-limit toast.
                    if (CurrentNumber < (OrderedNumber - ShippedNumber - PrepareNumber)) {
                        CurrentNumber += 1;
                        CurrentNumberTV.setText(String.valueOf(CurrentNumber));

                        // The new text is set first, so the inner UpdatePackageInformation copies
                        // the updated count into both package maps.
                        int position = getAdapterPosition();
                        UpdatePackageInformation(position, CurrentNumberTV.getText().toString());
                    } else {
                        ToastUtil.showToast(ScanToShippingActivity.this, "已超出本次允许发货量！");
                    }
                } else if (v.getId() == MinusProduct.getId()) {
                    String StrCurrentNumber = CurrentNumberTV.getText().toString();
                    int CurrentNumber = 0;
                    try {
                        CurrentNumber = Integer.valueOf(StrCurrentNumber);
                    } catch (Exception e) {

                    }

                    // Minus stops at 0. A product lowered to 0 keeps its row in
                    // ProductsInCurrentPackage with a count of "0" instead of being removed.
                    if (CurrentNumber > 0) {
                        CurrentNumber -= 1;
                        CurrentNumberTV.setText(String.valueOf(CurrentNumber));

                        int position = getAdapterPosition();
                        UpdatePackageInformation(position,CurrentNumberTV.getText().toString());
                    } else {
                        ToastUtil.showToast(ScanToShippingActivity.this, "发货量不能为负数！");
                    }
                }
            }

            /**
             * Unlike the activity method with the same name, this one takes the count as text and
             * also stores it in CurrentScanPackage under the line item's SKU. The package row
             * therefore holds exactly the text shown in the row.
             */
            private void UpdatePackageInformation(int position,String count) {
                LineItemResponse lineItemResponse = lineItemResponseArrayList.get(position);
                Product CurrentProduct = lineItemResponse.getProduct();
                String CurrentCount = count;
                // Scans count on from the number set here.
                CurrentScanPackage.put(lineItemResponse.getLineItem().getProductsku(), Integer.valueOf(count));

                HashMap<String,Object> map = new HashMap<>();
                map.put(Const.CURRENT_PRODUCT_IN_PACKAGE,CurrentProduct);
                map.put(Const.CURRENT_PRODUCT_COUNT,CurrentCount);
                map.put(Const.CURRENT_LINEITEM_IN_PACKAGE,lineItemResponse.getLineItem());

                if (ProductsInCurrentPackage != null && ProductsInCurrentPackage.size() > 0) {
                    boolean hasItem = false;
                    for (int i = 0; i < ProductsInCurrentPackage.size(); i ++) {
                        HashMap<String,Object> temp = ProductsInCurrentPackage.get(i);
                        Product TempProduct = (Product) temp.get(Const.CURRENT_PRODUCT_IN_PACKAGE);

                        // Matched by product bvin, the same way as in the activity version.
                        if (CurrentProduct.getBvin().equals(TempProduct.getBvin())) {
                            temp.put(Const.CURRENT_PRODUCT_COUNT,count);
                            hasItem = true;
                            break;
                        }
                    }
                    if (!hasItem) {
                        ProductsInCurrentPackage.add(map);
                    }
                } else {
                    ProductsInCurrentPackage = new ArrayList<>();
                    ProductsInCurrentPackage.add(map);
                }
            }
        }
    }

    /**
     * One row per existing package of the order. Each row shows its tracking number, ship date, a
     * nested list of its items with non-zero quantities, and a button to edit the package.
     */
    class ScanShippingPackageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<OrderPackage> orderPackageList = new ArrayList<>();

        public ScanShippingPackageListAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ScanToShippingActivity.this)
                    .inflate(R.layout.scan_to_shipping_package_list_item, parent, false);
            return new ScanShippingPackagesListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ScanShippingPackagesListViewHolder viewHolder = (ScanShippingPackagesListViewHolder) holder;

            LinearLayoutManager layoutManager = new LinearLayoutManager(ScanToShippingActivity.this);
            viewHolder.PackageDetailListRecyclerView.setLayoutManager(layoutManager);
            viewHolder.PackageDetailListRecyclerView.addItemDecoration(new ScanShippingClassItemDecoration(ScanToShippingActivity.this));
            viewHolder.PackageDetailListRecyclerView.setItemAnimator(new DefaultItemAnimator());      //设置增加或删除条目的动画

            // The package's tracking number is both shown in the row and used below to decide
            // whether the edit button is visible.
            OrderPackage orderPackage = orderPackageList.get(position);
            String TrackingNumber = orderPackage.getTrackingnumber();
            viewHolder.mTrackNumberTV.setText(TrackingNumber);

            // UtilsTools.NewStampToDate turns the ship date into display text.
            String DataDisplay = UtilsTools.NewStampToDate(orderPackage.getShipdate());
            viewHolder.mShipDateTV.setText(DataDisplay);

            List<PackageItem> packageItems = parseItemsXMLWithPull(orderPackage.getItems());

            // Items whose quantity is empty or "0" before the dot are dropped before display. Both
            // 0.00 and 0.50 are dropped, since only the integer part is checked.
            List<PackageItem> ZeroQuantityItems = new ArrayList<>();
            int PackageSize = packageItems.size();
            for (int i = 0; i < PackageSize; i ++) {
                PackageItem currentItem = packageItems.get(i);
                String quantity  = ((currentItem.getQuantity()).split("\\."))[0];
                if (quantity != null && quantity.length() > 0) {
                    if (quantity.equals("0")) {
                        ZeroQuantityItems.add(currentItem);
                    }
                } else {
                    ZeroQuantityItems.add(currentItem);
                }

            }
            if (ZeroQuantityItems != null && ZeroQuantityItems.size() > 0) {
                packageItems.removeAll(ZeroQuantityItems);
            }

            // A package whose items were all dropped gets no nested adapter.
            if (packageItems != null && packageItems.size() > 0) {
                ProductDetailListAdapter adapter = new ProductDetailListAdapter(packageItems);
                viewHolder.PackageDetailListRecyclerView.setAdapter(adapter);
            }

            // Reads the role of the current user stored in BackgroundSingleTon; the role text
            // decides whether the edit button is visible.
            String CurrentUserRole = BackgroundSingleTon.getInstance().getCurrentUser().getUserCurrentRole();

            //管理员始终显示修改按钮，其他角色在已有物流单号时隐藏修改按钮
            if (CurrentUserRole.equals("超级管理员") || CurrentUserRole.equals("物流部主管")) {
                viewHolder.ModifyTrackingNumberBtn.setVisibility(View.VISIBLE);
            } else {
                // A null or empty tracking number counts as none, which keeps the edit button
                // visible for every role.
                if (TrackingNumber == null || TrackingNumber.length() == 0) {
                    viewHolder.ModifyTrackingNumberBtn.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ModifyTrackingNumberBtn.setVisibility(View.INVISIBLE);
                }
            }
        }

        public void refreshData(List<OrderPackage> orderPackages) {
            this.orderPackageList = orderPackages;
        }

        @Override
        public int getItemCount() {
            return orderPackageList.size();
        }

        class ScanShippingPackagesListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

            AppCompatButton ModifyTrackingNumberBtn;
            RecyclerView PackageDetailListRecyclerView;
            TextView mTrackNumberTV;
            TextView mShipDateTV;
            TextView mShipModeTV;

            public ScanShippingPackagesListViewHolder(View view) {
                super(view);

                ModifyTrackingNumberBtn = (AppCompatButton) view.findViewById(R.id.scan_shipping_package_info_modify_tracking_number_button);
                PackageDetailListRecyclerView = (RecyclerView) view.findViewById(R.id.scan_shipping_package_detail_list_recycler_view);
                mTrackNumberTV = (TextView) view.findViewById(R.id.scan_shipping_package_info_tracking_number_text_view_for_display);
                mShipDateTV = (TextView) view.findViewById(R.id.scan_shipping_package_info_date_text_view_for_display);
                mShipModeTV = (TextView) view.findViewById(R.id.scan_shipping_package_info_shipping_by_text_view_for_display);

                ModifyTrackingNumberBtn.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Stores the package and its item list, with names and SKUs, in
                // BackgroundSingleTon, then opens ModifyPackageActivity. The items are filtered
                // for zero quantities the same way as in the row.
                if (v.getId() == ModifyTrackingNumberBtn.getId()) {
                    int position = getAdapterPosition();
                    OrderPackage orderPackage = orderPackageList.get(position);
                    // The package is stored first, then the item list below, so both are in the
                    // singleton before the next screen starts.
                    BackgroundSingleTon.getInstance().setOrderPackage(orderPackage);
                    List<PackageItem> packageItems = parseItemsXMLWithPull(orderPackage.getItems());

                    List<PackageItem> ZeroQuantityItems = new ArrayList<>();
                    int PackageSize = packageItems.size();
                    for (int i = 0; i < PackageSize; i ++) {
                        PackageItem currentItem = packageItems.get(i);
                        String quantity  = ((currentItem.getQuantity()).split("\\."))[0];
                        if (quantity != null && quantity.length() > 0) {
                            if (quantity.equals("0")) {
                                ZeroQuantityItems.add(currentItem);
                            }
                        } else {
                            ZeroQuantityItems.add(currentItem);
                        }

                    }
                    if (ZeroQuantityItems != null && ZeroQuantityItems.size() > 0) {
                        packageItems.removeAll(ZeroQuantityItems);
                    }

                    // When no items remain, an empty list is stored, so the next screen does not
                    // see the list left from an earlier package.
                    if (packageItems != null & packageItems.size() > 0) {
                        ArrayList<PackageItemWithProductInfo> PackageProductInfoList = new ArrayList<>();
                        for (int i = 0; i < packageItems.size(); i++) {
                            PackageItem item = packageItems.get(i);
                            PackageItemWithProductInfo newPackageItem = extendPackageItemWithSkuAndProductName(item);
                            PackageProductInfoList.add(newPackageItem);
                        }
                        BackgroundSingleTon.getInstance().setPackageProductInfoList(PackageProductInfoList);
                    } else {
                        ArrayList<PackageItemWithProductInfo> PackageProductInfoList = new ArrayList<>();
                        BackgroundSingleTon.getInstance().setPackageProductInfoList(PackageProductInfoList);
                    }

                    Intent intent = new Intent(ScanToShippingActivity.this, ModifyPackageActivity.class);
                    startActivity(intent);
                }
            }
        }

        /**
         * Nested list of one package's items. Each bind looks up the product name and SKU in the
         * order's line items and shows the quantity cut at the dot.
         */
        class ProductDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

            private List<PackageItem> mList;

            public ProductDetailListAdapter(List<PackageItem> list) {
                mList = list;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(ScanToShippingActivity.this)
                        .inflate(R.layout.package_detail_info_list_item, parent, false);

                return new ProductDetailListViewHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ProductDetailListViewHolder viewHolder = (ProductDetailListViewHolder) holder;
                PackageItem item = mList.get(position);

                if (item != null) {
                    // Relies on the lookup finding a line item for the item's product bvin; the
                    // quantity is then read through the copy attached to the result.
                    PackageItemWithProductInfo newPackageItem = extendPackageItemWithSkuAndProductName(item);

                    // Shows only the text before the dot, so 3.00 appears as 3.
                    String[] StrArray = (newPackageItem.getPackageItem().getQuantity()).split("\\.");
                    viewHolder.ProductNumberTV.setText(StrArray[0]);
                    viewHolder.ProductNameTV.setText(newPackageItem.getProductName());
                    viewHolder.SKUTV.setText(newPackageItem.getProductSku());
                }
            }

            @Override
            public int getItemCount() {
                return mList.size();
            }

            class ProductDetailListViewHolder extends RecyclerView.ViewHolder{
                private TextView ProductNameTV;
                private TextView SKUTV;
                private TextView ProductNumberTV;

                public ProductDetailListViewHolder(View view) {
                    super(view);
                    ProductNameTV = (TextView) view.findViewById(R.id.package_detail_list_product_name_for_display);
                    SKUTV = (TextView) view.findViewById(R.id.package_detail_list_product_sku_for_display);
                    ProductNumberTV = (TextView) view.findViewById(R.id.package_detail_list_product_number_for_display);
                }
            }
        }
    }

    /**
     * Adds the badge_height_padding dimension, in pixels, as space below every item of a list it
     * decorates.
     */
    class ScanShippingClassItemDecoration extends RecyclerView.ItemDecoration {

        private int dividerHeight;

        public ScanShippingClassItemDecoration(Context context) {
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = dividerHeight;
        }
    }

    /**
     * Broadcasts REFRESH_ACTION after the default back handling, so other screens listening for it
     * can reload; finish is also called explicitly.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(REFRESH_ACTION);
        sendBroadcast(intent);
        finish();
    }
}
