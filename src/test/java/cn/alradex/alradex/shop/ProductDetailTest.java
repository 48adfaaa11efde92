/*
 * Checks the product page's price display against three seeded products: one with quantity tiers,
 * one with a modifier option and one whose choices switch the sub product. open starts the page
 * directly with the product id as its extra. price reads the displayed price text, and each case
 * waits on it before acting so the product has loaded. Prices are compared as formatted strings
 * such as ¥118.00.
 */
package cn.alradex.alradex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.alradex.alradex.ProductsPages.ProductDetailInfoActivity;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The product page shows images, price tiers and options, and prices by quantity and option. */
public class ProductDetailTest extends ShopTestBase {

    static ProductDetailInfoActivity open(String bvin) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductDetailInfoActivity.class);
        return start(ProductDetailInfoActivity.class, i.putExtra(Const.FRONT_END_PRODUCT_BVIN, bvin));
    }

    static String price(ProductDetailInfoActivity p) {
        return text(root(p), R.id.product_detail_activity_product_price_text_view_for_display);
    }

    @Test
    public void productPagePricesByTierModifierAndChoice() {
        ProductDetailInfoActivity plate = open("prod-plate");
        // Waiting for the base price also shows the product data has arrived; the gallery and tier
        // list are read after it.
        waitFor(() -> price(plate).equals("¥128.50"));
        assertEquals("碳纤维板 300×300×2mm", text(root(plate), R.id.product_detail_activity_product_name_text_view));
        assertEquals("3K斜纹亮光碳纤维板，厚2mm", text(root(plate), R.id.product_detail_activity_product_short_description_text_view));
        ViewGroup pager = plate.findViewById(R.id.product_detail_view_pager_gallery_images);
        // One gallery image is expected; settling on each poll lets the pager attach its page.
        waitFor(() -> { settle(); return pager.getChildCount() == 1; });
        assertNotNull(pager.getChildAt(0).findViewById(R.id.main_page_fragment_view_pager_image));
        // Tier row 2 covers quantities 10 to 49 at ¥118.00, and row 3 is the open-ended 50-and-up
        // tier; rows 0 and 1 are not checked.
        View tier = row(root(plate), R.id.product_detail_activity_discount_table_recycler_view, 2);
        assertEquals("10 - 49", text(tier, R.id.product_discount_table_item_quantity_text_view));
        assertEquals("¥118.00", text(tier, R.id.product_discount_table_item_price_text_view));
        assertEquals("50以上", text(row(root(plate), R.id.product_detail_activity_discount_table_recycler_view, 3),
                R.id.product_discount_table_item_quantity_text_view));
        // Nine taps from the starting quantity of 1 reach 10, the lowest quantity of the ¥118.00
        // tier, so the shown price drops from ¥128.50.
        for (int n = 1; n < 10; n++) tap(root(plate), R.id.product_detail_activity_add_quantity_count_button);
        assertEquals("10", text(root(plate), R.id.product_detail_activity_order_number_text_view_for_display));
        assertEquals("¥118.00", price(plate));

        // Modifier option: (site price + adjustment) x weight.
        ProductDetailInfoActivity resin = open("prod-resin");
        waitFor(() -> price(resin).equals("¥45.00"));
        assertEquals("包装规格", text(root(resin), R.id.product_detail_activity_modifier_options_text_view));
        // Choosing modifier option 1 moves the price from ¥45.00 to ¥210.00 by the formula in the
        // note above.
        tap(row(root(resin), R.id.product_detail_activity_modifier_options_recycler_view, 1), R.id.product_detail_activity_standard_item_text_view);
        assertEquals("¥210.00", price(resin));

        // Choices: the first option of each choice picks the sub product; another option picks another.
        ProductDetailInfoActivity cloth = open("prod-cloth");
        waitFor(() -> price(cloth).equals("¥88.00"));
        assertEquals("碳纤维布 平纹 3K", text(root(cloth), R.id.product_detail_activity_product_name_text_view));
        View weave = row(root(cloth), R.id.product_detail_activity_choice_options_recycler_view, 0);
        assertEquals("编织方式", text(weave, R.id.product_detail_activity_choices_options_text_view_item));
        // Each choice row holds its own nested option list; tapping option 1 of the weave choice
        // swaps the sub product, which changes both the name and the price, from ¥88.00 to ¥92.00.
        tap(row(weave, R.id.product_detail_activity_choices_options_recycler_view_, 1), R.id.product_detail_activity_choices_options_item_options_text_view);
        assertEquals("碳纤维布 斜纹 3K", text(root(cloth), R.id.product_detail_activity_product_name_text_view));
        assertEquals("¥92.00", price(cloth));
    }
}
