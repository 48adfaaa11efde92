/*
 * Lets a user edit or delete one order package that an earlier screen stored in
 * BackgroundSingleTon. The tracking number is kept in trackingNumberEditText in the form
 * "CODE-number". The company code comes from the spinner, and the number is either scanned through
 * CaptureActivity or typed after ticking the manual-input checkbox. On submit, the package's Items
 * XML is parsed into PackageItem objects and sent to the update API together with the tracking
 * number and the package bvin. Both a successful update and a successful delete broadcast
 * "Send.Message.To.Scan" and close the screen, while a RecyclerView lists the package's products
 * from the singleton.
 */
package cn.alradex.alradex.BackgroundAdmin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.BackgroundAdmin.module.PackageItem;
import cn.alradex.alradex.BackgroundAdmin.module.PackageItemWithProductInfo;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.login.api.AppUser;
import cn.alradex.alradex.order.api.ApiDeletePackageItems;
import cn.alradex.alradex.order.api.ApiUpdatePackageTrackingNumber;
import cn.alradex.alradex.order.api.module.OrderPackage;

import com.google.zxing.client.android.CaptureActivity;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ModifyPackageActivity extends AsyncTaskActivity {

    /**
     * Anchor view for both confirmation Snackbars: package delete and leaving via the back button.
     */
    private CoordinatorLayout root;
    private Toolbar toolbar;
    private AppCompatSpinner ShippingCompanySpinner;
    private CheckBox ManualInputCheckBox;
    private AppCompatButton sendButton;
    /**
     * Holds the bare scanned number without any company prefix, so that ChangeShippingCompany can
     * rebuild the combined text when the company changes; it is cleared when manual mode starts
     * and when self-pickup is chosen.
     */
    private TextView ShippingNumberTextView;
    /**
     * Holds the combined value that is actually submitted; in scan mode it is filled only by code,
     * from the spinner and the scan result.
     */
    private EditText trackingNumberEditText;
    /**
     * Filled from the singleton only when the delete menu item is tapped, so the role check always
     * uses the current singleton user.
     */
    private AppUser CurrentUser;

    /**
     * Request code for the scanner; onActivityResult handles only results that carry this code.
     */
    private static final int READ_TRACKING_NUMBER_CODE = 0xcc;//请求扫描二维码

    /**
     * True while in scan mode (keyboard input off, scanner allowed) and false while typing
     * manually; it starts true to match the TYPE_NULL input type set in onCreate.
     */
    private boolean ManualInputTag = true;

    /**
     * Set only by ChangeShippingCompany: empty for spinner position 0, a carrier code such as
     * "SF", or the full self-pickup sentence, which the scan menu item compares against.
     */
    private String CompanyCode = "";

    private OrderPackage orderPackage;

    /**
     * Side-channel result of parseItemsXMLWithPull; it must be read right after each call, because
     * every call resets it.
     */
    private boolean ItemsParseFailed = false;

    /**
     * The initial empty list is replaced in onCreate by the singleton's list, which the adapter
     * then reads directly.
     */
    private ArrayList<PackageItemWithProductInfo> PackageProductInfoList = new ArrayList<>();

    private RecyclerView mProductsDetailList;
    private LinearLayoutManager mProdcutsDetailLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_package_layout);

        // Both values must be placed in BackgroundSingleTon by the caller before this activity
        // starts.
        orderPackage = BackgroundSingleTon.getInstance().getOrderPackage();

        PackageProductInfoList = BackgroundSingleTon.getInstance().getPackageProductInfoList();

        if (orderPackage == null)
        {
            ToastUtil.showToast(this,"包裹数据异常！");
            finish();
        }

        root = (CoordinatorLayout) findViewById(R.id.activity_shipping_package_coordinator_layout_modify);

        //title setting
        toolbar = (Toolbar) findViewById(R.id.shipping_package_toolbar_modify);
        // The inflated menu supplies the two items handled below, delete and open scanner.
        toolbar.inflateMenu(R.menu.package_detail_scan_toolbar_modify_menu);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId())
                {
                    case R.id.scan_delete_the_package_button_modify:
                    {
                        // The role is re-read at click time, and only the two role names compared
                        // below may delete packages; every other role gets a toast.
                        CurrentUser = BackgroundSingleTon.getInstance().getCurrentUser();
                        String CurrentUserRole = CurrentUser.getUserCurrentRole();

                        if (CurrentUserRole.equals("超级管理员") ||
                                CurrentUserRole.equals("物流部主管") )
                        {
                            // The delete request is sent only if the user taps the Snackbar action
                            // while it is still shown; if it times out, nothing happens.
                            Snackbar.make(root, "是否确定删除该包裹？", Snackbar.LENGTH_LONG)
                                    .setAction("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            DeletePackage(orderPackage.getBvin());
                                        }
                                    }).setActionTextColor(Color.parseColor("#FF0000")).show();
                        }
                        else
                        {
                            ToastUtil.showToast(ModifyPackageActivity.this,
                                    "非物流主管，无权删除订单包裹！");
                        }
                        break;
                    }
                    case R.id.scan_input_tracking_number_id_modify:
                    {
                        //打开扫描界面扫描条形码或二维码
                        if (ManualInputTag)
                        {
                            // The scanner opens only in scan mode and only when spinner position 1
                            // (self-pickup) is not selected, since that choice stores this exact
                            // sentence in CompanyCode.
                            if (CompanyCode.equals("顾客上门自提，无需物流。"))
                            {
                                ToastUtil.showToast(ModifyPackageActivity.this,
                                        "上门自提，不需要打开扫码器！");
                            }
                            else
                            {
                                Intent intent = new Intent();
                                intent.setClass(ModifyPackageActivity.this, CaptureActivity.class);
                                // The scanned text comes back through onActivityResult under
                                // READ_TRACKING_NUMBER_CODE.
                                startActivityForResult(intent, READ_TRACKING_NUMBER_CODE);
                            }
                        }
                        else
                        {
                            ToastUtil.showToast(ModifyPackageActivity.this,
                                    "手动输入模式不能打开扫码器！");
                        }

                        break;
                    }
                    default:
                        break;
                }
                // Returns true for every item, including unknown ids, which marks each click as
                // handled.
                return true;
            }
        });
        toolbar.setTitle("编辑包裹");

        ShippingNumberTextView = (TextView) findViewById(R.id.shipping_package_shipping_shipping_number_text_view_input_one_modify);

        //初始化下拉菜单
        InitializeSpinner();

        ManualInputCheckBox = (CheckBox) findViewById(R.id.manual_input_checkbox_modify);

        // Toggles on ManualInputTag rather than isChecked, so every checkbox change flips the
        // mode; for example, the first tick goes to manual typing and unticking returns to scan
        // mode. trackingNumberEditText is assigned further down, but this listener only runs on
        // user interaction after onCreate has finished.
        ManualInputCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //切换输入模式时，清空运单号
                if (ManualInputTag)
                {
                    //当前扫码模式，切换到手动输入
                    //打开键盘，清空运单号
                    trackingNumberEditText.setInputType(InputType.TYPE_CLASS_TEXT);//可键盘输入
                    // In manual mode ShippingNumberTextView is empty, so a later company change
                    // rewrites the field to just "CODE-" and replaces any typed text.
                    ShippingNumberTextView.setText("");
                    trackingNumberEditText.setText("");
                    ManualInputTag = false;
                }
                else
                {
                    //当前手动输入，切换回扫码模式
                    //关闭键盘，清空运单号

                    //软键盘不可使用，无法键盘输入（但是可粘贴）
                    trackingNumberEditText.setInputType(InputType.TYPE_NULL);//不可键盘输入（可粘贴）
                    // Clears the field on the way back to scan mode so that no typed text is mixed
                    // with a later scan.
                    trackingNumberEditText.setText("");

                    // Hides the soft keyboard only if the input method manager reports itself
                    // active.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if( imm.isActive()){
                        imm.hideSoftInputFromWindow( buttonView.getApplicationWindowToken() , 0);
                    }

                    ManualInputTag = true;

                }
            }
        });

        sendButton = (AppCompatButton) findViewById(R.id.shipping_package_activity_send_button_modify);
        // Looked up here, after the checkbox listener is registered; the listeners above only use
        // it when they fire later.
        trackingNumberEditText = (EditText) findViewById(R.id.shipping_package_activity_tracking_number_ET_modify);

        //软键盘不可使用，无法键盘输入（但是可粘贴）
        trackingNumberEditText.setInputType(InputType.TYPE_NULL);

        trackingNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The label is the same in both branches; only the background drawable shows
                // whether any tracking text is present.
                String TrackingNumber = trackingNumberEditText.getText().toString();

                if (TrackingNumber != null && TrackingNumber.length() > 0){
                    sendButton.setText("编辑包裹");
                    sendButton.setBackgroundResource(R.drawable.custom_send_package_button);
                }else{
                    sendButton.setText("编辑包裹");
                    sendButton.setBackgroundResource(R.drawable.custom_login_button);
                }
            }
        });//EditText监听函数。

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String TrackingNumber = trackingNumberEditText.getText().toString();

                // Any non-empty text passes, including a bare prefix such as "SF-" that the
                // spinner leaves before a number is scanned.
                if (TrackingNumber != null && TrackingNumber.length() > 0)
                {
                    //解析订单包裹ItemsXMLInfo
                    List<PackageItem> packageItems = parseItemsXMLWithPull(orderPackage.getItems());
                    // Failure is signalled by the flag, not by the list: well-formed XML with no
                    // PackageItem elements gives an empty list, and that list is still submitted.
                    if (ItemsParseFailed)
                    {
                        ToastUtil.showToast(ModifyPackageActivity.this, "包裹数据异常！");
                        return;
                    }

                    //提交编辑请求
                    UpdateTrackingNumber(packageItems,TrackingNumber,orderPackage.getBvin());
                }
                else
                {
                    ToastUtil.showToast(ModifyPackageActivity.this,
                            "编辑模式，提交修改必须填写快递单号！");
                }
            }
        });

        mProductsDetailList = (RecyclerView) findViewById(R.id.package_detail_list_recycler_view_modify);

        mProdcutsDetailLayoutManager = new LinearLayoutManager(this);

        mProductsDetailList.setLayoutManager(mProdcutsDetailLayoutManager);
        // Adds a fixed bottom gap under each product row.
        mProductsDetailList.addItemDecoration(new ModifyPackageActivity.PackageItemDecoration(this));
        mProductsDetailList.setItemAnimator(new DefaultItemAnimator());

        // Set the adapter
        if (PackageProductInfoList != null && PackageProductInfoList.size() > 0) {
            ModifyPackageActivity.PackageListAdapter adapter = new ModifyPackageActivity.PackageListAdapter();
            mProductsDetailList.setAdapter(adapter);
        }
        else if (PackageProductInfoList != null && PackageProductInfoList.size() == 0)
        {
            ModifyPackageActivity.PackageListAdapter adapter = new ModifyPackageActivity.PackageListAdapter();
            mProductsDetailList.setAdapter(adapter);
        }
        else
        {
            ToastUtil.showToast(this,"包裹数据有错误！");
            finish();
        }

    }

    //编辑包裹
    private void UpdateTrackingNumber(List<PackageItem> packageItems,
                                      String TrackingNumber,
                                      String OrderPackageBvin)
    {
        // The progress dialog stays up until either onSuccess or onError hides it.
        showProgressDialog("更新中，请稍候...");

        // Hands the update request and its callback to the AsyncTaskActivity base class; this call
        // uses the application context, while DeletePackage passes the activity.
        attachAsyncTaskResult(new ApiUpdatePackageTrackingNumber(getApplicationContext(), packageItems,TrackingNumber,OrderPackageBvin),
                new AsyncResult<ApiUpdatePackageTrackingNumber.Response>() {
                    @Override
                    public void onSuccess(ApiUpdatePackageTrackingNumber.Response response) {

                        hideProgressDialog();

                        // A null response hides the dialog but shows no toast, and the screen
                        // stays open.
                        if (response != null)
                        {
                            ToastUtil.showToast(ModifyPackageActivity.this,
                                    "快递单号更新成功！");

                            // Sends the "Send.Message.To.Scan" action so any registered receiver
                            // can react to the change, then closes this screen.
                            Intent intent = new Intent("Send.Message.To.Scan");
                            sendBroadcast(intent);

                            finish();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        hideProgressDialog();
                        ToastUtil.showToast(ModifyPackageActivity.this, "更新失败！");
                    }
                });
    }

    /**
     * 删除一个包裹
     */
    private void DeletePackage(String PackageBvin) {

        // Same dialog and callback pattern as UpdateTrackingNumber, but for the delete request.
        showProgressDialog("删除中，请稍候...");

        attachAsyncTaskResult(new ApiDeletePackageItems(this, PackageBvin),
                new AsyncResult<ApiDeletePackageItems.Response>() {
                    @Override
                    public void onSuccess(ApiDeletePackageItems.Response response) {

                        hideProgressDialog();

                        // Success requires the response's error field to be the exact string
                        // "false"; any other value leaves the screen open with no message.
                        if (response != null && response.error.equals("false")) {

                            ToastUtil.showToast(ModifyPackageActivity.this, "包裹删除成功！");

                            // Uses the same broadcast action as a successful update, so receivers
                            // react to an edit and to a delete in the same way.
                            Intent intent = new Intent("Send.Message.To.Scan");
                            sendBroadcast(intent);

                            finish();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        hideProgressDialog();
                        ToastUtil.showToast(ModifyPackageActivity.this, "删除失败！");
                    }
                });
    }

    //解析包裹内容
    public List<PackageItem> parseItemsXMLWithPull(String xmlData)
    {
        // A new list is returned on every call; the caller owns it.
        List<PackageItem> packageItems = new ArrayList<>();
        // Reset at the start of each call so that an earlier failure does not stick.
        ItemsParseFailed = false;

        try {
            PackageItem packageItem = null;

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            // Parses the XML string in memory with the XmlPull API; a null string makes the
            // StringReader throw, which the catch below turns into a failure.
            xmlPullParser.setInput(new StringReader(xmlData));

            // The first event is START_DOCUMENT, which the switch ignores.
            int eventType = xmlPullParser.getEventType();// 当前事件类型

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text events; the comparisons below call equals on the
                // literal, so a null name simply matches nothing.
                String nodeName = xmlPullParser.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        // Each PackageItem start tag creates a fresh object, its child tags fill
                        // it, and its end tag appends it. For example,
                        // <PackageItem><ProductBvin>a</ProductBvin><Quantity>2</Quantity></PackageItem>
                        // yields one item with ProductBvin "a", Quantity "2" and no LineItemBvin.
                        if ("PackageItem".equals(nodeName)) {
                            packageItem = new PackageItem();
                        }
                        else if ("ProductBvin".equals(nodeName)) {
                            // nextText reads the element's text and moves the parser onto that
                            // child's own END_TAG, so the END_TAG case below sees the child's name
                            // and does not append anything.
                            packageItem.setProductBvin(xmlPullParser.nextText());
                        }
                        else if ("LineItemBvin".equals(nodeName)) {
                            packageItem.setLineItemBvin(xmlPullParser.nextText());
                        }
                        else if ("Quantity".equals(nodeName)) {
                            packageItem.setQuantity(xmlPullParser.nextText());
                        }
                        break;
                    }
                    // A child tag that appears before any PackageItem finds packageItem null; the
                    // exception this throws is caught below.
                    case XmlPullParser.END_TAG: {
                        if ("PackageItem".equals(nodeName)) {
                            packageItems.add(packageItem);
                        }
                        break;
                    }
                    default : {
                        break;
                    }
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ItemsParseFailed = true;
        }

        return packageItems;
    }

    //物流公司下拉菜单
    private void InitializeSpinner()
    {
        ShippingCompanySpinner = null;

        // The spinner entries come from the layout; their order must match the position-to-code
        // mapping below.
        ShippingCompanySpinner = (AppCompatSpinner) findViewById(R.id.shipping_package_company_number_appCompatSpinner);

        // Apply a listener for the ShippingCompanySpinner
        ShippingCompanySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Maps each position to a carrier code; for example, position 2 stores "SF".
                // Position 0 stores an empty code, and position 1 (self-pickup) is the only one
                // that passes NeedShipping as false.
                switch (position) {
                    case 0:     //请选择物流公司
                    {
                        ChangeShippingCompany("",true);
                        break;
                    }
                    case 1:     //顾客上门自提
                    {
                        ChangeShippingCompany("顾客上门自提，无需物流。",false);
                        break;
                    }
                    case 2:     //顺丰速运
                    {
                        ChangeShippingCompany("SF",true);
                        break;
                    }
                    case 3:     //百世快递
                    {
                        ChangeShippingCompany("HHTT",true);
                        break;
                    }
                    case 4:     //全峰快递
                    {
                        ChangeShippingCompany("QFKD",true);
                        break;
                    }
                    case 5:     //Ems 邮政
                    {
                        ChangeShippingCompany("EMS",true);
                        break;
                    }
                    case 6:     //申通物流
                    {
                        ChangeShippingCompany("STO",true);
                        break;
                    }
                    case 7:     //圆通快递
                    {
                        ChangeShippingCompany("YTO",true);
                        break;
                    }
                    case 8:     //中通快递
                    {
                        ChangeShippingCompany("ZTO",true);
                        break;
                    }
                    case 9:     //韵达快递
                    {
                        ChangeShippingCompany("YD",true);
                        break;
                    }
                    // Any position above 9 leaves CompanyCode and the tracking field unchanged.
                    default:
                        break;
                }
            }
            // Clearing the selection changes nothing.
            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });
    }

    //切换物流公司并刷新输入框
    private void ChangeShippingCompany(String _CompanyCode,
                                       boolean NeedShipping)
    {
        //Update current view
        CompanyCode = _CompanyCode;

        // Rebuilds the combined text from the code and the bare number. For example, "SF" with
        // "123" gives "SF-123", "" with "123" gives "-123", "YTO" with no number gives "YTO-", and
        // both empty give "".
        if (NeedShipping)
        {
            String ShippingNumber = ShippingNumberTextView.getText().toString();

            if (ShippingNumber != null && ShippingNumber.length() > 0)
            {
                if (CompanyCode != null && CompanyCode.length() > 0) {
                    trackingNumberEditText.setText(CompanyCode + "-" + ShippingNumber);
                }
                else
                {
                    trackingNumberEditText.setText("-" + ShippingNumber);
                }
            }
            else
            {
                if (CompanyCode != null && CompanyCode.length() > 0)
                {
                    trackingNumberEditText.setText(CompanyCode + "-");
                }
                else
                {
                    trackingNumberEditText.setText("");
                }
            }
        }
        else
        {
            //上门自提
            trackingNumberEditText.setText(CompanyCode);
            // For self-pickup the sentence itself becomes the tracking text that is submitted, and
            // the bare scanned number is dropped.
            ShippingNumberTextView.setText("");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the scanner request code is handled; results for any other request code are
        // ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case READ_TRACKING_NUMBER_CODE:

                /**处理扫描结果（在界面上显示）*/

                switch (resultCode)
                {
                    case RESULT_OK:
                    {
                        //处理扫描结果（在界面上显示）
                        String scanResult = data.getStringExtra("SCAN_RESULT");

                        // Reads the "SCAN_RESULT" extra that the scanner returns; a null or empty
                        // value shows a toast and leaves both views unchanged.
                        if (scanResult != null && scanResult.length() > 0)
                        {
                            // Keeps the bare number so that a later spinner change can put a
                            // different company prefix on it.
                            ShippingNumberTextView.setText(scanResult);
                        }
                        else
                        {
                            ToastUtil.showToast(ModifyPackageActivity.this, "运单号为空数据！");
                            // Leaves only the inner switch, skipping the field update below.
                            break;
                        }

                        // Uses the same "CODE-number" format as ChangeShippingCompany; with no
                        // company selected, a scan of "123" gives "-123".
                        if (CompanyCode != null && CompanyCode.length() > 0) {
                            trackingNumberEditText.setText(CompanyCode + "-" + scanResult);
                        }
                        else
                        {
                            trackingNumberEditText.setText("-" + scanResult);
                        }

                        break;
                    }
                    // A cancelled scan leaves both views unchanged.
                    case RESULT_CANCELED:
                    {
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Replaces the default back behaviour: the screen closes only when the Snackbar action is
        // tapped, and otherwise back does nothing.
        Snackbar.make(root, "是否确定放弃本次操作？", Snackbar.LENGTH_LONG)
                .setAction("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setActionTextColor(Color.parseColor("#FF0000")).show();
    }

    //RecyclerView的分隔线
    class PackageItemDecoration extends RecyclerView.ItemDecoration {

        private int dividerHeight;

        public PackageItemDecoration(Context context) {
            // The gap height is read from a dimension resource once, when the decoration is
            // created.
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only sets an offset and draws nothing, so each gap shows the RecyclerView
            // background.
            outRect.bottom = dividerHeight;
        }
    }

    /**
     * Reads the activity's PackageProductInfoList directly, so the rows always reflect that shared
     * list.
     */
    class PackageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflates with attachToRoot false, because the RecyclerView attaches the row view
            // itself.
            View view = LayoutInflater.from(ModifyPackageActivity.this).inflate(R.layout.package_detail_info_list_item,parent,false);
            return new PackageItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ModifyPackageActivity.PackageListAdapter.PackageItemViewHolder viewHolder = (ModifyPackageActivity.PackageListAdapter.PackageItemViewHolder) holder;
            // Each position indexes straight into the shared list, so positions run from 0 to
            // getItemCount minus one.
            PackageItemWithProductInfo itemWithProductInfo = PackageProductInfoList.get(position);

            viewHolder.SKUTextView.setText(itemWithProductInfo.getProductSku());
            viewHolder.ProductsNameTextView.setText(itemWithProductInfo.getProductName());
            // The quantity shown comes from the nested PackageItem, while the SKU and name come
            // from the product info.
            viewHolder.ProductsCountTextView.setText(itemWithProductInfo.getPackageItem().getQuantity());
        }

        @Override
        public int getItemCount() {
            // The row count follows the list's size at the moment the RecyclerView asks for it.
            return PackageProductInfoList.size();
        }

        class PackageItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

            private TextView SKUTextView;
            private TextView ProductsCountTextView;
            private TextView ProductsNameTextView;

            public PackageItemViewHolder(View view) {
                super(view);

                // Looks up the three display views once per holder, so binding only needs to set
                // their text.
                SKUTextView = (TextView)view.findViewById(R.id.package_detail_list_product_sku_for_display);
                ProductsCountTextView = (TextView)view.findViewById(R.id.package_detail_list_product_number_for_display);
                ProductsNameTextView = (TextView)view.findViewById(R.id.package_detail_list_product_name_for_display);

            }

            @Override
            public void onClick(View v) {
                if (v.getId() == SKUTextView.getId()) {

                }
            }
        }
    }
}
