/*
 * Exercises the product page's add-to-cart button against two stores: the local LitePal cart table
 * and the stub server's line item, order and modifier records. Adding a product already in the
 * cart merges into its line and raises the quantity on both sides. A modifier option sets its own
 * quantity step and price, and fractional weights must merge without rounding drift. The guard
 * paths leave both stores untouched.
 */
package cn.alradex.alradex.cart;

import static org.junit.Assert.*;

import cn.alradex.alradex.ProductsPages.ProductDetailInfoActivity;
import cn.alradex.alradex.R;
import cn.alradex.alradex.SQLite.FrontEndModules.CartLineItem;
import cn.alradex.alradex.base.Const.Const;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import org.junit.Test;
import org.litepal.crud.DataSupport;

/** Add a product to the cart from its page. */
public class AddToCartTest extends CartTestBase {

    /**
     * The price starting with ¥ marks the end of the asynchronous product load; clicks made
     * earlier would act on an empty page.
     */
    private ProductDetailInfoActivity open(String bvin) {
        ProductDetailInfoActivity a = start(ProductDetailInfoActivity.class, intent(ProductDetailInfoActivity.class, Const.FRONT_END_PRODUCT_BVIN, bvin));
        waitFor(() -> text(a, R.id.product_detail_activity_product_price_text_view_for_display).startsWith("¥"));
        return a;
    }

    @Test
    public void addsNewLineThenMergesSameProduct() {
        customer();
        ProductDetailInfoActivity a = open("prod-tube");
        click(a, R.id.product_detail_activity_add_quantity_count_button);
        click(a, R.id.product_detail_activity_add_to_cart_floating_button);
        // A successful add closes the page, so finishing signals that both stores were written.
        waitFor(a::isFinishing);

        List<CartLineItem> cart = DataSupport.findAll(CartLineItem.class);
        assertEquals(1, cart.size());
        // The quantity starts at 1 and one add click makes it 2; quantities are stored as strings.
        assertEquals("2", cart.get(0).getQuantity());
        JsonObject line = server.store().find("lineitems", "bvin", cart.get(0).getBvin());
        assertEquals("prod-tube", line.get("productid").getAsString());
        JsonObject order = server.store().find("orders", "bvin", cart.get(0).getOrderbvin());
        // A new cart line is attached to an unplaced order owned by the signed-in customer.
        assertEquals(0, order.get("isplaced").getAsInt());
        assertEquals("user-customer", order.get("userid").getAsString());

        ProductDetailInfoActivity again = open("prod-tube");
        click(again, R.id.product_detail_activity_add_to_cart_floating_button);
        waitFor(again::isFinishing);
        cart = DataSupport.findAll(CartLineItem.class);
        assertEquals(1, cart.size());
        // The second add merges into the same line: 2 plus the default 1 gives 3, both locally and
        // on the server.
        assertEquals("3", cart.get(0).getQuantity());
        assertEquals("3", server.store().find("lineitems", "bvin", cart.get(0).getBvin()).get("quantity").getAsString());
    }

    @Test
    public void modifierLineCountsWeightAndMergesSameOption() {
        customer();
        int mods = server.store().all("lineitemmodifiers").size();
        // The same option is added twice: first with one extra click, giving 10, then with no
        // click, which merges 5 more for 15.
        for (String count : new String[]{"10", "15"}) {
            ProductDetailInfoActivity a = open("prod-resin");
            row(a, R.id.product_detail_activity_modifier_options_recycler_view, 1)
                    .findViewById(R.id.product_detail_activity_standard_item_text_view).performClick();
            // Row 1 is the 5 kg option; the shown 210.00 is five times the 42.00 base price
            // asserted below.
            assertEquals("¥210.00", text(a, R.id.product_detail_activity_product_price_text_view_for_display));
            if (count.equals("10")) click(a, R.id.product_detail_activity_add_quantity_count_button);
            click(a, R.id.product_detail_activity_add_to_cart_floating_button);
            waitFor(a::isFinishing);
            List<CartLineItem> cart = DataSupport.findAll(CartLineItem.class);
            assertEquals(1, cart.size());
            CartLineItem c = cart.get(0);
            assertEquals(count, c.getQuantity());
            assertEquals("42.00", c.getBaseprice());
            assertEquals("mod-resin", c.getModifierBvin());
            assertEquals("opt-resin-5kg", c.getModifierValue());
            assertEquals("5公斤装", c.getModifierDisplayName());
            JsonObject line = server.store().find("lineitems", "bvin", c.getBvin());
            assertEquals(count, line.get("quantity").getAsString());
            assertEquals("5公斤装", line.get("productModifierName").getAsString());
        }
        // Two adds create only one new modifier record, because the second add merges into the
        // existing line.
        assertEquals(mods + 1, server.store().all("lineitemmodifiers").size());

        // A line under another modifier id refuses the add: the page stays, nothing changes.
        CartLineItem c = DataSupport.findAll(CartLineItem.class).get(0);
        c.setModifierBvin("mod-other");
        c.save();
        ProductDetailInfoActivity b = open("prod-resin");
        click(b, R.id.product_detail_activity_add_to_cart_floating_button);
        long end = System.currentTimeMillis() + 1000;
        // Waits up to one second for a finish that should not happen, then checks that the page
        // stayed open.
        waitFor(() -> b.isFinishing() || System.currentTimeMillis() > end);
        assertFalse(b.isFinishing());
        assertEquals(1, DataSupport.findAll(CartLineItem.class).size());
        assertEquals("15", DataSupport.findAll(CartLineItem.class).get(0).getQuantity());
        assertEquals("15", server.store().find("lineitems", "bvin", c.getBvin()).get("quantity").getAsString());
    }

    @Test
    public void fractionalWeightOptionAddsAndMerges() {
        customer();
        // A third option, at row 2, with fractional cost and price adjustments.
        server.store().insert("modifieroptions", JsonParser.parseString("{\"bvin\":\"opt-resin-03\",\"modifierid\":\"mod-resin\","
                + "\"name\":\"300克装\",\"order\":3,\"costadjustment\":0.3,\"priceadjustment\":0.55}").getAsJsonObject());
        // 45.55 x 0.3 is shown cut to 13.66, and 13.66 / 0.3 has no exact quotient.
        for (String qty : new String[]{"0.3", "0.6"}) {
            ProductDetailInfoActivity a = open("prod-resin");
            row(a, R.id.product_detail_activity_modifier_options_recycler_view, 2)
                    .findViewById(R.id.product_detail_activity_standard_item_text_view).performClick();
            assertEquals("¥13.66", text(a, R.id.product_detail_activity_product_price_text_view_for_display));
            click(a, R.id.product_detail_activity_add_to_cart_floating_button);
            waitFor(a::isFinishing);
            List<CartLineItem> cart = DataSupport.findAll(CartLineItem.class);
            assertEquals(1, cart.size());
            // The quantity goes 0.3, then 0.3 + 0.3 = 0.6, and must be exact, not derived by
            // dividing the shown price by the weight.
            assertEquals(qty, cart.get(0).getQuantity());
            assertEquals(qty, server.store().find("lineitems", "bvin", cart.get(0).getBvin()).get("quantity").getAsString());
        }
    }

    @Test
    public void addToCartChecks() {
        int lines = server.store().all("lineitems").size();
        ProductDetailInfoActivity a = open("prod-tube");
        // Minus from the default 1 would reach 0, which is refused with a toast.
        click(a, R.id.product_detail_activity_minus_quantity_count_button);
        waitForToast("抱歉，下单数量不能是0或者负数！");
        click(a, R.id.product_detail_activity_add_to_cart_floating_button);
        waitForToast("用户未登录！");
        // Neither refused action reaches the server, so the line count is unchanged.
        assertEquals(lines, server.store().all("lineitems").size());

        JsonObject tier = new JsonObject();
        tier.addProperty("productid", "prod-tube");
        tier.addProperty("qty", 5);
        tier.addProperty("amount", "30.0000");
        // A volume tier starting at 5 units makes 5 the minimum order quantity for this product.
        server.store().insert("volumediscounts", tier);
        ProductDetailInfoActivity tiered = open("prod-tube");
        waitForToast("下单数量不能小于最小起定量！");
        // On opening, the page raises the quantity to that minimum and warns.
        assertEquals("5", text(tiered, R.id.product_detail_activity_order_number_text_view_for_display));
    }
}
