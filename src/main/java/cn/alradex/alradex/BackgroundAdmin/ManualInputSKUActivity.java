/*
 * Lets the user type a SKU and look it up either by exact match or by fuzzy match, chosen by a
 * checkbox. Results are handed to the next screen through BackgroundSingleTon rather than through
 * intent data. The intent extra stored in AddInventoryOrApplyChange decides where a single exact
 * match goes: ScanToEditInventoryActivity or SelectApplyChangeProductInventory. Several exact
 * matches, and any non-empty fuzzy result, go to ChildrenProductListActivity with that extra
 * passed along, and this screen finishes. In the single-match case the field is cleared instead
 * and this screen stays open.
 */
package cn.alradex.alradex.BackgroundAdmin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.ApplyInventoryChange.SelectApplyChangeProductInventory;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.ProductsPages.api.ApiGetPrdocutByFuzzySku;
import cn.alradex.alradex.ProductsPages.api.ApiGetProductBySku;
import cn.alradex.alradex.ProductsPages.api.ProductWithInventory;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;

import java.util.List;

public class ManualInputSKUActivity extends AsyncTaskActivity {

    public static final String SKU_KEY = "sku";
    private EditText SKUInputEditText;
    /**
     * Holds the launching intent's extra. If it is null, or any value other than
     * Const.APPLY_CHANGE_INVENTORY_MANUAL_SEARCH, a single exact match goes to the edit-inventory
     * screen.
     */
    private String AddInventoryOrApplyChange;
    private AppCompatCheckBox FuzzySearchSwitch;
    /**
     * Starts false, so the send button does an exact lookup unless the checkbox has been checked.
     */
    private boolean SetFuzzySearchTrue = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_input_sku);
        AddInventoryOrApplyChange = getIntent().getStringExtra(Const.APPLY_CHANGE_INVENTORY_MANUAL_SEARCH);


        FuzzySearchSwitch = (AppCompatCheckBox)findViewById(R.id.activity_manual_input_sku_fuzzy_search_switch);
        // Keeps SetFuzzySearchTrue equal to the checkbox state; the send button reads the flag at
        // click time.
        FuzzySearchSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    SetFuzzySearchTrue = true;
                }else{
                    SetFuzzySearchTrue = false;
                }
            }
        });

        AppCompatButton SendSKUButton = (AppCompatButton)findViewById(R.id.activity_manual_input_sku_send_button);
        SKUInputEditText = (EditText)findViewById(R.id.activity_manual_input_sku_edit_text);

        // Enter hides the keyboard and is consumed. Delete and Back return false, so default
        // handling still runs. Every other key event is also passed on to default handling.
        SKUInputEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // 若为回车键，隐藏软键盘
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(
                                v.getApplicationWindowToken(), 0);
                        //隐藏软键盘
                    }
                    return true;
                }
                // 若为退格键，执行退格功能
                if(keyCode == KeyEvent.KEYCODE_DEL)
                {
                    if(event.getAction() == KeyEvent.ACTION_DOWN)
                    {
                        int index = SKUInputEditText.getSelectionStart();
                        Editable editable = SKUInputEditText.getText();
                        editable.delete(index,index);
                    }
                    return false;
                }
                // 若为返回键，直接返回
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    return false;
                return false;
            }
        });

        SendSKUButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String InputStr = SKUInputEditText.getText().toString();
                // The text is not trimmed, so input made only of spaces is still sent as a SKU.
                // Only an empty field produces the toast.
                if (InputStr!=null && InputStr.length()>0){
                    if(SetFuzzySearchTrue){
                        doFuzzyGetProductInventoryDetail(InputStr);
                    }else{
                        doGetProductInventoryDetail(InputStr);
                    }
                }else{
                    ToastUtil.showToast(ManualInputSKUActivity.this,"请输入入库商品的SKU编码！");
                }
            }
        });
    }

    /**
     * Exact SKU lookup. A null response only hides the dialog, and an empty or null product list
     * gives a toast while keeping this screen open.
     */
    private void doGetProductInventoryDetail(String sku){
        showProgressDialog();
        attachAsyncTaskResult(
                new ApiGetProductBySku(getApplicationContext(), sku), new AsyncResult<ApiGetProductBySku.Response>() {
                    @Override
                    public void onSuccess(ApiGetProductBySku.Response response) {
                        hideProgressDialog();
                        if(response!=null){
                            List<ProductWithInventory> mList = response.getChildrenProductListData();
                            if(mList!=null && mList.size()>0){
                                // With exactly one product, it is stored as the selected product
                                // in the singleton before the next activity is started. The intent
                                // carries no extras, so the singleton is the only hand-over.
                                if(mList.size()==1){
                                    BackgroundSingleTon.getInstance().setSelectedProductWithInventory(mList.get(0));
                                    if(AddInventoryOrApplyChange==null || !AddInventoryOrApplyChange.equals(Const.APPLY_CHANGE_INVENTORY_MANUAL_SEARCH)){
                                        Intent intent = new Intent(ManualInputSKUActivity.this, ScanToEditInventoryActivity.class);
                                        startActivity(intent);
                                        // The field is cleared while this activity stays open, so
                                        // another SKU can be entered when the user returns to it.
                                        SKUInputEditText.setText("");
                                    }else{
                                        Intent intent = new Intent(ManualInputSKUActivity.this, SelectApplyChangeProductInventory.class);
                                        startActivity(intent);
                                        SKUInputEditText.setText("");
                                    }
                                }else{
                                    //多个商品时跳转到子商品列表界面
                                    BackgroundSingleTon.getInstance().setChildrenProductWithInventory(mList);
                                    Intent intent = new Intent(ManualInputSKUActivity.this, ChildrenProductListActivity.class);
                                    intent.putExtra(Const.APPLY_CHANGE_INVENTORY_MANUAL_SEARCH,AddInventoryOrApplyChange);
                                    startActivity(intent);
                                    finish();
                                }
                            }else{
                                ToastUtil.showToast(ManualInputSKUActivity.this,"SKU编码错误，没有获取到商品！");
                            }
                        }

                    }

                    @Override
                    public void onError(Exception e) {
                        hideProgressDialog();
                        handleDefaultError(e);
                        // Any lookup error is passed to the default error handling and then closes
                        // this screen.
                        finish();
                    }
                }
        );
    }


    /**
     * Fuzzy lookup. Unlike the exact path, even a single result goes to the list screen, and this
     * screen finishes after starting it.
     */
    private void doFuzzyGetProductInventoryDetail(String sku){
        showProgressDialog();
        attachAsyncTaskResult(
                new ApiGetPrdocutByFuzzySku(this, sku), new AsyncResult<ApiGetPrdocutByFuzzySku.Response>() {
                    @Override
                    public void onSuccess(ApiGetPrdocutByFuzzySku.Response response) {
                        hideProgressDialog();
                        if(response!=null){
                            List<ProductWithInventory> mList = response.getProductListData();
                            if(mList!=null && mList.size()>0){
                                BackgroundSingleTon.getInstance().setChildrenProductWithInventory(mList);
                                Intent intent = new Intent(ManualInputSKUActivity.this, ChildrenProductListActivity.class);
                                //传递一个参数到列表界面，用来区分是否是手动输入SKU搜索
                                intent.putExtra(Const.APPLY_CHANGE_INVENTORY_MANUAL_SEARCH,AddInventoryOrApplyChange);
                                startActivity(intent);
                                finish();
                            }else{
                                // An empty or null fuzzy result keeps the screen open with a
                                // toast, so the input can be shortened and sent again.
                                ToastUtil.showToast(ManualInputSKUActivity.this,"通过模糊搜索没有找到商品，请尝试缩减字符！");
                            }
                        }

                    }

                    @Override
                    public void onError(Exception e) {
                        hideProgressDialog();
                        handleDefaultError(e);
                        // As in the exact lookup, an error closes this screen after default error
                        // handling.
                        finish();
                    }
                }
        );
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() runs after the default back handling.
        finish();
    }
}
