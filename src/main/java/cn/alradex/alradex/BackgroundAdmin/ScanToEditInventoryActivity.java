/*
 * Shows a product picked on an earlier screen and queues a stock-in entry for it. The product
 * comes from BackgroundSingleTon and is rendered by updateProductInventoryDetail. The user types a
 * whole-number quantity and can pick an expiration date. After a Snackbar confirmation,
 * AddToProductList merges the entry into the shared pending list in BackgroundSingleTon, sends a
 * broadcast and closes the activity. A server path also exists: doUpdateProductQuantity posts a
 * quantity, then doGetProductInventoryDetail reloads the product by SKU and renders it again.
 */
package cn.alradex.alradex.BackgroundAdmin;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.ProductsPages.api.ApiGetProductBySku;
import cn.alradex.alradex.ProductsPages.api.ApiUpdateProductInventory;
import cn.alradex.alradex.ProductsPages.api.Product;
import cn.alradex.alradex.ProductsPages.api.ProductInventory;
import cn.alradex.alradex.ProductsPages.api.ProductWithInventory;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;

import com.bumptech.glide.Glide;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ScanToEditInventoryActivity extends AsyncTaskActivity {
    public static final String SKU_KEY = "sku";

    private EditText mModifyInventoryEditText;
    private EditText mExpriationDateSetEditText;

    /**
     * Written only by CheckInputValidation when parsing succeeds; a failed parse leaves the
     * previous value in place. Read by the confirmation text and by AddToProductList.
     */
    private int mInventoryAddNumber = 0;
    /**
     * Refreshed from the rendered product's bvin each time updateProductInventoryDetail runs with
     * a non-null product.
     */
    private String mProductBvin = "";
    /**
     * Assigned only when the product has a non-empty image path, so a product without one keeps
     * the URL left by an earlier render.
     */
    private String IMAGE_URL = "";
    private Toolbar toolbar;

    private CardView ExpirationCardView;

    private DatePickerDialog datePickerDialog;

    /**
     * Seed values for the date picker, where months are zero-based, so 1 opens on February.
     * onDateSet never writes back here, so every opening starts from this same date.
     */
    private int ExpirationYear = 2018;
    private int ExpirationMonth = 1;
    private int ExpirationDay = 1;

    /**
     * The selected product taken from BackgroundSingleTon. AddToProductList overwrites its
     * expiration timestamp and stores this same object in the pending list.
     */
    private ProductWithInventory item;
    /**
     * Empty until a date is picked; then it holds the chosen moment as epoch milliseconds in
     * decimal text.
     */
    private String ExpirationTime = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_to_edit_inventory);

        ExpirationCardView = (CardView)findViewById(R.id.activity_scan_to_edit_inventory_expiration_date_card);
        item = BackgroundSingleTon.getInstance().getSelectedProductWithInventory();
        // finish() does not return from onCreate, so the view setup below still runs when item is
        // null.
        if(item != null) {
            updateProductInventoryDetail(item);
        } else {
            ToastUtil.showToast(ScanToEditInventoryActivity.this, "数据为空异常！");
            finish();
        }

        toolbar = (Toolbar) findViewById(R.id.scan_to_edit_inventory_toolbar);
        toolbar.setTitle("商品入库");

        final CoordinatorLayout root = (CoordinatorLayout)findViewById(R.id.scan_to_edit_inventory_activity_coordinatorLayout);
        mModifyInventoryEditText = (EditText)findViewById(R.id.activity_scan_to_edit_inventory_modify_edit_text);
        mExpriationDateSetEditText = (EditText)findViewById(R.id.activity_scan_to_edit_expiration_date_set_edit_text);

        // With no input type the soft keyboard stays closed, so the text only changes through the
        // date picker.
        mExpriationDateSetEditText.setInputType(InputType.TYPE_NULL);
        mExpriationDateSetEditText.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // A new dialog on every click, always started from the fixed seed fields.
                datePickerDialog = new DatePickerDialog(ScanToEditInventoryActivity.this, onDateSetListener, ExpirationYear, ExpirationMonth, ExpirationDay);
                datePickerDialog.show();
            }
        });

        // Delete clears the whole field, not one character. Only Enter and Delete are consumed, so
        // the framework takes no other action on them.
        mModifyInventoryEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The event action is not checked, so this runs for both key-down and key-up of
                // the same key.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0); //隐藏键盘
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                    mModifyInventoryEditText.setText("");
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                return keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DEL;
            }
        });


        Button TrySubmitButton = (AppCompatButton)findViewById(R.id.activity_scan_to_edit_inventory_submit_button);
        TrySubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides returning the result, a successful check stores the parsed count in
                // mInventoryAddNumber for the message and the merge.
                boolean Validation = CheckInputValidation();
                if(Validation == true) {
                    // For input "12" this reads 入库：[12], 是否确定？.
                    String InfoStr = "入库：["+ mInventoryAddNumber +"]"+", 是否确定？";
                    Snackbar snackbar = Snackbar.make(root, InfoStr, Snackbar.LENGTH_LONG)
                            .setAction("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AddToProductList();
                                    // AddToProductList has already called finish(), but the toast
                                    // still shows because finish only schedules the close.
                                    ToastUtil.showToast(ScanToEditInventoryActivity.this, "入库商品添加成功！");
                                }
                            });
                    snackbar.setActionTextColor(Color.parseColor("#FF0000"));
                    snackbar.show();
                } else {
                    mModifyInventoryEditText.setText("");
                    mModifyInventoryEditText.requestFocus();
                }
            }
        });
    }

    /**
     * Builds one pending entry of quantity text plus product and merges it into the shared list by
     * SKU and expiration. Entries with the same SKU merge when both have an expiration and
     * StampToDate gives equal strings, or when neither has one. Otherwise a new entry is appended.
     * Example: an entry for SKU A with quantity "5" and no date, plus 3 more of A with no date,
     * becomes "8".
     */
    private void AddToProductList() {
        HashMap<String, Object> CurrentItem = new HashMap<String, Object>();
        CurrentItem.put(Const.NEW_ADD_INVENTORY_QUANTITY, String.valueOf(mInventoryAddNumber));
        // Set before the loop so the comparison below reads the picked value, or an empty string
        // if no date was chosen.
        item.getProductCustomizedPropertyForApp().setExpirationDateTimeStamp(ExpirationTime);

        CurrentItem.put(Const.NEW_ADD_INVENTORY_PRODUCT_INFO, item);

        ArrayList<HashMap<String, Object>> ProductList = BackgroundSingleTon.getInstance().getNewAddInventoryProductList();
        // An empty list has nothing to merge with, so the else branch appends directly.
        if (ProductList.size() > 0) {
            boolean MergeOccur = false;
            for (int i = 0; i < ProductList.size(); i++) {
                HashMap<String, Object> DataItem = ProductList.get(i);

                ProductWithInventory ProductItem = (ProductWithInventory) DataItem.get(Const.NEW_ADD_INVENTORY_PRODUCT_INFO);
                String CurrentProductSKU = ProductItem.getProduct().getSku();

                if (item.getProduct().getSku().equals(CurrentProductSKU)) {
                    String CurrentOneExpirationStr = item.getProductCustomizedPropertyForApp().getExpirationDateTimeStamp();

                    // Dates are compared as StampToDate output rather than as raw millisecond
                    // strings.
                    String CurrentOneExpirationDateStr = UtilsTools.StampToDate(CurrentOneExpirationStr);

                    // 输入的有过期日期
                    if (CurrentOneExpirationStr != null && CurrentOneExpirationStr.length() > 0) {
                        ProductWithInventory CurrentProductItemWithInventory = (ProductWithInventory) DataItem.get(Const.NEW_ADD_INVENTORY_PRODUCT_INFO);
                        String ExpirationInList = CurrentProductItemWithInventory.getProductCustomizedPropertyForApp().getExpirationDateTimeStamp();
                        String ExpirationInListDateStr = UtilsTools.StampToDate(ExpirationInList);

                        // 两次都有过期日期，而且日期相同
                        if (CurrentOneExpirationDateStr.equals(ExpirationInListDateStr)) {
                            MergeOccur = true;
                            // Quantities are kept as text, so each merge parses, adds and writes
                            // back a string; for example "5" plus 3 stores "8".
                            String CurrentQuantity = DataItem.get(Const.NEW_ADD_INVENTORY_QUANTITY).toString();
                            Integer NewQuantity = Integer.valueOf(CurrentQuantity).intValue() + mInventoryAddNumber;
                            DataItem.put(Const.NEW_ADD_INVENTORY_QUANTITY, String.valueOf(NewQuantity));
                            break;
                        } else { // 现在的和列表中的不一样
                            continue;
                        }
                    } else {// 输入的过期日期为空
                        ProductWithInventory CurrentProductItemWithInventory = (ProductWithInventory) DataItem.get(Const.NEW_ADD_INVENTORY_PRODUCT_INFO);
                        String ExpirationInList = CurrentProductItemWithInventory.getProductCustomizedPropertyForApp().getExpirationDateTimeStamp();
                        UtilsTools.StampToDate(ExpirationInList);

                        // A pending entry with a date never absorbs a dateless entry, and the
                        // reverse holds too, so the same SKU can appear twice.
                        if (ExpirationInList != null && ExpirationInList.length() > 0) { // 列表中的有过期日期，但是现在这个没有过期日期
                            continue;
                        } else {
                            MergeOccur = true;
                            String CurrentQuantity = DataItem.get(Const.NEW_ADD_INVENTORY_QUANTITY).toString();
                            Integer NewQuantity = Integer.valueOf(CurrentQuantity).intValue() + mInventoryAddNumber;
                            DataItem.put(Const.NEW_ADD_INVENTORY_QUANTITY, String.valueOf(NewQuantity));
                            break;
                        }
                    }
                } else {
                    continue;
                }
            }

            // No entry matched by SKU and expiration, so the new one is appended at the end.
            if (!MergeOccur) {
                BackgroundSingleTon.getInstance().getNewAddInventoryProductList().add(CurrentItem);
            }
        } else {
            BackgroundSingleTon.getInstance().getNewAddInventoryProductList().add(CurrentItem);
        }

        // The action is this literal text, so a receiver must register exactly this string to hear
        // it.
        Intent intent = new Intent("在入库时候，选中商品后刷新商品列表");
        sendBroadcast(intent);
        finish();
    }

    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // Calendar.set with year, month and day keeps the current time of day, so the stored
            // stamp is the picked day at the moment of picking.
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, dayOfMonth);
            Date date = calendar.getTime();

            // The Timestamp wraps the same milliseconds that date.getTime() returns.
            Timestamp timestamp = new Timestamp(date.getTime());
            long TimeStampValue = timestamp.getTime();
            ExpirationTime = String.valueOf(TimeStampValue);

            // The display uses calendar months counted from 1, so picker month 1 on day 1 of 2018
            // shows 2018-02-01.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String DateStr = simpleDateFormat.format(date);
            mExpriationDateSetEditText.setText(DateStr);
        }
    };

    /**
     * Returns true only for non-empty text that Integer.parseInt accepts. That includes signs such
     * as "-3" and "+4". Text beyond int range, such as "9999999999", throws, is caught and shows
     * the not-a-number toast.
     */
    private boolean CheckInputValidation() {
        boolean flag = false;
        String InputStr = mModifyInventoryEditText.getText().toString();
        if(InputStr != null && InputStr.length() != 0) {
            try {
                mInventoryAddNumber = Integer.parseInt(InputStr);
                flag = true;
            } catch (Exception e) {
                ToastUtil.showToast(ScanToEditInventoryActivity.this, "您输入的不是数字！");
            }
        } else {
            ToastUtil.showToast(ScanToEditInventoryActivity.this, "请输入商品本次入库数量！");
        }
        return flag;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Shows a progress dialog, then calls the inventory update API. Success needs a message
     * containing "succeeds" and non-empty data; it then reloads the product by SKU, clears the
     * input and toasts the returned data. A null response only hides the progress dialog.
     */
    private void doUpdateProductQuantity(String productBvin, String quantity, String expiredTime) {
        showProgressDialog();
        attachAsyncTaskResult(new ApiUpdateProductInventory(getApplicationContext(), productBvin, quantity, expiredTime), new AsyncResult<ApiUpdateProductInventory.Response>() {
            @Override
            public void onSuccess(ApiUpdateProductInventory.Response response) {
                hideProgressDialog();

                if(response != null) {
                    if (response.message.contains("succeeds")) {
                        if (response.data != null && response.data.length() > 0) {
                            // 同步商品列表中的数据
                            if (item.getProduct().getSku() != null) {
                                // The reload runs asynchronously, so the field clears and the
                                // success toast shows before fresh figures arrive.
                                doGetProductInventoryDetail(item.getProduct().getSku());
                            } else {
                                ToastUtil.showToast(ScanToEditInventoryActivity.this, "商品SKU码丢失，请刷新页面！");
                                // The two lines after this still run, because finish does not
                                // leave the callback.
                                finish();
                            }

                            mModifyInventoryEditText.setText("");
                            ToastUtil.showToast(ScanToEditInventoryActivity.this, "成功增加库存数目：" + response.data);
                        }
                    } else {
                        ToastUtil.showToast(ScanToEditInventoryActivity.this, "库存操作失败！");
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                hideProgressDialog();
                handleDefaultError(e);
            }
        });
    }

    /**
     * Fetches the product by SKU and renders only the first child in the response list. An empty
     * or missing list, or any error, closes the activity; a null response only hides the progress
     * dialog.
     */
    private void doGetProductInventoryDetail(String sku) {
        showProgressDialog();
        attachAsyncTaskResult(new ApiGetProductBySku(getApplicationContext(), sku), new AsyncResult<ApiGetProductBySku.Response>() {
            @Override
            public void onSuccess(ApiGetProductBySku.Response response) {
                hideProgressDialog();

                if (response == null) {
                    return;
                }

                List<ProductWithInventory> mList = response.getChildrenProductListData();
                if(mList != null && mList.size() > 0) {
                    updateProductInventoryDetail(mList.get(0));
                } else {
                    ToastUtil.showToast(ScanToEditInventoryActivity.this, "修改数据出现异常错误！");
                    finish(); // 这里直接退出了，界面上没有进行显示
                }
            }

            @Override
            public void onError(Exception e) {
                hideProgressDialog();
                handleDefaultError(e);
                finish(); // 这里直接退出了，界面上没有进行显示
            }
        });
    }

    /**
     * Looks up its views again on every call. A null product skips the name, price, text and image
     * section, and a null inventory leaves the quantity views unchanged.
     */
    private void updateProductInventoryDetail(ProductWithInventory object) {
        TextView productNameView = (TextView)findViewById(R.id.activity_scan_to_edit_product_name_text_view);
        TextView productSkuView = (TextView)findViewById(R.id.activity_scan_to_edit_product_sku_text_view);
        TextView productQuantityAvailView = (TextView)findViewById(R.id.activity_scan_to_edit_product_inventory_number_text_view);
        TextView productQuantityReserveView = (TextView)findViewById(R.id.activity_scan_to_edit_product_inventory_reserve_number_text_view);

        TextView productFullNameTextView = (TextView)findViewById(R.id.edit_inventory_activity_product_full_name);
        TextView productPriceTextView = (TextView)findViewById(R.id.activity_scan_to_edit_inventory_product_price_text_view);
        TextView productDescriptionTextView = (TextView)findViewById(R.id.activity_scan_to_edit_inventory_product_description_text_view_for_display);
        TextView productKeywordsTextView = (TextView)findViewById(R.id.activity_scan_to_edit_inventory_product_keyword_text_view_for_display);
        ImageView productImageView = (ImageView)findViewById(R.id.activity_scan_to_edit_image_view);

        Product product = object.getProduct();
        if(product != null) {
            mProductBvin = product.getBvin();
            productNameView.setText(product.getProductname());
            productSkuView.setText(product.getSku());
            String SitePrice = product.getSiteprice();
            // A dot at index 0 fails the test, so ".5" shows "--", as do null and "12". "12.3456"
            // shows "12.34" and "12.5" stays "12.5".
            if (SitePrice != null && SitePrice.indexOf(".") > 0) {
                // 保留两位小数，小数位不足时取到末尾
                SitePrice = SitePrice.substring(0, Math.min(SitePrice.indexOf(".") + 3, SitePrice.length()));
            } else {
                SitePrice = "--";
            }

            String ImagePath = product.getImagefilemedium();
            String SmallImagePath = product.getImagefilesmall();
            // The medium image is preferred; the small one is used only when the medium path is
            // null or empty.
            if (ImagePath != null && ImagePath.length() > 0) {
                IMAGE_URL = Server.getImageUrl() + ImagePath;
            } else if (SmallImagePath != null && SmallImagePath.length() > 0) {
                IMAGE_URL = Server.getImageUrl() + SmallImagePath;
            }

            // String concatenation turns a null getter result into the text "null" after the
            // label.
            productFullNameTextView.setText("商品全称：" + product.getMetatitle());
            productPriceTextView.setText("商品单价：¥" + SitePrice);
            productDescriptionTextView.setText("商品简介：" + product.getMetadescription());
            productKeywordsTextView.setText("关键字：" + product.getKeywords());

            // 加载商品主图片
            Glide.with(this)
                    .load(IMAGE_URL)
                    .into(productImageView);
        }

        ProductInventory inventory = object.getProductInventory();
        if(inventory != null) {
            String QuantityReserved = inventory.getQuantityreserved();
            String QuantityAvailable = inventory.getQuantityavailable();
            // Drops the fractional part: "15.0000" becomes "15". A null or empty value shows
            // "--".
            if(QuantityAvailable != null && QuantityAvailable.indexOf(".") > 0) {
                QuantityAvailable = QuantityAvailable.substring(0, QuantityAvailable.indexOf("."));
            } else if (QuantityAvailable == null || QuantityAvailable.isEmpty()) {
                QuantityAvailable = "--";
            }

            // Same rule as for the available quantity: "3.50" shows "3" and "0.5" shows "0". ".5"
            // matches neither branch and is shown unchanged.
            if(QuantityReserved != null && QuantityReserved.indexOf(".") > 0) {
                QuantityReserved = QuantityReserved.substring(0, QuantityReserved.indexOf("."));
            } else if (QuantityReserved == null || QuantityReserved.isEmpty()) {
                QuantityReserved = "--";
            }
            productQuantityAvailView.setText(QuantityAvailable);
            productQuantityReserveView.setText(QuantityReserved);
        }
    }
}
