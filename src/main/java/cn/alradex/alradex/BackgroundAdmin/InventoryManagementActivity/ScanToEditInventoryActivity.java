/*
 * Lets the user record a stock-in quantity and an optional expiration date for the product held as
 * selected in BackgroundSingleTon, and queues it in that singleton's new-inventory list. onCreate
 * reads the selected ProductWithInventory and fills the views through
 * updateProductInventoryDetail. The date field opens a picker whose listener keeps the choice as a
 * millisecond string in ExpirationTime. Submitting runs CheckInputValidation and asks for
 * confirmation in a Snackbar; AddToProductList then merges the quantity into a matching entry or
 * appends a new one, broadcasts a refresh action and closes. The two API helpers update stock on
 * the server and reload a product by SKU.
 */
package cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.ProductsPages.api.ApiGetProductBySku;
import cn.alradex.alradex.ProductsPages.api.ApiUpdateProductInventory;
import cn.alradex.alradex.ProductsPages.api.Product;
import cn.alradex.alradex.ProductsPages.api.ProductInventory;
import cn.alradex.alradex.ProductsPages.api.ProductWithInventory;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ScanToEditInventoryActivity
        extends AsyncTaskActivity
{
    public static final String SKU_KEY = "sku";

    private EditText mModifyInventoryEditText;
    private EditText mExpriationDateSetEditText;

    /** Card View */
    private CardView ExpirationCardView;

    /**
     * Set by CheckInputValidation on each submit; AddToProductList adds this last parsed value to
     * the list.
     */
    private int mInventoryAddNumber = 0;

    /**
     * Filled from the product in updateProductInventoryDetail, and stays empty when the item has
     * no product.
     */
    private String mProductBvin = "";

    /**
     * The selected product from BackgroundSingleTon. AddToProductList writes the expiration stamp
     * into this object and stores the same reference in the list entry.
     */
    private ProductWithInventory item;

    /**
     * Stays empty when the product has neither a medium nor a small image file, and Glide is then
     * given an empty string.
     */
    private String IMAGE_URL = "";

    /**
     * Milliseconds since the epoch as a decimal string, set only by the date picker. Empty means
     * no date was chosen, and AddToProductList groups such entries apart from dated ones.
     */
    private String ExpirationTime = "";

    /**
     * Replaced by a new dialog on every tap of the date field.
     */
    private DatePickerDialog datePickerDialog;    // 日期对话框

    /** 组件有时候需要再后面调用，因此定义为Class的变量 */
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_to_edit_inventory);

        ExpirationCardView = (CardView) findViewById(R.id.activity_scan_to_edit_inventory_expiration_date_card);

        /** Get item from getSelectedProductWithInventory */
        item = BackgroundSingleTon.getInstance().getSelectedProductWithInventory();

        // Without a selected product there is nothing to show or save, so the screen closes after
        // a toast.
        if (item != null)
        {
            updateProductInventoryDetail(item);
        }
        else
        {
            ToastUtil.showToast(ScanToEditInventoryActivity.this, "数据为空异常！");
            finish();
        }

        toolbar = (Toolbar) findViewById(R.id.scan_to_edit_inventory_toolbar);
        toolbar.setTitle("商品入库");

        final CoordinatorLayout root = (CoordinatorLayout) findViewById(R.id.scan_to_edit_inventory_activity_coordinatorLayout);

        mModifyInventoryEditText = (EditText) findViewById(R.id.activity_scan_to_edit_inventory_modify_edit_text);
        mExpriationDateSetEditText = (EditText) findViewById(R.id.activity_scan_to_edit_expiration_date_set_edit_text);

        //使EditText不弹出键盘
        mExpriationDateSetEditText.setInputType(InputType.TYPE_NULL);
        // Opens the picker on today's date; onDateSetListener handles the date the user confirms.
        mExpriationDateSetEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.MONTH is zero-based, the same convention DatePickerDialog uses, so it
                // is passed through without adjustment.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                //new一个日期对话框
                datePickerDialog = new DatePickerDialog(ScanToEditInventoryActivity.this, onDateSetListener, year, month, day);
                datePickerDialog.show();
            }
        });


        // 设置键盘事件
        mModifyInventoryEditText.setOnKeyListener(new View.OnKeyListener()
        {
            // Runs for both key down and key up. Only ENTER and DEL are reported as handled, and
            // DEL clears the whole field rather than one character.
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // 如果是玩家按的是回车则隐藏键盘
                if (keyCode == KeyEvent.KEYCODE_ENTER)
                {
                    // 如果输入法处于激活状态
                    if (imm.isActive())
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                else if (keyCode == KeyEvent.KEYCODE_DEL)
                { // 如果玩家按的是删除键
                    mModifyInventoryEditText.setText(""); // 点击del删除所有已输入的字符串数据
                }
                else if (keyCode == KeyEvent.KEYCODE_BACK)
                { // 如果玩家按的是返回键
                    return false;
                }

                return keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DEL;
            }
        });

        AppCompatButton mSubmitButton = (AppCompatButton) findViewById(R.id.activity_scan_to_edit_inventory_submit_button);

        mSubmitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // On invalid input the field is cleared and refocused for retyping;
                // CheckInputValidation has already shown the reason in a toast.
                if (CheckInputValidation())
                {
                    // Nothing is saved until the Snackbar action is tapped. If the Snackbar is
                    // dismissed or times out, the list stays unchanged and the screen stays open.
                    Snackbar.make(root,
                            "入库：[" + mInventoryAddNumber + "], 是否确定？",
                            Snackbar.LENGTH_LONG).setAction("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AddToProductList();
                            ToastUtil.showToast(ScanToEditInventoryActivity.this, "入库商品添加成功！");
                        }
                    }).setActionTextColor(Color.parseColor("#FF0000")).show();
                }
                else
                {
                    mModifyInventoryEditText.setText("");
                    mModifyInventoryEditText.requestFocus();
                }
            }
        });
    }

    /** 时间处理 */
    private DatePickerDialog.OnDateSetListener onDateSetListener=new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {

            //Calendar 类是一个抽象类，它为特定瞬间与一组诸如 YEAR、MONTH、DAY_OF_MONTH、HOUR 等日历字段之间的转换提供了一些方法，
            //并为操作日历字段（例如获得下星期的日期）提供了一些方法。瞬间可用毫秒值来表示，它是距历元（即格林威治标准时间 1970 年 1 月 1 日的 00:00:00.000，格里高利历）的偏移量。
            Calendar calendar = Calendar.getInstance();
            // Only the date fields are replaced, so the stamp keeps the current time of day rather
            // than midnight. Two picks of the same day therefore give different stamps, and
            // AddToProductList compares entries through StampToDate rather than as raw strings.
            calendar.set(year,month,day);
            Date date = calendar.getTime();

            //这里得到的是时间戳
            long timeStamp = new Timestamp(date.getTime()).getTime();

            ExpirationTime = String.valueOf(timeStamp);

            // 这里是显示时间:
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // This yyyy-MM-dd text is shown only; the stored value is the timestamp in
            // ExpirationTime.
            String str=sdf.format(date);
            //将选择的日期赋值 EdItText
            mExpriationDateSetEditText.setText(str);
        }
    };

    /**
     * Builds a list entry holding the quantity string and the product, then searches the singleton
     * list for an entry with the same SKU. A dated item merges only with an entry whose
     * StampToDate text is equal; an undated item merges only with an undated entry. On a merge the
     * stored quantity is parsed, increased and written back, for example "5" plus an input of 3
     * becomes "8"; otherwise the new entry is appended.
     */
    private void AddToProductList()
    {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Quantities are stored as decimal strings because the merge below parses them back with
        // Integer.valueOf.
        hashMap.put(Const.NEW_ADD_INVENTORY_QUANTITY, String.valueOf(mInventoryAddNumber));

        //Add the time info
        item.getProductCustomizedPropertyForApp().setExpirationDateTimeStamp(ExpirationTime);

        hashMap.put(Const.NEW_ADD_INVENTORY_PRODUCT_INFO, item);


        // This is the list held by the singleton, so changing a found entry's map updates it in
        // place without adding it again.
        ArrayList<HashMap<String, Object>> newAddInventoryProductList = BackgroundSingleTon.getInstance().getNewAddInventoryProductList();

        boolean isNewProduct = false; // 为 true 时表示数量已合并到列表中的同款商品

        if (newAddInventoryProductList.size() > 0)
        {
            for (int i = 0; i < newAddInventoryProductList.size(); i++)
            {
                HashMap mapRet = newAddInventoryProductList.get(i);

                ProductWithInventory productWithInventory = (ProductWithInventory) mapRet.get(Const.NEW_ADD_INVENTORY_PRODUCT_INFO);

                String Sku = productWithInventory.getProduct().getSku();

                // 在已录入的列表中找到已经添加到列表中的SKU
                if (item.getProduct().getSku().equals(Sku))
                {
                    // Read back from item, so this is the ExpirationTime written above.
                    String sourceItemDate = item.getProductCustomizedPropertyForApp().getExpirationDateTimeStamp();
                    String sourceItemDateTransform = UtilsTools.StampToDate(sourceItemDate);

                    if (sourceItemDate != null && sourceItemDate.length() > 0)
                    {
                        String secondItemDate = ((ProductWithInventory) mapRet.get(Const.NEW_ADD_INVENTORY_PRODUCT_INFO)).
                                getProductCustomizedPropertyForApp().getExpirationDateTimeStamp();

                        // Compares the StampToDate text of both stamps instead of the raw
                        // millisecond strings.
                        if (sourceItemDateTransform.equals(UtilsTools.StampToDate(secondItemDate)))
                        {
                            // 如果两个商品的过期时间一样
                            int originalQuantity = Integer.valueOf(mapRet.get(Const.NEW_ADD_INVENTORY_QUANTITY).toString());

                            int newQuantity = originalQuantity + mInventoryAddNumber;

                            mapRet.put(Const.NEW_ADD_INVENTORY_QUANTITY, String.valueOf(newQuantity));

                            isNewProduct = true;

                            break;
                        }
                    }
                    else
                    {
                        String myKey = ((ProductWithInventory) mapRet.get(Const.NEW_ADD_INVENTORY_PRODUCT_INFO)).
                                getProductCustomizedPropertyForApp().getExpirationDateTimeStamp();

                        UtilsTools.StampToDate(myKey);

                        // A dated entry does not merge with an undated new item; the loop goes on
                        // looking for an undated entry with the same SKU.
                        if (myKey != null && myKey.length() > 0)
                        {
                            // {不处理，因为两个商品的过期时间是不一样的}

                        }
                        else
                        {
                            int originalQuantity = Integer.valueOf(mapRet.get(Const.NEW_ADD_INVENTORY_QUANTITY).toString());

                            int newQuantity = originalQuantity + mInventoryAddNumber;

                            mapRet.put(Const.NEW_ADD_INVENTORY_QUANTITY, String.valueOf(newQuantity));

                            isNewProduct = true;

                            break;
                        }
                    }
                }
            }
        }

        // No merge happened, so the prepared map becomes a new list entry.
        if (!isNewProduct){
            BackgroundSingleTon.getInstance().getNewAddInventoryProductList().add(hashMap);
        }

        Intent intent = new Intent();
        // A receiver gets this refresh only if it registered for exactly this action string.
        intent.setAction("在入库时候，选中商品后刷新商品列表");

        sendBroadcast(intent);

        // Closing returns to the previous screen, which the broadcast has asked to refresh its
        // list.
        finish();
    }

    /** 验证Edit text 的正确性 */
    private boolean CheckInputValidation()
    {
        // 验证入库的EditText
        String input = mModifyInventoryEditText.getText().toString();
        if (input == null || input.length() == 0)
        {
            ToastUtil.showToast(ScanToEditInventoryActivity.this, "请输入商品本次入库数量！");
            return false;
        }

        // 检测输入的内容是不是纯数字
        try
        {
            // parseInt stores its result in mInventoryAddNumber even when the value is then
            // rejected. "12" passes as 12; "0" or "-3" fail the positive check; "1.5", letters or
            // values beyond int range throw and are reported as non-numeric.
            mInventoryAddNumber = Integer.parseInt(input);
            // 判断输入的数字是否大于0
            if (mInventoryAddNumber > 0)
            {

            }
            else
            {
                ToastUtil.showToast(ScanToEditInventoryActivity.this, "请输入正整数！");
                return false;
            }
        }
        catch (Exception e)
        {
            ToastUtil.showToast(ScanToEditInventoryActivity.this, "您输入的不是数字！");
            return false;
        }

        return true;
    }


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        finish();
    }

    /** The interface to update the product quantity. */
    private void doUpdateProductQuantity(String pBvin, String reservedQuantity, String quantity)
    {
        // Sends the reserved and available quantities for the product with bvin pBvin. When the
        // message contains "succeeds" and data is non-empty, it reloads the product by SKU, clears
        // the input and shows data as the added amount.
        showProgressDialog();

        ApiUpdateProductInventory updateProductInventory = new ApiUpdateProductInventory(getApplicationContext(), pBvin, reservedQuantity, quantity);

        attachAsyncTaskResult(updateProductInventory, new AsyncResult<ApiUpdateProductInventory.Response>()
        {
            @Override
            public void onSuccess(ApiUpdateProductInventory.Response response)
            {
                hideProgressDialog();

                if (response != null)
                {
                    // 如果调用的接口成功
                    String message = response.message;
                    // Success is detected by this substring in the message text; any other message
                    // is reported as a failed stock operation.
                    if (message.contains("succeeds"))
                    {
                        String data = response.data;
                        // A success with null or empty data shows nothing and leaves the input
                        // field as it is.
                        if (data != null && data.length() > 0)
                        {
                            // 通过SKU重新获取商品的库存数据
                            if (item.getProduct().getSku() != null)
                            {
                                // The reload redraws the shown counts through
                                // doGetProductInventoryDetail and updateProductInventoryDetail.
                                doGetProductInventoryDetail(item.getProduct().getSku());
                            }
                            else
                            {
                                ToastUtil.showToast(ScanToEditInventoryActivity.this, "商品SKU码丢失，请刷新页面！");
                                finish();
                            }

                            // Cleared as soon as the reload is started, while that request is
                            // still running.
                            mModifyInventoryEditText.setText("");

                            ToastUtil.showToast(ScanToEditInventoryActivity.this, "成功增加库存数目：" + data);
                        }
                    }
                    else
                    { // 如果调用接口失败了
                        ToastUtil.showToast(ScanToEditInventoryActivity.this, "库存操作失败！");
                    }
                }
            }

            @Override
            public void onError(Exception error)
            {
                hideProgressDialog();
                handleDefaultError(error);
            }
        });

    }



    /** the API to fetch the product detail info */
    private void doGetProductInventoryDetail(String sku)
    {
        // Looks the product up by SKU and redraws the views from the first child product in the
        // response. An empty result or a failed request closes the screen, and each path first
        // hides the progress dialog.
        showProgressDialog();

        ApiGetProductBySku getProductBySku = new ApiGetProductBySku(getApplicationContext(), sku);

        attachAsyncTaskResult(getProductBySku, new AsyncResult<ApiGetProductBySku.Response>()
        {
            // 处理调用之后返回的数据
            @Override
            public void onSuccess(ApiGetProductBySku.Response response)
            {
                hideProgressDialog();

                if (response != null)
                {
                    List<ProductWithInventory> results = response.getChildrenProductListData();

                    // Only the first result is used when the SKU returns several products.
                    if (results != null && results.size() > 0)
                    {
                        // update the inventory data
                        updateProductInventoryDetail(results.get(0));
                    }
                    else
                    {
                        ToastUtil.showToast(ScanToEditInventoryActivity.this, "修改数据出现异常错误！");
                        finish();
                    }
                }
            }

            @Override
            public void onError(Exception error)
            {
                hideProgressDialog();
                handleDefaultError(error);
                // Unlike the update call's error path, a failed reload also closes the activity.
                finish();
            }
        });
    }

    // Update the inventory info using the UI components
    private void updateProductInventoryDetail(ProductWithInventory item)
    {
        // UI 组建初始化
        TextView productNameTextView = (TextView) findViewById(R.id.activity_scan_to_edit_product_name_text_view);
        // The parameter shadows the item field, so a reloaded product refreshes these views but
        // not the object that AddToProductList stores.
        TextView productSkuTextView = (TextView) findViewById(R.id.activity_scan_to_edit_product_sku_text_view);
        TextView productInventoryTextView = (TextView) findViewById(R.id.activity_scan_to_edit_product_inventory_number_text_view);
        TextView productReserveInventoryTextView = (TextView) findViewById(R.id.activity_scan_to_edit_product_inventory_reserve_number_text_view);

        final TextView productFullNameTextView = (TextView) findViewById(R.id.edit_inventory_activity_product_full_name);
        final TextView productPriceTextView = (TextView) findViewById(R.id.activity_scan_to_edit_inventory_product_price_text_view);
        final TextView productDescriptionTextView = (TextView) findViewById(R.id.activity_scan_to_edit_inventory_product_description_text_view_for_display);
        final TextView productKeywordTextView = (TextView) findViewById(R.id.activity_scan_to_edit_inventory_product_keyword_text_view_for_display);
        final ImageView mImageView = (ImageView) findViewById(R.id.activity_scan_to_edit_image_view);

        final String priceDefault = "--";


        // 商品数据的复制
        Product product = item.getProduct();

        if (product != null)
        {
            mProductBvin = product.getBvin();

            productNameTextView.setText(product.getProductname());
            productSkuTextView.setText(product.getSku());

            // 处理商品的价格信息, 保留小数点后两位
            final String productPrice = product.getSiteprice();
            String prices = "--";
            // indexOf must be above zero, so a digit has to come before the point. A null price,
            // one with no point such as "12", or one starting with the point shows "--".
            if (productPrice != null && productPrice.indexOf(".") > 0)
            {
                // Truncates to at most two digits after the point without rounding: "12.3456"
                // becomes "12.34", and the Math.min bound leaves "12.3" as "12.3".
                prices = productPrice.substring(0, Math.min(productPrice.indexOf(".") + 3, productPrice.length()));
            }
            else
            {
                prices = priceDefault;
            }

            // 处理商品的图片信息


            final String mediumSize = product.getImagefilemedium();
            final String smallSize = product.getImagefilesmall();
            // The medium image is preferred and the small one is the fallback. If neither exists,
            // IMAGE_URL keeps its previous value, which is empty on the first call.
            if (mediumSize != null && mediumSize.length() > 0)
            {
                IMAGE_URL = Server.getImageUrl() + mediumSize;
            }
            else if (smallSize != null && smallSize.length() > 0)
            {
                IMAGE_URL = Server.getImageUrl() + smallSize;
            }

            productFullNameTextView.setText("商品全称：" + product.getMetatitle());
            productPriceTextView.setText("商品单价：¥" + prices);
            productDescriptionTextView.setText("商品简介：" + product.getMetadescription());
            productKeywordTextView.setText("关键字：" + product.getKeywords());

            // 设置商品图片信息
            Glide.with(ScanToEditInventoryActivity.this).load(IMAGE_URL).into(mImageView);
        }

        // Inventory is checked apart from product; when it is null the two count views are left
        // unchanged.
        ProductInventory inventory = item.getProductInventory();
        if (inventory != null)
        {
            String reservedStatus = inventory.getQuantityreserved();

            String quantityStatus = inventory.getQuantityavailable();

            String myQuantity = "--";
            String myReservedQuantity = "--";

            // Quantity 的小数点处理
            if (quantityStatus != null && quantityStatus.indexOf(".") > 0)
            {
                // Shows the integer part only: "15.0000" becomes "15". A null or empty value
                // stays "--", and the same holds for the reserved count below.
                myQuantity = quantityStatus.substring(0, quantityStatus.indexOf("."));
            }
            else if (quantityStatus != null && !quantityStatus.isEmpty())
            {
                myQuantity = quantityStatus;
            }

            // Reserved 的小数点处理
            if (reservedStatus != null && reservedStatus.indexOf(".") > 0)
            {
                myReservedQuantity = reservedStatus.substring(0, reservedStatus.indexOf("."));
            }
            else if (reservedStatus != null && !reservedStatus.isEmpty())
            {
                myReservedQuantity = reservedStatus;
            }

            productInventoryTextView.setText(myQuantity);
            productReserveInventoryTextView.setText(myReservedQuantity);
        }
    }
}
