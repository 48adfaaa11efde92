/*
 * Tests the main page's cart tab against both the local cart table and the stub server. cartTab
 * starts the main page, stores it in the page field and selects the cart tab. The cart lookup, row
 * lookups on page and menu all depend on that field, so each test calls cartTab first. Seeded
 * lines carry a quantity and a unit price, and the toolbar title shows their total.
 */
package cn.alradex.alradex.cart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.support.v4.app.Fragment;

import cn.alradex.alradex.OrderPages.MyHistoricalOrdersActivity;
import cn.alradex.alradex.ProductsPages.ProductDetailInfoActivity;
import cn.alradex.alradex.R;
import cn.alradex.alradex.SQLite.FrontEndModules.CartLineItem;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.main.AlraDexMainPage;
import cn.alradex.alradex.main.Fragments.CartFragment;
import cn.alradex.alradex.main.PlaceOrderPages.PlaceOrderMainPage;
import cn.alradex.alradex.main.UserMainPage.UserAddressMainPage;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import java.util.List;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowDialog;

/** Cart tab and total, change a cart item, remove selected items. */
public class CartTabTest extends CartTestBase {
    /**
     * Set by cartTab and null until then.
     */
    private AlraDexMainPage page;

    private View cartTab() {
        page = start(AlraDexMainPage.class);
        // The bottom bar beside the fragment frame (a fragment layout may carry a copy of its id).
        ViewGroup column = (ViewGroup) page.findViewById(R.id.main_page_current_fragment).getParent();
        // The bar is found among the frame's siblings; index 4 selects the tab whose fragment is
        // the CartFragment waited for below.
        for (int i = 0; i < column.getChildCount(); i++)
            if (column.getChildAt(i) instanceof BottomNavigationBar) ((BottomNavigationBar) column.getChildAt(i)).selectTab(4);
        // The tab switch completes asynchronously, so this waits until the fragment is attached,
        // has a view and is shown.
        waitFor(() -> cart() != null && cart().getView() != null && cart().isVisible());
        return cart().getView();
    }

    /**
     * Returns null until a CartFragment is attached.
     */
    private Fragment cart() {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) if (f instanceof CartFragment) return f;
        return null;
    }

    private void menu(View tab, int id) {
        ((Toolbar) tab.findViewById(R.id.cart_fragment_toolbar)).getMenu().performIdentifierAction(id, 0);
        // Toolbar actions may post work to the main looper, so the looper is drained before any
        // check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void cartTabListsLinesAndTotal() {
        customer();
        cartLine("l-tube", "prod-tube", "碳纤维圆管", "2", "36.8000", "0.2");
        cartLine("l-plate", "prod-plate", "碳纤维板", "1", "128.5000", "0.3");
        View tab = cartTab();
        // 2 × 36.80 + 1 × 128.50 = 73.60 + 128.50 = 202.10.
        assertEquals("合计：202.10", ((Toolbar) tab.findViewById(R.id.cart_fragment_toolbar)).getTitle().toString());
        assertEquals(View.GONE, tab.findViewById(R.id.cart_is_empty_card_view).getVisibility());
        View first = row(page, R.id.cart_selected_product_list, 0);
        assertEquals("碳纤维圆管", text(first, R.id.cart_fragment_product_item_name));
        // The row shows the quantity with an X prefix and the unit price with two decimals.
        assertEquals("X2", text(first, R.id.cart_fragment_product_item_number));
        assertEquals("¥36.80", text(first, R.id.cart_fragment_product_item_price));
    }

    @Test
    public void changeItemReplacesTheLine() {
        customer();
        cartLine("l-tube", "prod-tube", "碳纤维圆管", "2", "36.8000", "0.2");
        cartTab();
        row(page, R.id.cart_selected_product_list, 0).performClick();
        Intent edit = next(page);
        // Tapping a row opens the product page carrying the line's bvin.
        assertEquals("l-tube", edit.getStringExtra(Const.CART_LINE_ITEM_BVIN));
        ProductDetailInfoActivity a = start(ProductDetailInfoActivity.class, edit);
        waitFor(() -> text(a, R.id.product_detail_activity_product_price_text_view_for_display).startsWith("¥"));
        // The page starts at quantity 1 rather than the line's 2, so four clicks give 5.
        for (int i = 0; i < 4; i++) click(a, R.id.product_detail_activity_add_quantity_count_button);
        click(a, R.id.product_detail_activity_add_to_cart_floating_button);
        waitFor(a::isFinishing);

        List<CartLineItem> lines = DataSupport.findAll(CartLineItem.class);
        assertEquals(1, lines.size());
        // Editing replaces the line: the old bvin is gone from both stores, and a new line holds
        // 5, not 2 + 5.
        assertNotEquals("l-tube", lines.get(0).getBvin());
        assertEquals("5", lines.get(0).getQuantity());
        assertNull(server.store().find("lineitems", "bvin", "l-tube"));
        assertNotNull(server.store().find("lineitems", "bvin", lines.get(0).getBvin()));
    }

    @Test
    public void removeSelectedItems() {
        customer();
        cartLine("l-tube", "prod-tube", "碳纤维圆管", "2", "36.8000", "0.2");
        cartLine("l-plate", "prod-plate", "碳纤维板", "1", "128.5000", "0.3");
        View tab = cartTab();
        menu(tab, R.id.delete_the_product_in_cart_toolbar_item);
        // With nothing checked, delete only warns.
        waitForToast("请您选中需要删除的商品！");

        ((CheckBox) row(page, R.id.cart_selected_product_list, 1).findViewById(R.id.cart_prepare_to_pay_check_box)).setChecked(true);
        // The refresh broadcast rebuilds the list, and the next assertion shows the check mark
        // survives the rebuild.
        page.sendBroadcast(new Intent(Const.CART_FRAGMENT_REFRESH_BROADCAST));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) row(page, R.id.cart_selected_product_list, 1).findViewById(R.id.cart_prepare_to_pay_check_box)).isChecked());
        menu(tab, R.id.delete_the_product_in_cart_toolbar_item);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog states how many lines are checked, here one.
        assertEquals("您确定要删除选中的这1种商品吗？", ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.store().find("lineitems", "bvin", "l-plate") == null);

        assertEquals(1, DataSupport.findAll(CartLineItem.class).size());
        assertNotNull(server.store().find("lineitems", "bvin", "l-tube"));
        // Only the tube line remains: 2 × 36.80 = 73.60.
        assertEquals("合计：73.60", ((Toolbar) tab.findViewById(R.id.cart_fragment_toolbar)).getTitle().toString());
    }

    @Test
    public void cartChecksAndShortcuts() {
        View tab = cartTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.cart_is_empty_card_view).getVisibility());
        menu(tab, R.id.delete_the_product_in_cart_toolbar_item);
        waitForToast("您的购物车是空的！");
        menu(tab, R.id.close_an_order_toolbar_item);
        waitForToast("购物车为空！");
        tab.findViewById(R.id.cart_user_main_unpaid_order_text).performClick();
        // The unpaid-orders shortcut needs a session.
        waitForToast("用户未登录");

        customer();
        tab.findViewById(R.id.cart_user_main_user_contact_us_image_view).performClick();
        waitForToast("功能在开发中");
        tab.findViewById(R.id.cart_user_main_unpaid_order_text).performClick();
        Intent orders = next(page);
        assertEquals(MyHistoricalOrdersActivity.class.getName(), orders.getComponent().getClassName());
        // The shortcut opens order history filtered to orders that still need payment.
        assertEquals(Const.NEED_PAY_ORDER, orders.getStringExtra(Const.HISTORY_ORDER_LIST_FILTER));
        tab.findViewById(R.id.cart_user_main_user_address_image_view).performClick();
        assertEquals(UserAddressMainPage.class.getName(), next(page).getComponent().getClassName());
        cartLine("l-tube", "prod-tube", "碳纤维圆管", "2", "36.8000", "0.2");
        // Once a line exists, the check-bill button opens order placement.
        tab.findViewById(R.id.fragment_cart_floating_check_bill_button).performClick();
        assertEquals(PlaceOrderMainPage.class.getName(), next(page).getComponent().getClassName());
    }
}
