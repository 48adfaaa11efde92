/*
 * Checks the staff dashboard and the stock lists opened from it: every product's stock with a
 * search, products low in stock, and stock-in records near their expiry. Each test opens the
 * dashboard as a named user. Some tests change the server store first, so that a list comes back
 * smaller or empty. The role test also clears the current user to see the dashboard refuse to
 * open.
 */
package cn.alradex.alradex.inventory;

import static cn.alradex.alradex.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import cn.alradex.alradex.BackgroundAdmin.AllProductInventoryListActivity;
import cn.alradex.alradex.BackgroundAdmin.ExpirationDateWarningActivity;
import cn.alradex.alradex.BackgroundAdmin.InventoryKeeperActivity;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.InventoryManagementHomePage;
import cn.alradex.alradex.BackgroundAdmin.InventoryWarningActivity;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The dashboard, all products' stock, the low-stock list and the expiry list. */
public class StockListsTest extends InventoryTestBase {
    /**
     * The shipping manager's name and job appear with their labels, and an empty pending-order
     * count shows --. The order management tool only shows a test toast, while the inventory card
     * opens the inventory home page.
     */
    @Test
    public void dashboardShowsTheStaffMemberAndOpensInventoryManagement() {
        InventoryKeeperActivity d = dashboard("shipmgr");
        assertEquals("姓名：李 强", text(d, inventory_activity_user_full_name_text_view));
        assertEquals("岗位：物流部主管", text(d, inventory_activity_user_job_positions_text_view));
        assertEquals("--", text(d, inventory_activity_wait_for_approval_order_list));
        click(d, inventory_activity_toolbox_order_management);
        assertTrue(ShadowToast.showedToast("测试功能！"));
        click(d, inventory_management_card_view_in_main_page);
        follow(d, InventoryManagementHomePage.class);
    }

    /**
     * A customer-service staff member sees the dashboard but is refused inventory management. With
     * no current user at all, the dashboard shows an identity-error toast and finishes straight
     * away.
     */
    @Test
    public void roleGates() {
        InventoryKeeperActivity d = dashboard("csstaff");
        assertEquals("岗位：客服部员工", text(d, inventory_activity_user_job_positions_text_view));
        assertEquals("--", text(d, inventory_activity_user_message_count_text_view_content));
        click(d, inventory_management_card_view_in_main_page);
        assertEquals("无权限访问此功能！", toast());

        BackgroundSingleTon.getInstance().setCurrentUser(null);
        InventoryKeeperActivity none = start(InventoryKeeperActivity.class);
        assertEquals("用户身份信息有误！", toast());
        assertTrue(none.isFinishing());
    }

    /**
     * The search matches SKUs whatever their case, so cfc- finds three products. It also matches
     * names, so 树脂 finds only EP-E51, with 15 in stock against 20. A query that matches nothing
     * empties the adapter, and an empty query brings back all six products.
     */
    @Test
    public void allProductsStockWithSearch() {
        InventoryKeeperActivity d = dashboard("shipstaff");
        click(d, inventory_activity_toolbox_manual_add_product_button);
        AllProductInventoryListActivity a = follow(d, AllProductInventoryListActivity.class);
        RecyclerView rv = list(a, all_products_inventory_list_recycler_view, 6);
        assertEquals(6, rv.getAdapter().getItemCount());
        SearchView search = (SearchView) ((Toolbar) a.findViewById(all_products_inventory_list_toolbar)).getMenu()
                .findItem(all_products_inventory_search_view).getActionView();
        search.setQuery("cfc-", true);
        rv = list(a, all_products_inventory_list_recycler_view, 3);
        assertEquals(3, rv.getAdapter().getItemCount());
        search.setQuery("树脂", true);
        rv = list(a, all_products_inventory_list_recycler_view, 1);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("EP-E51", text(row(rv, 0), inventory_warning_item_layout_sku_code_display_for_all_product_page));
        assertEquals("15", text(row(rv, 0), inventory_warning_product_current_inventory_number_for_display_for_all_product_page));
        assertEquals("20", text(row(rv, 0), inventory_warning_product_out_of_stock_number_for_display_for_all_product_page));
        search.setQuery("plate", true);
        // The adapter is read straight from the view here, because there are no rows to wait for.
        assertEquals(0, a.<RecyclerView>findViewById(all_products_inventory_list_recycler_view).getAdapter().getItemCount());
        search.setQuery("", true);
        assertEquals(6, a.<RecyclerView>findViewById(all_products_inventory_list_recycler_view).getAdapter().getItemCount());
    }

    /**
     * Three products are at or below their reorder point, and CFT-20-1000 comes first with 8. Once
     * every inventory's available quantity is raised to 99, a newly started screen shows the
     * no-shortage toast.
     */
    @Test
    public void lowStockListsProductsAtOrBelowTheirReorderPoint() {
        InventoryKeeperActivity d = dashboard("shipstaff");
        click(d, inventory_activity_out_of_stock_check_card_view);
        InventoryWarningActivity w = follow(d, InventoryWarningActivity.class);
        RecyclerView rv = list(w, inventory_warning_list_recycler_view, 1);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("CFT-20-1000", text(row(rv, 0), inventory_warning_item_layout_sku_code_display));
        assertEquals("8", text(row(rv, 0), inventory_warning_product_current_inventory_number_for_display));

        for (JsonObject inv : server.store().all("productinventories")) inv.addProperty("quantityavailable", "99.0000");
        start(InventoryWarningActivity.class);
        waitForToast("暂无库存短缺商品！");
    }

    /**
     * Adds a copy of inlog-4 that expires 100 days and one hour from now. Its expiry is formatted
     * like the seeded timestamps, with a numeric zone offset.
     */
    @Test
    public void expiryListByDays() {
        JsonObject soon = server.store().find("inlogs", "bvin", "inlog-4").deepCopy();
        soon.addProperty("bvin", "inlog-soon");
        // 100 * 86400000 ms is 100 days and 3600000 ms is one more hour. The extra hour keeps the
        // remaining time above 100 whole days while the test runs, so it reads 100天.
        soon.addProperty("expiredate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date(System.currentTimeMillis() + 100 * 86400000L + 3600000L)));
        server.store().insert("inlogs", soon);
        InventoryKeeperActivity d = dashboard("shipmgr");
        click(d, inventory_activity_check_expiration_date_card_view);
        ExpirationDateWarningActivity e = follow(d, ExpirationDateWarningActivity.class);
        // The default view holds only EP-E51. Its expiry is already past, so its remaining time
        // starts with a minus sign.
        RecyclerView rv = list(e, product_expiration_date_warning_list_recycler_view, 1);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("EP-E51", text(row(rv, 0), expiration_date_warning_product_sku_text_view_for_display));
        assertTrue(text(row(rv, 0), product_expiration_date_product_expiration_date_text_view).startsWith("2019-09-0"));
        assertTrue(text(row(rv, 0), product_expiration_date_product_times_restore_text_view).startsWith("-"));

        // With the 120-day view the new record joins as row 1, showing 100天 and the 60 units
        // copied from inlog-4.
        menu(e, activity_product_expiration_date_warning_toolbar, expiration_date_toolbar_120_days);
        assertEquals("120天内过期", ((Toolbar) e.findViewById(activity_product_expiration_date_warning_toolbar)).getSubtitle().toString());
        rv = list(e, product_expiration_date_warning_list_recycler_view, 2);
        assertEquals("100天", text(row(rv, 1), product_expiration_date_product_times_restore_text_view));
        assertEquals("60", text(row(rv, 1), expiration_date_warning_product_number_in_this_bundle_for_display));

        // With inlog-2 deleted, nothing expires within 30 days. The rv found earlier is checked
        // and now has no children.
        server.store().delete("inlogs", "bvin", "inlog-2");
        menu(e, activity_product_expiration_date_warning_toolbar, expiration_date_toolbar_30_days);
        waitForToast("暂无该时段内需要保质期报警的商品！");
        assertEquals(0, rv.getChildCount());
    }
}
