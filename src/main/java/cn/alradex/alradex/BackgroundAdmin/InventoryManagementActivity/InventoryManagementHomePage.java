/*
 * Entry menu for inventory management. Seven icon-and-label pairs share one onClick, which opens
 * the matching screen. The scan entry starts CaptureActivity for a result, pulls a SKU out of the
 * scanned text, looks the product up with ApiGetProductBySku and opens
 * ProductInventoryCheckActivity on it. The ready-to-send list opens only once the singleton
 * already holds orders.
 */
package cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.AddInventoryActivity.AddInventoryEventActivity;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.AddInventoryActivity.AddInventoryEventHistory;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.ApplyInventoryChange.ApplyInventoryChangeActivity;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.ApplyInventoryChange.ApplyInventoryChangeHistory;
import cn.alradex.alradex.BackgroundAdmin.ReadySendOrderList;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.ProductsPages.api.ApiGetProductBySku;
import cn.alradex.alradex.ProductsPages.api.ProductWithInventory;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.order.api.module.OrderWithBLOBsWithNamePhone;

import com.google.zxing.client.android.CaptureActivity;

import java.util.List;

/**
 * 库存管理模块入口
 */

@SuppressWarnings("deprecation")
public class InventoryManagementHomePage extends AsyncTaskActivity implements View.OnClickListener {

    /**
     * The only request code this activity starts with; onActivityResult ignores any other code.
     */
    private static final int SEARCH_PRODUCT_INVENTORY_CODE = 311;

    private Toolbar toolbar;

    /**
     * Each icon has a matching label, and both register the same listener, so tapping either one
     * does the same thing.
     */
    private ImageView InventoryAddRequestIV, InventoryChangeRequestIV, InventorySearchIV, InventoryChangeHistoryIV, InventoryAddHistoryIV;

    private TextView InventoryAddRequestTV, InventoryChangeRequestTV, InventorySearchTV, InventoryChangeHistoryTV, InventoryAddHistoryTV;

    private ImageView ReadyToSendOrderIV, SingleProductInventoryHistoryIV;

    private TextView ReadyToSendOrderTV, SingleProductInventoryHistoryTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_change_and_management);
        toolbar = (Toolbar) findViewById(R.id.inventory_change_and_management_tool_bar);

        InventoryAddRequestIV = (ImageView) findViewById(R.id.inventory_change_and_management_inventory_add_IV);
        InventoryAddRequestTV = (TextView) findViewById(R.id.inventory_change_and_management_inventory_add_TV);

        InventoryChangeRequestIV = (ImageView) findViewById(R.id.inventory_change_and_management_modified_inventory_request_IV);
        InventoryChangeRequestTV = (TextView) findViewById(R.id.inventory_change_and_management_modified_inventory_request_TV);

        InventoryChangeHistoryIV = (ImageView) findViewById(R.id.inventory_change_and_management_change_history_IV);
        InventoryChangeHistoryTV = (TextView) findViewById(R.id.inventory_change_and_management_change_history_TV);

        InventorySearchIV = (ImageView) findViewById(R.id.inventory_change_and_management_scan_qr_to_check_inventory_IV);
        InventorySearchTV = (TextView) findViewById(R.id.inventory_change_and_management_scan_qr_to_check_inventory_TV);

        ReadyToSendOrderIV = (ImageView) findViewById(R.id.ready_to_send_order_list_IV);
        ReadyToSendOrderTV = (TextView) findViewById(R.id.ready_to_send_order_list_TV);

        InventoryAddHistoryIV = (ImageView) findViewById(R.id.inventory_change_and_management_inventory_add_history_IV);
        InventoryAddHistoryTV = (TextView) findViewById(R.id.inventory_change_and_management_inventory_add_history_TV);

        SingleProductInventoryHistoryIV = (ImageView) findViewById(R.id.search_single_one_product_inventory_history_Image);
        SingleProductInventoryHistoryTV = (TextView) findViewById(R.id.search_single_one_product_inventory_history_Text);

        InventoryAddRequestIV.setOnClickListener(this);
        InventoryAddRequestTV.setOnClickListener(this);

        InventoryChangeRequestIV.setOnClickListener(this);
        InventoryChangeRequestTV.setOnClickListener(this);

        InventoryChangeHistoryIV.setOnClickListener(this);
        InventoryChangeHistoryTV.setOnClickListener(this);

        InventorySearchIV.setOnClickListener(this);
        InventorySearchTV.setOnClickListener(this);

        ReadyToSendOrderIV.setOnClickListener(this);
        ReadyToSendOrderTV.setOnClickListener(this);

        InventoryAddHistoryIV.setOnClickListener(this);
        InventoryAddHistoryTV.setOnClickListener(this);

        SingleProductInventoryHistoryIV.setOnClickListener(this);
        SingleProductInventoryHistoryTV.setOnClickListener(this);

        toolbar.setTitle("库存管理");
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the stored fields; a view that is not in any pair
        // does nothing.
        if (v == InventoryAddRequestIV || v == InventoryAddRequestTV) {
            Intent intent = new Intent(this, AddInventoryEventActivity.class);
            startActivity(intent);
        } else if (v == InventoryChangeRequestIV || v == InventoryChangeRequestTV) {
            Intent intent = new Intent(this, ApplyInventoryChangeActivity.class);
            startActivity(intent);
        } else if (v == InventoryChangeHistoryIV || v == InventoryChangeHistoryTV) {
            Intent intent = new Intent(this, ApplyInventoryChangeHistory.class);
            startActivity(intent);
        } else if (v == InventorySearchIV || v == InventorySearchTV) {
            // 直接扫码并获取当前商品信息
            Intent intent = new Intent();
            intent.setClass(this, CaptureActivity.class);
            startActivityForResult(intent, SEARCH_PRODUCT_INVENTORY_CODE);
        } else if (v == ReadyToSendOrderIV || v == ReadyToSendOrderTV) {
            //  前提条件是已有订单列表
            List<OrderWithBLOBsWithNamePhone> list = BackgroundSingleTon.getInstance().getReadyToSendOrderList();
            // The list is read from the singleton, not loaded here; a null or empty list shows the
            // "please wait" toast.
            if (null == list || list.size() <= 0) {
                ToastUtil.showToast(this, "订单数据准备中，请稍后");
            } else {
                Intent intent = new Intent(this, ReadySendOrderList.class);
                startActivity(intent);
            }
        } else if (v == InventoryAddHistoryIV || v == InventoryAddHistoryTV) {
            Intent intent = new Intent(this, AddInventoryEventHistory.class);
            startActivity(intent);
        } else if (v == SingleProductInventoryHistoryIV || v == SingleProductInventoryHistoryTV) {
            Intent intent = new Intent(this, SingleProductSearchActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled scan, fall through, and data is never
        // read for them.
        switch (requestCode) {
            case SEARCH_PRODUCT_INVENTORY_CODE:
                switch (resultCode) {
                    case RESULT_OK:
                        String SKU;
                        String scanResult = data.getStringExtra("SCAN_RESULT");
                        // Text from the first "*" onward is cut off, together with the character
                        // just before it, so "ABC1 *5" gives "ABC1". A "*" at index 0 is not cut,
                        // so the whole text is used. The index is taken from the trimmed text and
                        // applied to the same trimmed text.
                        String trimmedResult = scanResult.trim();
                        if (trimmedResult.indexOf("*") > 0) {
                            SKU = trimmedResult.substring(0, trimmedResult.indexOf("*") - 1);
                        } else {
                            // This branch uses the untrimmed text, so " ABC1 " stays " ABC1 ".
                            // With a "*", "ABC*" gives "AB", because the character before the star
                            // is dropped even when it is not a space.
                            SKU = scanResult;
                        }
                        doGetProductInventoryDetail(SKU);
                        break;
                }
                break;
        }

    }

    private void doGetProductInventoryDetail(String SKU) {
        // The dialog is shown before the request, and each callback hides it.
        showProgressDialog();
        ApiGetProductBySku task = new ApiGetProductBySku(getApplicationContext(), SKU);
        attachAsyncTaskResult(task, new AsyncResult<ApiGetProductBySku.Response>() {
            @SuppressWarnings("deprecation")
            @Override
            public void onSuccess(ApiGetProductBySku.Response response) {
                hideProgressDialog();
                // A null response only hides the dialog, with no message.
                if(null!=response) {
                    // List此时需要判断size
                    List<ProductWithInventory> mList = response.getChildrenProductListData();
                    if (null != mList && mList.size() > 0) {
                        // One match or several, only the first product is passed on.
                        if (mList.size() == 1) {
                            Intent intent = new Intent(InventoryManagementHomePage.this, ProductInventoryCheckActivity.class);
                            intent.putExtra(Const.ONLY_CHECK_INVENTORY_BY_QR_CODE, mList.get(0));
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(InventoryManagementHomePage.this, ProductInventoryCheckActivity.class);
                            intent.putExtra(Const.ONLY_CHECK_INVENTORY_BY_QR_CODE, mList.get(0));
                            startActivity(intent);
                        }
                    } else {
                        // An empty or null product list means the SKU matched nothing.
                        ToastUtil.showToast(InventoryManagementHomePage.this, "SKU编码错误，没有获取到商品！");
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                hideProgressDialog();
                handleDefaultError(e);
                // After a lookup error this menu screen closes as well.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the menu right away, with no confirmation step.
        super.onBackPressed();
        finish();
    }
}
