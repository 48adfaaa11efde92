/*
 * Exercises the payment page for both channels and the screens that report the outcome. pay opens
 * the page for an order and waits for its total. alipay then picks Alipay, may preset the SDK
 * result through PayTask's test hook, and launches the result screen from the intent the payment
 * page starts as it finishes. WeChat results arrive separately: the test builds a PayResp, sends
 * it through the SDK's message channel and opens the entry activity from what that started. Server
 * effects are checked through the payments and orders rows of the store.
 */
package cn.alradex.alradex.cart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import cn.alradex.alradex.OrderPages.OrderDetailPage;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.main.FrontSingleTon;
import cn.alradex.alradex.payment.PaymentActivity;
import cn.alradex.alradex.payment.PaymentSuccessActivity;
import cn.alradex.alradex.wxapi.WXPayEntryActivity;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Alipay, WeChat Pay and its result screen. */
public class PaymentTest extends CartTestBase {

    private PaymentActivity pay(String orderBvin) {
        PaymentActivity p = start(PaymentActivity.class, intent(PaymentActivity.class, Const.PAYMENT_ORDER_BVIN, orderBvin));
        waitFor(() -> text(p, R.id.payment_order_total_fee_text_view_for_display).length() > 0);
        return p;
    }

    /**
     * A null status presets nothing, and the result screen then reports a cancellation.
     */
    private PaymentSuccessActivity alipay(String status) {
        PaymentActivity p = pay("order-100001");
        if (status != null) PayTask.setNextResultForTest(status);
        click(p, R.id.payment_select_ali_pay_radio_button);
        click(p, R.id.payment_activity_do_payment_button);
        Intent result = nextStarted(p);
        assertTrue(p.isFinishing());
        return start(PaymentSuccessActivity.class, result);
    }

    @Test
    public void alipayEndsUnpaid() {
        customer();
        PaymentActivity p = pay("order-100001");
        assertEquals("100001", text(p, R.id.payment_order_number_text_view_for_display));
        // The total shows a yen sign and no decimals, unlike the two-place amounts of the order
        // list.
        assertEquals("¥269", text(p, R.id.payment_order_total_fee_text_view_for_display));
        // Pressing pay with no channel selected only toasts.
        click(p, R.id.payment_activity_do_payment_button);
        waitForToast("请选择支付方式！");

        PaymentSuccessActivity r = alipay(null);
        assertEquals("支付取消!", text(r, R.id.payment_success_result_display_));
        assertEquals("100001", text(r, R.id.payment_result_order_number));
        assertEquals("2019-03-18", text(r, R.id.payment_result_order_time));
        // Even a cancelled Alipay attempt leaves a payments row for the order with channel alipay.
        JsonObject attempt = server.store().find("payments", "orderbvin", "order-100001");
        assertEquals("alipay", attempt.get("channel").getAsString());
        assertEquals(1, server.store().find("orders", "bvin", "order-100001").get("paymentstatus").getAsInt());

        click(r, R.id.payment_success_order_detail_page_button);
        Intent detail = next(r);
        assertEquals(OrderDetailPage.class.getName(), detail.getComponent().getClassName());
        assertEquals("order-100001", detail.getStringExtra(Const.FRONT_ORDER_DETAIL));
    }

    @Test
    public void alipayResultTexts() {
        customer();
        // Status 9000 yields the success text and 4000 the error text; each call opens a new
        // payment page for the same order.
        assertEquals("订单支付成功!", text(alipay("9000"), R.id.payment_success_result_display_));
        assertEquals("支付发生错误!", text(alipay("4000"), R.id.payment_success_result_display_));
    }

    @Test
    public void wechatPayCannotReachWeChat() {
        customer();
        PaymentActivity p = pay("order-100001");
        click(p, R.id.payment_select_wechat_pay_radio_button);
        click(p, R.id.payment_activity_do_payment_button);
        // Before the toast, the order is kept in FrontSingleTon as the current WeChat order and a
        // wxpay payment row is written; the page then finishes.
        waitForToast("下单接口出错，无法唤醒微信！");
        assertTrue(p.isFinishing());
        assertEquals("order-100001", FrontSingleTon.getInstance().getWXPayCurrentOrder().getBvin());
        assertEquals("wxpay", server.store().find("payments", "orderbvin", "order-100001").get("channel").getAsString());
    }

    /** WeChat answers through the SDK's own message channel; the entry screen shows the outcome. */
    @Test
    public void wechatResultScreen() {
        customer();
        PaymentActivity p = pay("order-100001");
        click(p, R.id.payment_select_wechat_pay_radio_button);
        click(p, R.id.payment_activity_do_payment_button);
        waitFor(p::isFinishing);

        PayResp resp = new PayResp();
        // -2 is the SDK's user-cancel code.
        resp.errCode = -2;
        Bundle b = new Bundle();
        resp.toBundle(b);
        // Adds a token entry to the bundle next to the response fields.
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = b;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // The message channel starts the target activity, so the intent is taken from the
        // application's started-activity queue.
        Intent fromWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        // The entry screen is rotated before its result is read.
        WXPayEntryActivity w = rotate(start(WXPayEntryActivity.class, fromWeChat));
        waitFor(() -> text(w, R.id.payment_success_result_display_for_wx).length() > 0);
        assertEquals("\u652f\u4ed8\u53d6\u6d88\uff01", text(w, R.id.payment_success_result_display_for_wx));
        assertEquals("100001", text(w, R.id.payment_result_order_number_for_wx));
        click(w, R.id.payment_success_order_detail_page_button_for_wx);
        assertEquals("order-100001", next(w).getStringExtra(Const.FRONT_ORDER_DETAIL));
    }

    @Test
    public void failedPaymentRequestsAreShown() {
        customer();
        PaymentActivity p = pay("order-100001");
        // The server goes away only after the page has loaded its order, so just the payment
        // requests fail, and each channel reports its own toast.
        serverUnreachable();
        click(p, R.id.payment_select_ali_pay_radio_button);
        click(p, R.id.payment_activity_do_payment_button);
        waitForToast("获取支付信息失败，请稍后再试！");
        click(p, R.id.payment_select_wechat_pay_radio_button);
        click(p, R.id.payment_activity_do_payment_button);
        waitForToast("后台接口发送错误！");
    }
}
