/*
 * Runs a back-office dashboard screen that reads the logged-in user from BackgroundSingleTon,
 * shows their name and role, and, depending on the exact role string, downloads the count of
 * orders ready to ship and the count of orders waiting for customer-manager approval. Each
 * downloaded list is kept in a field and also stored in BackgroundSingleTon, so screens opened
 * from the counters can read the same data. Two broadcast receivers are registered in onCreate and
 * unregistered in onDestroy; they re-run those downloads when a matching broadcast arrives. One
 * onClick handler checks the role before opening each screen. onActivityResult turns returned scan
 * text into a product lookup by SKU or into the shipping screen for an order.
 */
package cn.alradex.alradex.BackgroundAdmin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.alradex.alradex.BackgroundAdmin.ApprovalActivity.OrdersNeedApproveByCustomerManager;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.InventoryManagementHomePage;
import cn.alradex.alradex.BackgroundAdmin.api.ApiFetchReadyToSendOrders;
import cn.alradex.alradex.BackgroundAdmin.api.ApiForApprovalCustomerManager;
import cn.alradex.alradex.BackgroundAdmin.module.ApprovalOrderData;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.ProductsPages.api.ApiGetProductBySku;
import cn.alradex.alradex.ProductsPages.api.ProductWithInventory;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncFuture;
import cn.alradex.alradex.base.async.AsyncFutureAdapter;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.login.api.AppUser;
import cn.alradex.alradex.order.api.module.OrderWithBLOBsWithNamePhone;

import java.util.List;

public class InventoryKeeperActivity extends AsyncTaskActivity implements View.OnClickListener {

    private Toolbar toolbar;

    //将工具类ToastUtil初始化于此
    private ToastUtil toastUtil = new ToastUtil();

    /**
     * Handle for the ready-to-ship download. DownloadReadySendOrdersData replaces it each time it
     * runs, including each time the refresh broadcast arrives.
     */
    private AsyncFuture<Void> mReadyToSendOrderFuture;
    /**
     * Written only inside adapt in DownloadReadySendOrders. A null response leaves the previous
     * list in place, so the counter can keep showing an earlier result.
     */
    private List<OrderWithBLOBsWithNamePhone> mReadyToSendOrderList;//待发货订单列表
    /**
     * Set on every non-null approval response. onClick checks it to decide whether the approval
     * screen may open at all.
     */
    private List<ApprovalOrderData> mApprovalByCustomerOrderLists;
    /**
     * Read once in onCreate. onClick calls methods on it without a null check, because onCreate
     * finishes the activity before any card listener is set when it is null.
     */
    private AppUser CurrentUser;

    private CardView mInventoryManagementCardView;//库存管理入口卡片
    private CardView mOrderManagementCardView;//订单管理卡片
    private CardView mManualAddInventoryCardView;//手输添加库存卡片
    private CardView mProductInventoryListCardView;//产品列表卡片
    private CardView mCheckOutOfStockPointCardView;//检查缺货点卡片
    private CardView mCheckExpiratioinDateCardView;//检查过期点卡片

    private TextView ButtonReadyToSendOrder;
    private TextView ButtonReadyToSendOrderContent;
    private TextView ButtonWaitToApproval;
    private TextView ButtonWaitToApprovalContent;

    /**
     * 200 and 201 select the two branches of onActivityResult. 203 tags the ScanToShippingActivity
     * launch made from the 200 branch.
     */
    private static final int OUT_PRODUCT_REQUEST_CODE = 200;
    private static final int ADD_INVENTORY_REQUEST_CODE = 201;
    private static final int EDIT_INVENTORY_CODE = 202;
    private static final int PACKAGE_SHIPPING_ORDER_CODE = 203;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_keeper);

        if (mReadyToSendOrderFuture != null) mReadyToSendOrderFuture.cancel(true);

        //接受待发货列表的通知
        IntentFilter filter = new IntentFilter("Refresh.Ready.To.Send.Order");
        // Both receivers are registered before the user check. onDestroy unregisters them
        // unconditionally, and unregistering a receiver that was never registered throws
        // IllegalArgumentException, so this order keeps the early finish() path from crashing.
        registerReceiver(RefreshReadyToSendOrder, filter);
        //接受代客户审批订单列表的通知
        IntentFilter filterCustomerApprove = new IntentFilter(Const.CUSTOMER_BROADCASTER_APPROVE);
        registerReceiver(RefreshCustomerApproveOrder, filterCustomerApprove);

        //用户未处理订单的两个按钮:两个Number和两个显示Icon
        ButtonReadyToSendOrder = (TextView) findViewById(R.id.inventory_activity_user_order_count_text_view);
        ButtonReadyToSendOrderContent = (TextView) findViewById(R.id.inventory_activity_user_message_count_text_view_content);
        ButtonWaitToApproval = (TextView) findViewById(R.id.inventory_activity_user_message_count_text_view);
        ButtonWaitToApprovalContent = (TextView) findViewById(R.id.inventory_activity_wait_for_approval_order_list);
        //上述按钮的监听器
        ButtonReadyToSendOrder.setOnClickListener(this);
        ButtonReadyToSendOrderContent.setOnClickListener(this);
        ButtonWaitToApproval.setOnClickListener(this);
        ButtonWaitToApprovalContent.setOnClickListener(this);

        //用户基本信息的初始化
        TextView StaffNameTextView = (TextView) findViewById(R.id.inventory_activity_user_full_name_text_view);
        TextView StaffPositionTextView = (TextView) findViewById(R.id.inventory_activity_user_job_positions_text_view);
        // If no user is stored, the activity shows a toast, finishes and returns. No download
        // starts, and the toolbar and cards get no listeners.
        CurrentUser = BackgroundSingleTon.getInstance().getCurrentUser();
        if (CurrentUser != null) {
            StaffNameTextView.setText("姓名：" + CurrentUser.getLastname() + " " + CurrentUser.getFirstname());
            StaffPositionTextView.setText("岗位：" + CurrentUser.getUserCurrentRole());
        } else {
            ToastUtil.showToast(InventoryKeeperActivity.this, "用户身份信息有误！");
            finish();
            return;
        }
        // Roles are matched as exact strings. The super admin loads both counters. Both logistics
        // roles load only the ready-to-ship count and show "--" for approvals. The customer
        // service supervisor loads only approvals. Customer service staff load nothing, and any
        // other role leaves both counters at their layout text.
        switch (CurrentUser.getUserCurrentRole()) {
            case "超级管理员":
                DownloadReadySendOrdersData();
                DownloadCustomManagerToDoOrder();
                break;
            case "物流部员工":
                DownloadReadySendOrdersData();
                ButtonWaitToApprovalContent.setText("--");
                break;
            case "物流部主管":
                DownloadReadySendOrdersData();
                ButtonWaitToApprovalContent.setText("--");
                break;
            case "客服部主管":
                DownloadCustomManagerToDoOrder();
                ButtonReadyToSendOrderContent.setText("--");
                break;
            case "客服部员工":
                ButtonReadyToSendOrderContent.setText("--");
                break;
            default:
                break;
        }

        // Back navigation closes this screen. The single handled menu item only shows a toast.
        toolbar = (Toolbar) findViewById(R.id.inventory_keeper_activity_toolbar);
        toolbar.inflateMenu(R.menu.activity_inventory_keeper_toolbar_menu);
        toolbar.setNavigationIcon(R.mipmap.inventory_activity_toolbar_navigation_back_item);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The listener returns true for every item, so each menu click counts as consumed
                // even when no case matches.
                switch (item.getItemId()) {
                    case R.id.inventory_activity_toolbar_message_item:
                        Toast.makeText(InventoryKeeperActivity.this, "消息按钮", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });

        //库存管理入口，跳转至InventoryManagementHomePage
        mInventoryManagementCardView = (CardView) findViewById(R.id.inventory_management_card_view_in_main_page);
        mInventoryManagementCardView.setOnClickListener(this);
        //订单管理入口，目前仅提示“测试功能！”
        mOrderManagementCardView = (CardView) findViewById(R.id.inventory_activity_toolbox_order_management);
        mOrderManagementCardView.setOnClickListener(this);
        //查看产品信息及产品库存入口，跳转至AllProductInventoryListActivity
        mProductInventoryListCardView = (CardView) findViewById(R.id.inventory_activity_toolbox_manual_add_product_button);
        mProductInventoryListCardView.setOnClickListener(this);
        //检查缺货点入口，跳转至InventoryWarningActivity
        mCheckOutOfStockPointCardView = (CardView) findViewById(R.id.inventory_activity_out_of_stock_check_card_view);
        mCheckOutOfStockPointCardView.setOnClickListener(this);
        //检查快过期产品点入口，打开过期报警页面
        mCheckExpiratioinDateCardView = (CardView) findViewById(R.id.inventory_activity_check_expiration_date_card_view);
        mCheckExpiratioinDateCardView.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the two registerReceiver calls in onCreate. Without it, the receivers would keep
        // starting downloads against a destroyed activity.
        unregisterReceiver(RefreshReadyToSendOrder);
        unregisterReceiver(RefreshCustomerApproveOrder);
    }

    //在客户管理小组下载要审核的客户订单
    private void DownloadCustomManagerToDoOrder() {
        // onSuccess ignores a null response. A non-empty list sets the counter to its size and is
        // stored in BackgroundSingleTon. An empty or null list sets the counter to "0" and leaves
        // the singleton's earlier list untouched. On error only a toast is shown, so the counter
        // keeps its old value.
        attachAsyncTaskResult(new ApiForApprovalCustomerManager(InventoryKeeperActivity.this), new AsyncResult<ApiForApprovalCustomerManager.Response>() {
            @Override
            public void onSuccess(ApiForApprovalCustomerManager.Response response) {
                if (response != null) {
                    mApprovalByCustomerOrderLists = response.getCustomerApprovedOrders();
                    if (mApprovalByCustomerOrderLists != null && mApprovalByCustomerOrderLists.size() > 0) {
                        ButtonWaitToApproval.setText(String.valueOf(mApprovalByCustomerOrderLists.size()));
                        BackgroundSingleTon.getInstance().setCustomerOrderList(mApprovalByCustomerOrderLists);
                    }else ButtonWaitToApproval.setText("0");
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showToast(InventoryKeeperActivity.this, "待审批订单数错误！");
            }
        });
    }

    //在物流新小组下的登陆用户下载注册下载待发货列表
    private void DownloadReadySendOrdersData() {
        // onSuccess receives no data of its own. It reads the list that adapt stored in
        // mReadyToSendOrderList, so the count shown depends on that field having been set from the
        // same response.
        mReadyToSendOrderFuture = DownloadReadySendOrders();
        mReadyToSendOrderFuture.attach(new AsyncResult<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // For example, 3 returned orders set the counter to "3" and put the list in the
                // singleton for ReadySendOrderList. An empty or missing list shows "0" and does
                // not clear the singleton.
                if (mReadyToSendOrderList != null && mReadyToSendOrderList.size() > 0) {
                    BackgroundSingleTon.getInstance().setReadyToSendOrderList(mReadyToSendOrderList);
                    ButtonReadyToSendOrder.setText(String.valueOf(mReadyToSendOrderList.size()));
                } else ButtonReadyToSendOrder.setText("0");
                // The progress dialog is hidden in both the success path and the error path.
                hideProgressDialog();
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showToast(InventoryKeeperActivity.this, "待发货订单数错误！");
                hideProgressDialog();
            }
        });
    }

    /**
     * Wraps the API call in an adapter that turns its Response into Void. Its only real output is
     * the side effect on mReadyToSendOrderList; returning null is the Void value.
     */
    private AsyncFuture<Void> DownloadReadySendOrders() {
        ApiFetchReadyToSendOrders apiFetchReadyToSendOrders = new ApiFetchReadyToSendOrders(InventoryKeeperActivity.this);
        return new AsyncFutureAdapter<Void, ApiFetchReadyToSendOrders.Response>(apiFetchReadyToSendOrders) {
            @Override
            public Void adapt(ApiFetchReadyToSendOrders.Response response) throws Exception {
                if (response != null) {
                    mReadyToSendOrderList = response.getReadyToSendOrderData();
                }
                return null;
            }
        };
    }

    //刷新新订单通知列表
    BroadcastReceiver RefreshReadyToSendOrder = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Fired by the "Refresh.Ready.To.Send.Order" broadcast. The receiver stays registered
            // until onDestroy, so refreshes also happen while another screen is in front.
            DownloadReadySendOrdersData();
        }
    };

    /**
     * Reloads the approval counter whenever a Const.CUSTOMER_BROADCASTER_APPROVE broadcast
     * arrives.
     */
    BroadcastReceiver RefreshCustomerApproveOrder = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadCustomManagerToDoOrder();
        }
    };


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity. Product list, expiration and out-of-stock cards open for
        // any role. Inventory management needs super admin or logistics supervisor. Order
        // management and the ready-to-ship counters need super admin or either logistics role.
        // Approvals need super admin or customer service supervisor.
        if (v == mInventoryManagementCardView) {
            if (CurrentUser.getUserCurrentRole().equals("超级管理员") || CurrentUser.getUserCurrentRole().equals("物流部主管")) {
                Intent intent = new Intent(InventoryKeeperActivity.this, InventoryManagementHomePage.class);
                startActivity(intent);
            } else ToastUtil.showToast(InventoryKeeperActivity.this, "无权限访问此功能！");
        } else if (v == mOrderManagementCardView) {
            if (CurrentUser.getUserCurrentRole().equals("超级管理员") || CurrentUser.getUserCurrentRole().equals("物流部主管") || CurrentUser.getUserCurrentRole().equals("物流部员工")) {
                // The order management card only shows a toast for allowed roles and opens no
                // screen.
                ToastUtil.showToast(InventoryKeeperActivity.this, "测试功能！");
            } else ToastUtil.showToast(InventoryKeeperActivity.this, "无权限访问此功能！");
        } else if (v == mManualAddInventoryCardView) {
            if (CurrentUser.getUserCurrentRole().equals("超级管理员") || CurrentUser.getUserCurrentRole().equals("物流部主管") || CurrentUser.getUserCurrentRole().equals("物流部员工")) {
                Intent intent = new Intent();
                intent.setClass(InventoryKeeperActivity.this, ManualInputSKUActivity.class);
                startActivity(intent);
            } else ToastUtil.showToast(InventoryKeeperActivity.this, "无权限访问此功能！");

        } else if (v == mProductInventoryListCardView) {
            Intent intent = new Intent(InventoryKeeperActivity.this, AllProductInventoryListActivity.class);
            startActivity(intent);
        } else if (v == ButtonReadyToSendOrder || v == ButtonReadyToSendOrderContent) {
            if (CurrentUser.getUserCurrentRole().equals("超级管理员") || CurrentUser.getUserCurrentRole().equals("物流部主管") || CurrentUser.getUserCurrentRole().equals("物流部员工")) {
                Intent intent = new Intent();
                intent.setClass(InventoryKeeperActivity.this, ReadySendOrderList.class);
                startActivity(intent);
            } else ToastUtil.showToast(InventoryKeeperActivity.this, "无权限访问此功能！");
        } else if (v == mCheckExpiratioinDateCardView) {
            Intent intent = new Intent();
            intent.setClass(InventoryKeeperActivity.this, ExpirationDateWarningActivity.class);
            startActivity(intent);

        } else if (v == mCheckOutOfStockPointCardView) {
            Intent intent = new Intent();
            intent.setClass(InventoryKeeperActivity.this, InventoryWarningActivity.class);
            startActivity(intent);
        } else if (v == ButtonWaitToApproval || v == ButtonWaitToApprovalContent) {
            if (CurrentUser.getUserCurrentRole().equals("超级管理员") || CurrentUser.getUserCurrentRole().equals("客服部主管")) {
                // The list comes from the last approval download. If that download returned no
                // orders, or never ran for this role, an allowed user gets the "no orders" toast
                // instead of the approval screen.
                if (mApprovalByCustomerOrderLists != null && mApprovalByCustomerOrderLists.size() > 0) {
                    Intent intent = new Intent(InventoryKeeperActivity.this, OrdersNeedApproveByCustomerManager.class);
                    startActivity(intent);
                } else ToastUtil.showToast(InventoryKeeperActivity.this, "暂无需要审批的订单！");
            } else ToastUtil.showToast(InventoryKeeperActivity.this, "无权限访问此功能！");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_INVENTORY_REQUEST_CODE) {
            switch (resultCode) {
                case RESULT_OK:
                    // The code reads the extra straight from data, so on RESULT_OK a caller must
                    // supply a non-null intent holding "SCAN_RESULT".
                    String scanResult = data.getStringExtra("SCAN_RESULT");
                    String sku = scanResult;
                    // The SKU is the text before '*', minus the one character just before it. For
                    // example, "AB-1 *2" has '*' at 5, so substring(0, 4) gives "AB-1". A '*' at
                    // position 0 is ignored and the whole result is used. The index is taken from
                    // the trimmed string, the one that is cut.
                    if (scanResult.trim().indexOf("*") > 0) {
                        sku = scanResult.trim().substring(0, scanResult.trim().indexOf("*") - 1);
                    }
                    // When the text has no '*' past position 0, the untrimmed scan text is sent as
                    // the SKU, including any surrounding spaces.
                    doGetProductInventoryDetail(sku);
            }
        } else if (requestCode == OUT_PRODUCT_REQUEST_CODE) {
            switch (resultCode) {
                case RESULT_OK:
                    // The scanned text is passed through unchanged as the order identifier, under
                    // the "orderBvin" extra that ScanToShippingActivity reads.
                    String orderBvin = data.getStringExtra("SCAN_RESULT");
                    Intent intent = new Intent(InventoryKeeperActivity.this, ScanToShippingActivity.class);
                    intent.putExtra("orderBvin", orderBvin);
                    startActivityForResult(intent, PACKAGE_SHIPPING_ORDER_CODE);
            }
        }
    }

    /**
     * Shows the progress dialog, then looks the SKU up. One matching product is stored as the
     * selected product and opens the edit screen. Several are stored as a list and open the
     * children list. An empty or null list shows a "wrong SKU" toast, and a null response only
     * hides the dialog.
     */
    private void doGetProductInventoryDetail(String sku) {
        showProgressDialog();//提示正在拼命加载。。。
        attachAsyncTaskResult(new ApiGetProductBySku(getApplicationContext(), sku), new AsyncResult<ApiGetProductBySku.Response>() {
            @Override
            public void onSuccess(ApiGetProductBySku.Response response) {
                hideProgressDialog();
                if (response != null) {
                    List<ProductWithInventory> mList = response.getChildrenProductListData();
                    if (mList != null && mList.size() > 0) {
                        if (mList.size() == 1) {
                            //跳转到 ScanToEditInventoryActivity
                            BackgroundSingleTon.getInstance().setSelectedProductWithInventory(mList.get(0));
                            Intent intent = new Intent(InventoryKeeperActivity.this, ScanToEditInventoryActivity.class);
                            startActivity(intent);
                        } else {
                            //跳转到 ChildrenProductListActivity
                            BackgroundSingleTon.getInstance().setChildrenProductWithInventory(mList);//将此次返回的列表利用全局来传递
                            Intent intent = new Intent(InventoryKeeperActivity.this, ChildrenProductListActivity.class);
                            startActivity(intent);
                        }
                    } else
                        ToastUtil.showToast(InventoryKeeperActivity.this, "SKU编码错误，没有获取到商品！");
                }
            }

            @Override
            public void onError(Exception e) {
                hideProgressDialog();
                handleDefaultError(e);
                finish();
            }
        });
    }

}
