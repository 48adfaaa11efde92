/*
 * Drives the place-order page from a seeded cart through shipping choice, address change and
 * submission, and checks both the screen and the test server's order row. Each test signs the
 * customer in and seeds lines with cartLine, which writes the local LitePal row and the server
 * line item under the shared open order "cart-order". open waits for the address to load before it
 * returns. pickMethod doubles as an assertion because it waits for the displayed fee, and a test
 * that expects no address must skip open, as the last one does.
 */
package cn.alradex.alradex.cart;

import static org.junit.Assert.*;

import android.content.Intent;

import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.R;
import cn.alradex.alradex.SQLite.FrontEndModules.CartLineItem;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.main.PlaceOrderPages.PlaceOrderMainPage;
import cn.alradex.alradex.main.PlaceOrderPages.PlaceOrderModifyAddressPage;
import cn.alradex.alradex.main.UserMainPage.UserAddressMainPage;
import cn.alradex.alradex.payment.PaymentActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.litepal.crud.DataSupport;

/** Check out the cart with a shipping method, its weight-level fee and a chosen ship-to address. */
public class CheckoutTest extends CartTestBase {

    /**
     * The phone field stays empty until the address book arrives, so non-empty text there is the
     * sign that the page has loaded.
     */
    private PlaceOrderMainPage open() {
        PlaceOrderMainPage p = start(PlaceOrderMainPage.class);
        waitFor(() -> text(p, R.id.order_place_check_and_submit_address_phone_text_view).length() > 0);
        return p;
    }

    /**
     * Clicks the radio button inside the method row rather than the row itself, then waits until
     * the fee label reads the expected text, so a wrong fee shows up as a failed wait.
     */
    private void pickMethod(PlaceOrderMainPage p, int position, String fee) {
        row(p, R.id.order_place_check_and_submit_shipping_method_recycler_view, position)
                .findViewById(R.id.order_place_shipping_method_item_radio_button).performClick();
        waitFor(() -> text(p, R.id.order_place_check_and_submit_shipping_fee_for_display).equals(fee));
    }

    @Test
    public void placeOrderToAnotherAddress() {
        customer();
        cartLine("l-tube", "prod-tube", "碳纤维圆管", "2", "36.8000", "0.2");
        cartLine("l-plate", "prod-plate", "碳纤维板", "1", "128.5000", "0.3");
        PlaceOrderMainPage p = open();
        assertEquals("赵 明", text(p, R.id.order_place_check_and_submit_address_user_name_text_view));
        // Goods total is 2 × 36.8 + 1 × 128.5 = 73.6 + 128.5 = 202.1, shown without padding to two
        // places.
        assertEquals("¥202.1", text(p, R.id.order_place_check_and_submit_products_total_fee_for_display));
        // Submitting before a shipping method is chosen only raises a toast and places nothing.
        click(p, R.id.order_place_check_and_submit_finally_submit_button);
        waitForToast("订单价格未生成，请选择运费！");

        pickMethod(p, 0, "¥12.00");
        // Order total adds the 12.00 fee: 202.1 + 12.00 = 214.10, which the server later stores as
        // 214.1000.
        assertEquals("¥214.10", text(p, R.id.order_place_check_and_submit_order_total_fee_for_display));

        // The modify button only starts the chooser, so the test starts it from the captured
        // intent; tapping its first address updates the place-order page, which is still open.
        click(p, R.id.order_place_check_and_submit_address_modify_button);
        Intent choose = next(p);
        assertEquals(PlaceOrderModifyAddressPage.class.getName(), choose.getComponent().getClassName());
        PlaceOrderModifyAddressPage m = start(PlaceOrderModifyAddressPage.class, choose);
        row(m, R.id.place_order_modify_address_recycler_view, 0).performClick();
        waitFor(() -> text(p, R.id.order_place_check_and_submit_address_detailed_address_text_view).startsWith("上海"));

        // Submission marks the order row placed, with the grand total, method name and an XML
        // shipping address, and it empties the local cart table.
        click(p, R.id.order_place_check_and_submit_finally_submit_button);
        Intent pay = nextStarted(p);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("cart-order", pay.getStringExtra(Const.PAYMENT_ORDER_BVIN));
        JsonObject order = server.store().find("orders", "bvin", "cart-order");
        assertEquals(1, order.get("isplaced").getAsInt());
        assertEquals("214.1000", order.get("grandtotal").getAsString());
        assertEquals("顺丰速运", order.get("shippingmethoddisplayname").getAsString());
        assertTrue(order.get("shippingaddress").getAsString().contains("<Line2>嘉定区，安亭镇</Line2>"));
        assertTrue(DataSupport.findAll(CartLineItem.class).isEmpty());
    }

    @Test
    public void feeFollowsWeightLevels() {
        customer();
        // A single line of quantity 30 at weight 1.0 makes method 0 cost 60.00 and method 1 cost
        // 45.00, so each method has its own fees.
        cartLine("l-resin", "prod-resin", "环氧树脂", "30", "42.0000", "1.0");
        PlaceOrderMainPage p = open();
        pickMethod(p, 0, "¥60.00");
        pickMethod(p, 1, "¥45.00");
        // Replacing the cart with 500 of the same product and opening a fresh page moves it into a
        // heavier level, where method 1 costs 90.00 instead of 45.00.
        DataSupport.deleteAll(CartLineItem.class);
        cartLine("l-resin2", "prod-resin", "环氧树脂", "500", "42.0000", "1.0");
        PlaceOrderMainPage heavy = open();
        pickMethod(heavy, 1, "¥90.00");
        rotate(heavy);
    }

    @Test
    public void checkoutNeedsAnAddressAndAUser() {
        customer();
        // Without the customer's address book there is no consignee, so the phone text never fills
        // and open cannot be used.
        server.store().delete("addressbooks", "bvin", "user-customer");
        cartLine("l-tube", "prod-tube", "碳纤维圆管", "2", "36.8000", "0.2");
        PlaceOrderMainPage p = start(PlaceOrderMainPage.class);
        // The singleton's address book becoming non-null shows that the load has finished, even
        // though nothing was found.
        waitFor(() -> cn.alradex.alradex.main.FrontSingleTon.getInstance().getUserAddressBook() != null);
        pickMethod(p, 0, "¥12.00");
        // With no address, submission stops at the consignee-name check. The modify button then
        // sends the user to the address book page instead of the chooser, and the order stays
        // unplaced.
        click(p, R.id.order_place_check_and_submit_finally_submit_button);
        waitForToast("请正确编辑收货人姓名");
        click(p, R.id.order_place_check_and_submit_address_modify_button);
        waitForToast("请先添加默认地址！");
        assertEquals(UserAddressMainPage.class.getName(), next(p).getComponent().getClassName());
        assertEquals(0, server.store().find("orders", "bvin", "cart-order").get("isplaced").getAsInt());

        // With no current user, the page toasts and finishes as soon as it starts.
        BackgroundSingleTon.getInstance().setCurrentUser(null);
        PlaceOrderMainPage noUser = start(PlaceOrderMainPage.class);
        waitForToast("用户信息为空！");
        assertTrue(noUser.isFinishing());
    }
}
