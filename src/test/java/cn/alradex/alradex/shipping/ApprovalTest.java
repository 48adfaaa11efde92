/*
 * Covers the customer manager's order screens: the dashboard counter opens the order list, the
 * list can be filtered and searched, and a matching row opens an order's detail. From the detail
 * an offline order is approved, or its shipping fee and discount are changed on a separate screen.
 * The expected results are checked both on screen and in the stub server's stored order rows.
 * orderList and detail build the screen path that each test starts from, so every test signs in as
 * the customer manager and passes through the dashboard first.
 */
package cn.alradex.alradex.shipping;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import cn.alradex.alradex.BackgroundAdmin.ApprovalActivity.ApproveByCustomerManagerDetail;
import cn.alradex.alradex.BackgroundAdmin.ApprovalActivity.CustomerOrderFeeModifiedActivity;
import cn.alradex.alradex.BackgroundAdmin.ApprovalActivity.OrdersNeedApproveByCustomerManager;
import cn.alradex.alradex.BackgroundAdmin.InventoryKeeperActivity;
import cn.alradex.alradex.BackgroundAdmin.ReadySendOrderList;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.ZoomImageViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Customer-service orders, approving offline orders, changing shipping fee and discount. */
public class ApprovalTest extends ShippingTestBase {

    /** The customer manager's order list, opened from the dashboard's approval counter. */
    private OrdersNeedApproveByCustomerManager orderList() {
        // The order count only appears after the dashboard has loaded, so the test waits for "5"
        // before it clicks.
        InventoryKeeperActivity bo = dashboard("csmgr");
        TextView count = bo.findViewById(R.id.inventory_activity_user_message_count_text_view);
        until(() -> "5".equals(count.getText().toString()));
        // For this role the message count's caption shows a placeholder rather than a count.
        assertEquals("--", text(bo.getWindow().getDecorView(), R.id.inventory_activity_user_message_count_text_view_content));
        count.performClick();
        return follow(bo, OrdersNeedApproveByCustomerManager.class);
    }

    private SearchView search(OrdersNeedApproveByCustomerManager list) {
        Toolbar tb = list.findViewById(R.id.orders_need_custom_manager_toolbar);
        // The search item exists only after the toolbar menu has been inflated, which can happen
        // after the activity starts, so the test waits for it.
        until(() -> tb.getMenu().findItem(R.id.custom_manager_orders_search_item) != null);
        return (SearchView) tb.getMenu().findItem(R.id.custom_manager_orders_search_item).getActionView();
    }

    private ApproveByCustomerManagerDetail detail(OrdersNeedApproveByCustomerManager list, String orderNumber) {
        // Submitting is false, so the list filters as the query text changes, and exactly one row
        // must match the full order number before that row is opened.
        search(list).setQuery(orderNumber, false);
        RecyclerView rv = list.findViewById(R.id.orders_need_custom_manager_recycler_view);
        assertEquals(1, rv.getAdapter().getItemCount());
        row(rv, 0).performClick();
        return follow(list, ApproveByCustomerManagerDetail.class);
    }

    @Test
    public void customerServiceOrdersAreFilteredAndSearched() {
        OrdersNeedApproveByCustomerManager list = orderList();
        Toolbar tb = list.findViewById(R.id.orders_need_custom_manager_toolbar);
        RecyclerView rv = list.findViewById(R.id.orders_need_custom_manager_recycler_view);
        // The subtitle names the active filter and how many orders it shows: all five visible
        // orders at first.
        assertEquals("所有可见订单：5", tb.getSubtitle().toString());

        menu(list, R.id.orders_need_custom_manager_toolbar, R.id.customer_manager_orders_list_need_approve);
        assertEquals("待审批线下订单：1", tb.getSubtitle().toString());
        View offline = row(rv, 0);
        assertEquals("100005", text(offline, R.id.order_need_customer_order_id_text_view_for_display));
        assertEquals("线下订单", text(offline, R.id.order_need_customer_item_order_type_tag_for_display));
        assertEquals("未支付", text(offline, R.id.order_need_customer_item_payment_tag_for_display));
        assertEquals("陈敏", text(offline, R.id.order_need_customer_employee_name_text_view_for_display));
        assertEquals("孙 丽", text(offline, R.id.order_need_customer_client_name_text_view_for_display));

        menu(list, R.id.orders_need_custom_manager_toolbar, R.id.customer_manager_ordinary_in_process);
        assertEquals("未完成普通订单：3", tb.getSubtitle().toString());
        menu(list, R.id.orders_need_custom_manager_toolbar, R.id.customer_manager_ordinary_finished_in_two_month);
        // An empty filter shows a toast instead of an empty list.
        untilToast("近期完成普通订单,暂无！");
        search(list).setQuery("10000", false);
        // "10000" is a prefix of every seeded order number, so all five orders match. The full
        // number "100003" below narrows the list to one.
        assertEquals(5, rv.getAdapter().getItemCount());
        search(list).setQuery("100003", false);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("已发货", text(row(rv, 0), R.id.order_need_customer_item_shipping_tag_for_display));
        // rotate is the last step, after the filter and search state have been set.
        rotate(list);
    }

    @Test
    public void aFailedPullToRefreshStopsTheSpinner() {
        OrdersNeedApproveByCustomerManager list = orderList();
        SwipeRefreshLayout swipe = list.findViewById(R.id.orders_need_custom_manager_swipe_refresh_layout);
        // Requests made after this point fail, so the refresh below ends in an error.
        serverUnreachable();
        swipe.setRefreshing(true);
        // setRefreshing(true) only shows the spinner and does not call the listener, so the
        // private listener is read by reflection and called directly, as a real swipe would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // Passes only if the failure path clears the spinner; otherwise the wait never ends.
        until(() -> !swipe.isRefreshing());
    }

    @Test
    public void anOfflineOrderIsApprovedAndBecomesShippable() {
        ApproveByCustomerManagerDetail detail = detail(orderList(), "100005");
        View root = detail.getWindow().getDecorView();
        assertEquals("100005", ((Toolbar) detail.findViewById(R.id.activity_approve_by_customer_detail_toolbar)).getTitle().toString());
        assertEquals("¥662.50", text(root, R.id.approve_by_customer_manager_detail_order_total_fee_for_display));
        assertEquals("CFP-300-2", text(row((RecyclerView) detail.findViewById(R.id.approve_by_customer_product_list_recycler_view), 0),
                R.id.approve_by_customer_product_list_item_sku_for_display));
        click(detail, R.id.approve_by_customer_payment_evidence_image_view);
        Intent zoom = next(detail);
        assertEquals(ZoomImageViewActivity.class.getName(), zoom.getComponent().getClassName());
        // The zoom screen gets the evidence path prefixed with Server.IMAGE_URL, not a local file.
        assertEquals(Server.IMAGE_URL + "evidence/pay-100005.png", zoom.getStringExtra(Const.ZOOM_IMAGE_VIEW_ACTIVITY));
        click(detail, R.id.approve_by_customer_app_button);
        untilToast("100005已完成审批！");
        // Approval is stored inside the JSON text of the thirdpartyorderid column, so the test
        // looks for the key-value pair as a substring.
        assertTrue(field("orders", "order-100005", "thirdpartyorderid").contains("\"Approval\":\"2\""));
        assertTrue(detail.isFinishing());

        ReadySendOrderList toShip = start(ReadySendOrderList.class);
        // The refresh menu item reloads the list, so the subtitle shows the count after the
        // approval.
        menu(toShip, R.id.ready_to_send_order_activity_toolbar, R.id.ready_to_send_order_tool_bar_refresh);
        Toolbar tb = toShip.findViewById(R.id.ready_to_send_order_activity_toolbar);
        // The approved offline order now counts among the orders ready to ship.
        until(() -> "待发货订单数：3".equals(tb.getSubtitle().toString()));
    }

    @Test
    public void theShippingFeeAndDiscountOfAnUnpaidOrderChange() {
        ApproveByCustomerManagerDetail detail = detail(orderList(), "100005");
        click(detail, R.id.approve_modified_admin_discount_button);
        CustomerOrderFeeModifiedActivity fee = follow(detail, CustomerOrderFeeModifiedActivity.class);
        EditText shipping = fee.findViewById(R.id.customer_manager_modified_order_fee_about_shipping_fee_edit_text);
        // The hint shows the current shipping fee, 20.00, so the change to 25 below raises it by
        // 5.
        assertEquals("订单当前运费额：¥20.00", shipping.getHint().toString());
        // No one has changed this order's fee yet, so the operator field shows "无记录".
        assertEquals("无记录", text(fee.getWindow().getDecorView(), R.id.customer_manager_modified_order_fee_operator_for_display));
        shipping.setText("25");
        ((EditText) fee.findViewById(R.id.customer_manager_modified_order_fee_about_admin_discount_edit_text)).setText("7.5");
        ((EditText) fee.findViewById(R.id.customer_manager_modified_order_fee_comments_edit_text)).setText("客户议价");
        click(fee, R.id.customer_manager_modified_order_fee_submit_button);
        untilToast("操作成功！请等待数据刷新！");

        assertEquals("25.0000", field("orders", "order-100005", "shippingtotal"));
        assertEquals("7.5000", field("orders", "order-100005", "postorderadjustment"));
        // The new grand total follows from the old one: 662.50 + (25 − 20) − 7.50 = 660.00. The
        // sum holds when the order had no discount before this change.
        assertEquals("660.0000", field("orders", "order-100005", "grandtotal"));
        TextView total = detail.findViewById(R.id.approve_by_customer_manager_detail_order_total_fee_for_display);
        // The detail screen reloads on its own after the change, so the test waits for the new
        // total instead of reading it right away.
        until(() -> "¥660.00".equals(total.getText().toString()));
        assertEquals("¥7.50", text(detail.getWindow().getDecorView(), R.id.approve_by_customer_manager_detail_order_discount_for_display));
        rotate(detail);
    }

    @Test
    public void feesOfPaidOrdersAndFeesWithoutNoteOrNumberAreRefused() {
        OrdersNeedApproveByCustomerManager list = orderList();
        ApproveByCustomerManagerDetail paid = detail(list, "100002");
        click(paid, R.id.approve_modified_admin_discount_button);
        // A paid order is refused before the fee screen opens, and the assertNull below confirms
        // that no activity was started.
        assertEquals("不能修改已支付订单的运费和折扣！", ShadowToast.getTextOfLatestToast());
        assertNull(next(paid));
        assertEquals("普通订单，无需审批", text(paid.getWindow().getDecorView(), R.id.approve_by_customer_app_button));

        ApproveByCustomerManagerDetail unpaid = detail(list, "100005");
        click(unpaid, R.id.approve_modified_admin_discount_button);
        CustomerOrderFeeModifiedActivity fee = follow(unpaid, CustomerOrderFeeModifiedActivity.class);
        EditText shipping = fee.findViewById(R.id.customer_manager_modified_order_fee_about_shipping_fee_edit_text);
        EditText discount = fee.findViewById(R.id.customer_manager_modified_order_fee_about_admin_discount_edit_text);
        shipping.setText("30");
        click(fee, R.id.customer_manager_modified_order_fee_submit_button);
        // With a new fee but an empty note, the note check is the one that refuses the submit.
        assertEquals("请填写备注信息！", ShadowToast.getTextOfLatestToast());
        ((EditText) fee.findViewById(R.id.customer_manager_modified_order_fee_comments_edit_text)).setText("改运费");
        shipping.setText("三十");
        click(fee, R.id.customer_manager_modified_order_fee_submit_button);
        assertEquals("运费必须为数字！", ShadowToast.getTextOfLatestToast());
        // A fee that is not a number is cleared from the box as well as refused.
        assertEquals("", shipping.getText().toString());
        discount.setText("5%");
        click(fee, R.id.customer_manager_modified_order_fee_submit_button);
        // The shipping box is empty after the previous refusal, and the refusal now names the
        // discount; "5%" does not count as a number.
        assertEquals("折扣必须为数字！", ShadowToast.getTextOfLatestToast());
        idle(200);
        // Waits a short while, then confirms that none of the refused submits changed the stored
        // shipping fee and that the screen stayed open.
        assertEquals("20.0000", field("orders", "order-100005", "shippingtotal"));
        assertFalse(fee.isFinishing());
    }
}
