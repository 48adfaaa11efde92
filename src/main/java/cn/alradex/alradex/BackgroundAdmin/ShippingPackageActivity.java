/*
 * Builds a shipping package for one order and submits it. onCreate takes the package's product
 * rows and the order from BackgroundSingleTon, lists the rows in a RecyclerView, and wires up the
 * toolbar scan button, the manual-input checkbox, the company spinner and the send button. The
 * bare tracking number lives in ShippingNumberTextView, and the combined "CODE-number" text lives
 * in trackingNumberEditText. ChangeShippingCompany and onActivityResult both rebuild that combined
 * text from CompanyCode and the bare number. Sending converts each row into a PackageItem and
 * calls ApiUpdateOrderLineItems with the combined text. On success it broadcasts ACTION and closes
 * the screen.
 */
package cn.alradex.alradex.BackgroundAdmin;

import android.app.Activity;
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
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.order.api.ApiUpdateOrderLineItems;
import cn.alradex.alradex.order.api.module.LineItemWithBLOBs;
import cn.alradex.alradex.order.api.module.OrderWithBLOBs;
import cn.alradex.alradex.order.api.module.Product;

import com.google.zxing.client.android.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Extends AsyncTaskActivity, which supplies the showProgressDialog, hideProgressDialog,
 * attachAsyncTaskResult and handleDefaultError calls used by the send flow.
 */
public class ShippingPackageActivity extends AsyncTaskActivity {

    /**
     * Anchor view for the confirmation Snackbar that onBackPressed shows.
     */
    private CoordinatorLayout root;

    private Toolbar toolbar;
    private AppCompatSpinner ShippingCompanySpinner;

    private RecyclerView mProductsDetailList;
    private LinearLayoutManager mProdcutsDetailLayoutManager;

    /**
     * Action string of the broadcast sent after a successful update, so any receiver registered
     * for it learns that the package was processed.
     */
    public static final String ACTION = "Send.Message.To.Scan";

    /**
     * Request code for the scanner activity; onActivityResult handles only results that carry this
     * value.
     */
    private static final int READ_TRACKING_NUMBER_CODE =0xCC;

    /**
     * The listener on this checkbox flips ManualInputTag on each change, switching between scan
     * mode and manual typing.
     */
    private CheckBox ManualInputCheckBox=null;

    //包含的商品
    private ArrayList<HashMap<String,Object>> mProductsInPackages=new ArrayList<HashMap<String, Object>>();

    /**
     * Holds the exact string sent as the tracking number, and its emptiness decides the send
     * button's label and background.
     */
    private EditText trackingNumberEditText=null;

    /**
     * The initial empty instance is replaced in onCreate by the order held in BackgroundSingleTon.
     */
    private  OrderWithBLOBs mOrderWithBLOBs =new OrderWithBLOBs();

    /**
     * Holds only the bare scanned number; ChangeShippingCompany reads it to rebuild the combined
     * text when the company changes.
     */
    private TextView ShippingNumberTextView=null;

    //是否是扫描输入模式（非手动输入模式）
    private boolean ManualInputTag=true;

    //快递公司编号
    private String CompanyCode="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_package_layout);

        // Keeps a reference to the singleton's list, so the adapter and the send handler both read
        // the same rows that the previous screen prepared.
        mProductsInPackages= BackgroundSingleTon.getInstance().getmProductsInPackages();
        mOrderWithBLOBs =BackgroundSingleTon.getInstance().getmOrderWithBLOBs();

        //根布局
        root = (CoordinatorLayout) findViewById(R.id.activity_shipping_package_coordinator_layout);

        //工具栏
        toolbar = (Toolbar) findViewById(R.id.shipping_package_toolbar);
        //toolbar添加menu
        toolbar.inflateMenu(R.menu.package_detail_scan_toolbar_menu);
        //扫描快递单号
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the scan item is handled, but the method returns true for every item, so
                // all menu clicks count as consumed.
                switch (item.getItemId()){
                    case R.id.scan_input_tracking_number_id://扫描按钮
                    {
                        //判断是不是可以弹出扫描界面
                        if(ManualInputTag)//不是手输入模式
                        {
                            // Compares against the exact sentence that spinner position 1 stores
                            // as CompanyCode; the two strings must stay identical or the
                            // self-pickup check stops matching.
                            if(CompanyCode.equals("顾客上门自提，无需物流。"))//无需物流，不需要打开扫描器
                                ToastUtil.showToast(ShippingPackageActivity.this,"上门自提，不需要打开扫描器！");
                            else {
                                //弹出二维码扫描界面
                                Intent intent = new Intent();
                                intent.setClass(ShippingPackageActivity.this, CaptureActivity.class);
                                // The scanner's answer comes back through onActivityResult under
                                // READ_TRACKING_NUMBER_CODE.
                                startActivityForResult(intent, READ_TRACKING_NUMBER_CODE);
                            }
                        }
                        else {
                            ToastUtil.showToast(ShippingPackageActivity.this,"手动输入模式不能打开扫描器！");
                        }
                    }
                    break;
                }
                return true;
            }
        });
        toolbar.setTitle("包裹详情");

        //快递单号TextView
        ShippingNumberTextView = (TextView) findViewById(R.id.shipping_package_shipping_shipping_number_text_view_input_one);

        //初始化快递公司spinner
        InitializeSpinner();


        //初始化手动输入选择框
        ManualInputCheckBox=(CheckBox) findViewById(R.id.manual_input_checkbox);
        // The mode is flipped from ManualInputTag, not from isChecked, so each check change
        // toggles it exactly once.
        ManualInputCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Entering manual mode turns on the text keyboard and clears both the bare number
                // and the combined text, so the user types the whole tracking string themselves.
                if (ManualInputTag) {//之前是非手动输入模式
                    /**
                     修改输入模式
                     **/
                    //修改为手动输入模式
                    trackingNumberEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    //清空现有数据
                    ShippingNumberTextView.setText("");
                    trackingNumberEditText.setText("");
                    ManualInputTag=false;
                }
                else{//之前是手动输入模式
                    /**
                     修改输入模式
                     **/
                    //禁止键盘输入
                    trackingNumberEditText.setInputType(InputType.TYPE_NULL);
                    // Leaving manual mode clears any typed text; the bare number was already
                    // emptied on entry, so the next scan or company change starts from nothing.
                    trackingNumberEditText.setText("");
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The hide request is issued only while the input method is active.
                    if(imm.isActive())
                        imm.hideSoftInputFromWindow(buttonView.getApplicationWindowToken(), 0) ;
                    ManualInputTag=true;
                }
            }
        });

        /**
         * 运单号输入框
         */
        final AppCompatButton sendButton=(AppCompatButton)findViewById(R.id.shipping_package_activity_send_button);
        // Starts with TYPE_NULL so no soft keyboard is offered until the checkbox switches on
        // manual mode.
        trackingNumberEditText = (EditText) findViewById(R.id.shipping_package_activity_tracking_number_ET);
        //禁止键盘输入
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

                // Only the label and background change here; both labels share one click handler,
                // so an empty field is sent as "".
                String TrackingNumber = trackingNumberEditText.getText().toString();
                if (TrackingNumber != null && TrackingNumber.length() > 0) {
                    sendButton.setText("发送包裹");
                    sendButton.setBackgroundResource(R.drawable.custom_send_package_button);
                }
                else
                {
                    sendButton.setText("创建包裹");
                    sendButton.setBackgroundResource(R.drawable.custom_login_button);
                }
            }
        });
        //发送运单
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交数据
                ArrayList<PackageItem> packageItems=new ArrayList<PackageItem>();
                // Each row map must contain CURRENT_PRODUCT_COUNT, CURRENT_LINEITEM_IN_PACKAGE and
                // CURRENT_PRODUCT_IN_PACKAGE, because all three are dereferenced without null
                // checks.
                for(HashMap<String,Object> singlePackageItemMap:mProductsInPackages)
                {
                    PackageItem packageItem=new PackageItem();

                    // The quantity goes through toString, so an Integer 3 stored in the map is
                    // sent as "3".
                    packageItem.setQuantity(singlePackageItemMap.get(Const.CURRENT_PRODUCT_COUNT).toString());

                    LineItemWithBLOBs lineItem=(LineItemWithBLOBs)singlePackageItemMap.get(Const.CURRENT_LINEITEM_IN_PACKAGE);
                    packageItem.setLineItemBvin(lineItem.getBvin());

                    Product product=(Product)singlePackageItemMap.get(Const.CURRENT_PRODUCT_IN_PACKAGE);
                    packageItem.setProductBvin(product.getBvin());

                    packageItems.add(packageItem);
                }

                // The progress dialog is shown before the request, and both callbacks hide it.
                showProgressDialog();
                // The request carries every row as a PackageItem, the combined tracking text (for
                // example "SF-123456") and the order taken from the singleton.
                attachAsyncTaskResult(new ApiUpdateOrderLineItems(getApplicationContext(),packageItems,
                        trackingNumberEditText.getText().toString(),mOrderWithBLOBs), new AsyncResult<ApiUpdateOrderLineItems.Response>() {
                    @Override
                    public void onSuccess(ApiUpdateOrderLineItems.Response response) {
                        hideProgressDialog();

                        // The success toast depends on a non-null response, but the broadcast and
                        // finish below run in either case.
                        if(response!=null)
                        {
                            ToastUtil.showToast(ShippingPackageActivity.this,"包裹操作成功！");
                        }

                        //发送广播
                        Intent intent=new Intent(ACTION);
                        // The broadcast carries no extras, only the ACTION string.
                        sendBroadcast(intent);
                        //退出当前操作界面
                        finish();

                    }
                    @Override
                    public void onError(Exception e) {
                        hideProgressDialog();
                        // On error the screen stays open with its inputs intact, so the user can
                        // retry the send.
                        handleDefaultError(e);
                    }
                });

            }
        });

        //包含的商品列表
        mProductsDetailList = (RecyclerView) findViewById(R.id.package_detail_list_recycler_view);

        //使用线性管理器
        mProdcutsDetailLayoutManager = new LinearLayoutManager(this);
        // 使用默认垂直方向
        mProductsDetailList.setLayoutManager(mProdcutsDetailLayoutManager);
        //设置item之间的分割线
        mProductsDetailList.addItemDecoration(new PackageItemDecoration(this));
        //Item动画
        mProductsDetailList.setItemAnimator(new DefaultItemAnimator());
        //设置适配器
        PackageListAdapter adapter = new PackageListAdapter();
        // The adapter reads mProductsInPackages directly and no notify call is made, so the list
        // is shown as it was when the screen opened.
        mProductsDetailList.setAdapter(adapter);

    }

    /**
     * Maps spinner positions to company codes, so the order of cases must match the order of the
     * spinner's entries. A position above 9 changes nothing and keeps the previous CompanyCode.
     */
    private void InitializeSpinner()
    {
        ShippingCompanySpinner=null;

        ShippingCompanySpinner = (AppCompatSpinner) findViewById(R.id.shipping_package_company_number_appCompatSpinner);

        ShippingCompanySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //position 当前选中的位置
                switch (position) {
                    // Position 0 stores an empty code but still needs shipping, so the combined
                    // text becomes "-number", or "" if nothing has been scanned.
                    case 0:
                    //选择其它的公司快递
                    {
                        ChangeShippingCompany("", true);//用户手动输入
                    }
                    break;
                    case 1:
                    //顾客上门自提
                    {
                        // Self-pickup stores the whole sentence as the code and passes
                        // NeedShipping false, so that sentence itself becomes the tracking text
                        // that is sent.
                        ChangeShippingCompany("顾客上门自提，无需物流。", false);
                    }
                    break;
                    case 2:
                    //顺丰速递
                    {
                        ChangeShippingCompany("SF", true);//顺丰速递
                    }
                    break;
                    case 3:
                    {
                        ChangeShippingCompany("HHTT", true);
                    }
                    break;
                     case 4:
                    //全峰快递
                    {
                        ChangeShippingCompany("QFKD", true);//全峰速递
                    }
                    break;
                    case 5:
                     //EMS特快专递
                    {
                        ChangeShippingCompany("EMS", true);//EMS专递
                    }
                    break;
                    case 6:
                     //申通快递
                    {
                        ChangeShippingCompany("STO", true);//申通
                    }
                    break;
                    case 7:
                     //圆通速递
                    {
                        ChangeShippingCompany("YTO", true);//圆通
                    }
                    break;
                    case 8:
                     //中通速递
                    {
                        ChangeShippingCompany("ZTO", true);//中通
                    }
                    break;
                    case 9:
                    //韵达快递
                    {
                        ChangeShippingCompany("YD", true);//韵达
                    }
                    break;
                    // Unknown positions leave CompanyCode and both text fields as they were.
                    default:
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Rebuilds the combined text from the new code and the bare scanned number. With code "SF",
     * "123" gives "SF-123"; an empty code with "123" gives "-123"; "SF" with no number gives
     * "SF-"; both empty give "". If NeedShipping is false, the field takes the code alone and the
     * bare number is cleared.
     */
    private void ChangeShippingCompany(String _CompanyCode,boolean NeedShipping)
    {
        CompanyCode=_CompanyCode;
        if(NeedShipping)
        {
            // Reads the bare scanned number, not the edit field, so changing company keeps a
            // scanned number but replaces anything typed by hand.
            String ShippingNumber = ShippingNumberTextView.getText().toString();
            //公司编号
            //输入框内容：快递单号（扫描或手动输入）
            //输入框：公司编号+快递单号
            if (ShippingNumber != null && ShippingNumber.length() > 0) {
                //快递单号不为空
                if (CompanyCode != null && CompanyCode.length() > 0)
                    trackingNumberEditText.setText(CompanyCode + "-" + ShippingNumber);//快递单号=快递公司缩写+快递单号
                else {
                    // The leading dash is kept when no company is chosen, so the submitted text is
                    // "-" followed by the number.
                    trackingNumberEditText.setText("-" + ShippingNumber);//快递公司为空，只显示快递单号
                }
            } else {
                //快递单号为空
                if (CompanyCode != null && CompanyCode.length() > 0) {
                    //快递公司不为空
                    trackingNumberEditText.setText(CompanyCode + "-");
                }
                else
                    //两者皆空
                    trackingNumberEditText.setText("");
            }
        }
        else {
            //不需要物流
            trackingNumberEditText.setText(CompanyCode);
            //快递单号为空
            ShippingNumberTextView.setText("");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only results with the scanner request code are handled, and among them only
            // RESULT_OK; a cancelled scan leaves all fields untouched.
            case READ_TRACKING_NUMBER_CODE: {//读取快递单号
                switch (resultCode) {//resultCode为回传的标记
                    case Activity.RESULT_OK:
                        // Reads the "SCAN_RESULT" extra that the ZXing CaptureActivity returns
                        // with the decoded text.
                        String TrackingCode = data.getStringExtra("SCAN_RESULT");
                        //获取扫描的快递单号
                        if (TrackingCode != null && TrackingCode.length() > 0)
                            ShippingNumberTextView.setText(TrackingCode);
                        else{
                            //提示快递单号为空
                            ToastUtil.showToast(ShippingPackageActivity.this,"运单号为空数据！");
                        }

                        // Runs whether or not the scan produced text, joining the current code and
                        // the scanned value; for example "YTO" with "8800123" becomes
                        // "YTO-8800123".
                        if (CompanyCode != null && CompanyCode.length() > 0)
                            trackingNumberEditText.setText(CompanyCode + "-" + TrackingCode);//快递单号=快递公司缩写+快递单号
                        else {
                            trackingNumberEditText.setText("-" + TrackingCode);//快递公司为空，只显示快递单号
                        }
                        break;
                    default:
                        break;
                }
            }
            break;
        }
    }

    /**
     * super is not called, so Back alone never closes the screen. Only tapping the Snackbar action
     * finishes it; otherwise the Snackbar disappears after LENGTH_LONG and the screen stays.
     */
    @Override
    public void onBackPressed() {
        Snackbar.make(root, "是否确定放弃本次操作？",Snackbar.LENGTH_LONG)
                .setAction("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //退出当前操作界面
                        finish();
                    }
                })
                .setActionTextColor(Color.parseColor("#FF0000"))
                .show();
    }

    /**
     * 商品列表数据解析
     */
    class PackageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            View view = LayoutInflater.from(ShippingPackageActivity.this).inflate(R.layout.package_detail_info_list_item, parent, false);
            return new PackageItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PackageItemViewHolder viewHolder = (PackageItemViewHolder) holder;

            // Adapter positions index mProductsInPackages directly, matching getItemCount.
            HashMap<String,Object> map=mProductsInPackages.get(position);

            //set text
            Product CurrentProduct=(Product)map.get(Const.CURRENT_PRODUCT_IN_PACKAGE);
            // SKU and name are filled only when the row has a product, but the count is always
            // read and must be present.
            if(CurrentProduct!=null)
            {
                viewHolder.SKUTextView.setText(CurrentProduct.getSku());
                viewHolder.ProductsNameTextView.setText(CurrentProduct.getProductname());
            }
            viewHolder.ProductsCountTextView.setText(map.get(Const.CURRENT_PRODUCT_COUNT).toString());
        }

        @Override
        public int getItemCount() {
            return mProductsInPackages.size();
        }

        /**
         * Caches the three TextViews of one row so that binding does not have to look them up
         * again.
         */
        class PackageItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private TextView SKUTextView=null;//商品SKU编号
            private TextView ProductsCountTextView=null;//商品数量
            private TextView ProductsNameTextView=null;//商品名字

            public PackageItemViewHolder(View view) {
                super(view);
                SKUTextView=(TextView)view.findViewById(R.id.package_detail_list_product_sku_for_display);
                ProductsCountTextView=(TextView)view.findViewById(R.id.package_detail_list_product_number_for_display);
                ProductsNameTextView=(TextView)view.findViewById(R.id.package_detail_list_product_name_for_display);
            }

            @Override
            public void onClick(View v) {
                //点击商品
                if(v.getId()==SKUTextView.getId())
                {
                }
            }
        }
    }
    /**
     * Adds space below each row instead of drawing a line, so the gap shows whatever lies behind
     * the list.
     */
    class PackageItemDecoration extends RecyclerView.ItemDecoration {
        private int dividerHeight;

        public PackageItemDecoration(Context context) {
            // Reads the badge_height_padding dimension as a whole number of pixels and uses it as
            // the gap height.
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Applies the gap to every row, including the last one, and leaves the other edges at
            // the values the superclass set.
            outRect.bottom = dividerHeight;
        }
    }
}
