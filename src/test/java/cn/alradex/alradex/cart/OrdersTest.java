/*
 * Covers the customer's order list, its status filters and the order detail page, all reading
 * orders seeded in the test server. orders starts the list with a filter extra and returns once
 * the list has an adapter, and rows are then read through row, which waits for layout. List rows
 * come in two layouts: order 100002 fills the *_multiple views, while 100001 fills the plain views
 * and a single-product description. Each check must use the ids of the layout that order gets.
 */
package cn.alradex.alradex.cart;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.alradex.alradex.OrderPages.MyHistoricalOrdersActivity;
import cn.alradex.alradex.OrderPages.OrderDetailPage;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.main.AlraDexMainPage;
import cn.alradex.alradex.payment.PaymentActivity;

import org.junit.Test;

/** My orders with filters, an order's detail and continue paying. */
public class OrdersTest extends CartTestBase {

    /**
     * Waiting for the adapter lets callers count the items right after this returns.
     */
    private MyHistoricalOrdersActivity orders(String filter) {
        MyHistoricalOrdersActivity a = start(MyHistoricalOrdersActivity.class, intent(MyHistoricalOrdersActivity.class, Const.HISTORY_ORDER_LIST_FILTER, filter));
        RecyclerView list = a.findViewById(R.id.My_Historical_Order_List_RecyclerView);
        waitFor(() -> list.getAdapter() != null);
        return a;
    }

    @Test
    public void drawerOpensMyOrders() {
        customer();
        AlraDexMainPage page = start(AlraDexMainPage.class);
        ((NavigationView) page.findViewById(R.id.main_page_nav_view)).getMenu().performIdentifierAction(R.id.main_page_nav_historical_order, 0);
        Intent i = next(page);
        assertEquals(MyHistoricalOrdersActivity.class.getName(), i.getComponent().getClassName());

        MyHistoricalOrdersActivity a = start(MyHistoricalOrdersActivity.class, i);
        View first = row(a, R.id.My_Historical_Order_List_RecyclerView, 0);
        // Without a filter extra the list holds three orders under the all-orders subtitle, with
        // 100002 in the first row and 100001 in the second.
        assertEquals("全部订单", ((Toolbar) a.findViewById(R.id.My_Historical_Order_List_Toolbar)).getSubtitle().toString());
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.My_Historical_Order_List_RecyclerView)).getAdapter().getItemCount());
        assertEquals("100002", text(first, R.id.historical_order_item_order_number_for_display_multiple));
        assertEquals("已支付", text(first, R.id.historical_order_item_order_payment_status_for_display_multiple));
        assertEquals("未发货", text(first, R.id.historical_order_item_order_shipping_status_for_display_multiple));
        assertEquals("¥555.40", text(first, R.id.historical_order_item_total_fee_for_display_multiple));
        View second = row(a, R.id.My_Historical_Order_List_RecyclerView, 1);
        assertEquals("100001", text(second, R.id.historical_order_item_order_number_for_display));
        assertEquals("3K斜纹亮光碳纤维板，厚2mm", text(second, R.id.historical_order_item_single_product_description_text_view));
        // The details button passes the order's bvin, not its number, in the detail extra.
        second.findViewById(R.id.historical_order_item_order_details_button).performClick();
        assertEquals("order-100001", next(a).getStringExtra(Const.FRONT_ORDER_DETAIL));
    }

    @Test
    public void filtersAndSignInCheck() {
        // Signed out, the list page toasts and finishes.
        MyHistoricalOrdersActivity none = start(MyHistoricalOrdersActivity.class);
        waitForToast("用户未登录！");
        assertTrue(none.isFinishing());

        customer();
        // Each case gives a filter constant, the single order it should leave and the toolbar
        // subtitle it sets.
        String[][] cases = {{Const.NEED_PAY_ORDER, "100001", "未支付订单"}, {Const.READY_TO_SEND_ORDER, "100002", "待发货订单"}, {Const.FINISHED_ORDER, "100003", "已完成订单"}};
        for (String[] c : cases) {
            MyHistoricalOrdersActivity a = orders(c[0]);
            assertEquals(1, ((RecyclerView) a.findViewById(R.id.My_Historical_Order_List_RecyclerView)).getAdapter().getItemCount());
            View only = row(a, R.id.My_Historical_Order_List_RecyclerView, 0);
            // Order 100002 uses the _multiple layout here as in the unfiltered list, so its number
            // is read from that view.
            String number = c[1].equals("100002") ? text(only, R.id.historical_order_item_order_number_for_display_multiple)
                    : text(only, R.id.historical_order_item_order_number_for_display);
            assertEquals(c[1], number);
            assertEquals(c[2], ((Toolbar) a.findViewById(R.id.My_Historical_Order_List_Toolbar)).getSubtitle().toString());
        }
    }

    @Test
    public void detailAndContinuePaying() {
        customer();
        OrderDetailPage d = start(OrderDetailPage.class, intent(OrderDetailPage.class, Const.FRONT_ORDER_DETAIL, "order-100001"));
        waitFor(() -> text(d, R.id.order_detail_product_order_total_fee_for_display).length() > 0);
        assertEquals("未支付", text(d, R.id.order_detail_page_payment_status));
        assertEquals("赵 明", text(d, R.id.order_detail_page_user_name));
        // The shipping address is several address fields joined with commas of both widths,
        // exactly as the page formats it.
        assertEquals("常州, 江苏省，常州市, 武进区，龙城大道, 创意园，8-2-301", text(d, R.id.order_detail_page_user_shipping_address));
        // Amounts here are plain numbers: order total 269 = goods 257 + shipping 12.
        assertEquals("269", text(d, R.id.order_detail_product_order_total_fee_for_display));
        assertEquals("257", text(d, R.id.order_detail_product_total_fee_for_display));
        assertEquals("12", text(d, R.id.order_detail_product_shipping_fee_for_display));
        View line = row(d, R.id.order_detail_page_product_list_recycler_view, 0);
        assertEquals("碳纤维板 300×300×2mm", text(line, R.id.order_detail_page_item_product_name_text_view_for_display));
        assertEquals("257", text(line, R.id.order_place_product_item_line_total_fee_text_view_for_display));
        // An unpaid order shows the continue-to-pay button, which hands the same bvin to the
        // payment page.
        assertEquals(View.VISIBLE, d.findViewById(R.id.order_detail_page_continue_to_pay_button).getVisibility());
        click(d, R.id.order_detail_page_continue_to_pay_button);
        Intent pay = next(d);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("order-100001", pay.getStringExtra(Const.PAYMENT_ORDER_BVIN));
    }

    @Test
    public void shippedOrderDetailAndMissingId() {
        customer();
        OrderDetailPage d = start(OrderDetailPage.class, intent(OrderDetailPage.class, Const.FRONT_ORDER_DETAIL, "order-100003"));
        waitFor(() -> text(d, R.id.order_detail_page_shipping_tracking_number_for_display).length() > 0);
        assertEquals("SF1234567890", text(d, R.id.order_detail_page_shipping_tracking_number_for_display));
        assertEquals("已发货", text(d, R.id.order_detail_page_shipping_status));
        // A shipped order shows its tracking number and hides the pay button.
        assertEquals(View.GONE, d.findViewById(R.id.order_detail_page_continue_to_pay_button).getVisibility());

        // Without the order extra the page toasts and finishes.
        OrderDetailPage empty = start(OrderDetailPage.class);
        waitForToast("订单信息为空！");
        assertTrue(empty.isFinishing());

        // Once the server cannot be reached, loading a valid order gives the load-failure toast.
        serverUnreachable();
        start(OrderDetailPage.class, intent(OrderDetailPage.class, Const.FRONT_ORDER_DETAIL, "order-100003"));
        waitForToast("订单加载失败！");
    }
}
