/*
 * Gets a SKU from the user and opens the stock-in history for that product. The SKU can be typed
 * and sent with the button, or scanned with the zxing CaptureActivity, whose result comes back in
 * onActivityResult. Both paths end in DoGetSingleProductInventory. That method runs
 * ApiFetchSingleProductInventoryHistory through attachAsyncTaskResult while a progress dialog is
 * shown. On a non-empty result it stores the list in BackgroundSingleTon, where
 * SingleProductInventoryHistoryActivity reads it in onCreate, then starts that screen and closes
 * this one. An empty result or an error shows a toast and also closes this screen.
 */
package cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.module.ProductInventoryInLogExtend;
import cn.alradex.alradex.BackgroundAdmin.api.ApiFetchSingleProductInventoryHistory;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;

import com.google.zxing.client.android.CaptureActivity;

import java.util.List;

public class SingleProductSearchActivity extends AsyncTaskActivity {

    private Toolbar toolbar;
    private AppCompatButton SendSKUButton;
    private EditText SKUInputEditText;
    /**
     * Ties the scan request to its branch in onActivityResult, so results for other request codes
     * are ignored.
     */
    private static final int SEARCH_SINGLE_PRODUCT_INVENTORY_CODE = 711;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_product_inventory_check);
        toolbar = (Toolbar)findViewById(R.id.single_product_inventory_history_check_toolbar);
        toolbar.setSubtitle("单一商品入库历史查询");
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.EndGreen));
        toolbar.inflateMenu(R.menu.single_product_scan_inventory_history_menu);
        // Only the scan item does anything, but every item click returns true and is reported as
        // handled.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.single_product_inventory_history_scan_button:
                        Intent intent = new Intent();
                        intent.setClass(SingleProductSearchActivity.this, CaptureActivity.class);
                        SingleProductSearchActivity.this.startActivityForResult(intent,SEARCH_SINGLE_PRODUCT_INVENTORY_CODE);
                        break;
                }
                return true;
            }
        });
        SendSKUButton = (AppCompatButton)findViewById(R.id.single_product_inventory_history_check_send_button);
        SKUInputEditText = (EditText)findViewById(R.id.single_product_inventory_history_check_edit_text);
        SKUInputEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // This false is returned only for Back, so the system still handles Back normally.
                boolean KeyCodeRet = false;
                InputMethodManager imm = (InputMethodManager)SingleProductSearchActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Only Enter and Del return true and are consumed here. Other keys, Back included,
                // return false so the system still handles them. Enter hides the soft keyboard, and Del clears the
                // whole field at once rather than one character.
                if (i == KeyEvent.KEYCODE_ENTER){
                    if (imm.isActive()){
                        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(),0);
                    }
                }else if (i == KeyEvent.KEYCODE_DEL){
                    SKUInputEditText.setText("");
                }else if (i == KeyEvent.KEYCODE_BACK){
                    return KeyCodeRet;
                }
                // onKey fires for both the key-down and key-up events, so Enter and Del are
                // consumed for both. Del clears the field on each event.
                return i == KeyEvent.KEYCODE_ENTER || i == KeyEvent.KEYCODE_DEL;
            }
        });
        SendSKUButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String SKU = SKUInputEditText.getText().toString();
                // The text is sent as typed, without trimming, so surrounding spaces become part
                // of the SKU. An empty field only shows the "enter the SKU" toast.
                if (SKU != null && SKU.length()>0){
                    DoGetSingleProductInventory(SKU);
                }else {
                    ToastUtil.showToast(SingleProductSearchActivity.this,"请输入入库商品的SKU编码！");
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.single_product_scan_inventory_history_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 方法用于获取当前单一商品的入库历史
     * @param SKU 商品SKU编码
     */
    private void DoGetSingleProductInventory(final String SKU) {
        // The dialog is hidden first thing in both onSuccess and onError, so it never outlives the
        // request.
        showProgressDialog("请稍后...");
        attachAsyncTaskResult(new ApiFetchSingleProductInventoryHistory(this,SKU), new AsyncResult<ApiFetchSingleProductInventoryHistory.Response>() {
            @Override
            public void onSuccess(ApiFetchSingleProductInventoryHistory.Response result) {
                hideProgressDialog();
                // A null result hides the dialog and leaves this screen open with no message,
                // unlike the empty and error cases, which both close it.
                if (result != null){
                    List<ProductInventoryInLogExtend> SingleProductInventoryList = result.getSingleProductInventoryData();
                    if (SingleProductInventoryList != null && SingleProductInventoryList.size()>0){
                        Intent SingleProductIntent = new Intent(SingleProductSearchActivity.this,SingleProductInventoryHistoryActivity.class);
                        // The list must be stored before the history activity runs onCreate,
                        // because that activity closes itself when it finds the singleton empty.
                        BackgroundSingleTon.getInstance().setSingleProductInventoryHistoryList(SingleProductInventoryList);
                        SingleProductSearchActivity.this.startActivity(SingleProductIntent);
                        // Finishing here means Back on the history screen skips this search
                        // screen.
                        SingleProductSearchActivity.this.finish();
                    }else {
                        ToastUtil.showToast(SingleProductSearchActivity.this,"数据暂无！");
                        SingleProductSearchActivity.this.finish();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                hideProgressDialog();
                ToastUtil.showToast(SingleProductSearchActivity.this,"后台数据错误！");
                // Any failure closes the search screen, so the user has to reopen it to retry.
                SingleProductSearchActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case SEARCH_SINGLE_PRODUCT_INVENTORY_CODE:
                switch (resultCode){
                    case RESULT_OK:
                        // "SCAN_RESULT" is the extra in which the zxing capture screen returns the
                        // decoded text.
                        String SKU = data.getStringExtra("SCAN_RESULT");
                        // Applies only when a '*' appears after the first character. The cut ends
                        // one character before the '*', so for "AB12-*7" the '*' is at 5 and
                        // "AB12" is kept. Without a '*', the scanned text is sent untrimmed.
                        if (SKU.trim().indexOf("*") > 0){
                            SKU = SKU.trim().substring(0,SKU.trim().indexOf("*")-1);
                        }
                        // A scanned SKU skips the empty check that the send button applies before
                        // calling this method.
                        DoGetSingleProductInventory(SKU);
                        // Results other than RESULT_OK, such as a cancelled scan, fall through and
                        // do nothing.
                        break;
                }
                break;
        }
    }
}
