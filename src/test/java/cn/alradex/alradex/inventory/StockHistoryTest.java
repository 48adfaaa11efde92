/*
 * Drives the inventory screens against the test server's store and checks what four screens show:
 * the stock-in history, one batch's detail, one product's stock-in history and a scanned product's
 * stock. Each test opens the inventory home page for a named user, clicks through to a screen,
 * follows the activity that screen starts, and reads texts from toolbars and list rows. The paging
 * test first inserts 150 extra batches into the store, so the history has to load more than one
 * page. Tests that check several entries start each new flow again from the same home page.
 */
package cn.alradex.alradex.inventory;

import static cn.alradex.alradex.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.AddInventoryActivity.AddInventoryEventHistory;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.AddInventoryActivity.AddInventoryHistoryDetail;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.InventoryManagementHomePage;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.ProductInventoryCheckActivity;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.SingleProductInventoryHistoryActivity;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.SingleProductSearchActivity;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.ZoomImageViewActivity;

import com.google.gson.JsonObject;

import org.junit.Test;

/** Stock-in history and a batch's detail, one product's stock-in history, scanning a product to see its stock. */
public class StockHistoryTest extends InventoryTestBase {
    /**
     * The newest batch is listed first, so the seeded RK20190310001 is row 0 with its operator's
     * name. Rows 0 and 1 use different card layouts: row 0 shows only the first card and row 1
     * shows the second, and the visibility checks pin this down.
     */
    @Test
    public void stockInHistoryAndABatchDetail() {
        InventoryManagementHomePage home = home("shipmgr");
        click(home, inventory_change_and_management_inventory_add_history_TV);
        AddInventoryEventHistory history = follow(home, AddInventoryEventHistory.class);
        RecyclerView rv = list(history, activity_add_inventory_history_recycler_view, 2);
        assertEquals(2, rv.getAdapter().getItemCount());
        View newest = row(rv, 0);
        assertEquals("RK20190310001", text(newest, inventory_history_list_item_number_for_display));
        assertEquals("王伟", text(newest, inventory_history_list_item_operator_name_for_display));
        assertEquals(View.VISIBLE, newest.findViewById(inventory_history_list_item_card_view_one).getVisibility());
        assertEquals(View.GONE, newest.findViewById(inventory_history_list_item_card_view_two).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(inventory_history_list_item_card_view_two).getVisibility());

        // The batch opens from the card inside the row rather than from the row view itself. The
        // detail screen puts the operator in the toolbar subtitle and lists the batch's products,
        // with SKU and quantity, and its evidence images.
        newest.findViewById(inventory_history_list_item_card_view).performClick();
        AddInventoryHistoryDetail detail = follow(history, AddInventoryHistoryDetail.class);
        assertEquals("王伟", ((Toolbar) detail.findViewById(activity_add_inventory_history_detail_toolbar)).getSubtitle().toString());
        RecyclerView products = list(detail, inventory_add_history_detail_product_list_recycler_view, 4);
        assertEquals("CFT-20-1000", text(row(products, 0), add_inventory_history_detail_product_item_text_view_for_product_name_text_view_for_sku));
        assertEquals("8", text(row(products, 0), add_inventory_history_detail_product_item_text_view_for_product_number));
        RecyclerView images = list(detail, inventory_add_history_detail_evidence_pictures_recycler_view, 1);
        row(images, 0).findViewById(Image_view_for_add_inventory_history_detail_evidence_image).performClick();
        // Tapping an evidence image starts the zoom viewer, and its intent carries the full-size
        // URL. Only the path suffix is compared, so the test does not depend on the URL's leading
        // part.
        Intent zoom = next(detail);
        assertEquals(ZoomImageViewActivity.class.getName(), zoom.getComponent().getClassName());
        String full = zoom.getStringExtra(Const.FULL_SIZE_IMAGE_URL_PART);
        assertTrue(full.endsWith("/restfulbackend/files/inventory/fullsize_batch2_a.jpg"));
    }

    /**
     * Paging must neither skip nor repeat a batch at a page boundary. Each copy of batch-1 gets
     * its own bvin and a batch number from RK2018000 to RK2018149. Each also gets a create time
     * that falls as i grows, so a lower i is newer and no two of the 150 stamps are equal.
     */
    @Test
    public void stockInHistoryLoadsTheNextPageWithoutSkippingABatch() {
        JsonObject seed = server.store().find("inlogbatches", "bvin", "batch-1");
        for (int i = 0; i < 150; i++) {
            // deepCopy leaves the seed untouched and gives each insert an object of its own.
            JsonObject b = seed.deepCopy();
            b.addProperty("bvin", "batch-old-" + i);
            b.addProperty("batchno", String.format("RK2018%03d", i));
            // The minutes are (149 - i) / 60 and the seconds (149 - i) % 60. So i = 0 gives
            // 10:02:29 and i = 149 gives 10:00:00.
            b.addProperty("createdate", String.format("2018-12-31T10:%02d:%02d.000+0800", (149 - i) / 60, (149 - i) % 60));
            server.store().insert("inlogbatches", b);
        }
        InventoryManagementHomePage home = home("shipmgr");
        click(home, inventory_change_and_management_inventory_add_history_TV);
        AddInventoryEventHistory history = follow(home, AddInventoryEventHistory.class);
        RecyclerView rv = list(history, activity_add_inventory_history_recycler_view, 101);
        // Scrolling to position 100 triggers the next load. Afterwards the adapter holds 152
        // batches: the 2 seeded ones plus the 150 copies.
        rv.scrollToPosition(100);
        rv = list(history, activity_add_inventory_history_recycler_view, 102);
        assertEquals(152, rv.getAdapter().getItemCount());
        // In newest-first order the two seeded batches sit at positions 0 and 1, which puts
        // RK2018000 at 2 and RK2018098 at 100. A batch dropped or doubled across the page boundary
        // would shift the number found at position 100.
        rv.scrollToPosition(100);
        rv = list(history, activity_add_inventory_history_recycler_view, 101);
        assertEquals("RK2018098", text(row(rv, 100), inventory_history_list_item_number_for_display));
    }

    /**
     * One product's history is reached three ways from the same home page: a typed SKU, a scanned
     * SKU, and a SKU the server has no product for. Sending an empty field only shows a toast and
     * leaves the search screen open, so the same screen is typed into next.
     */
    @Test
    public void oneProductsStockInHistoryByTypedOrScannedSku() {
        InventoryManagementHomePage home = home("admin");
        click(home, search_single_one_product_inventory_history_Text);
        SingleProductSearchActivity search = follow(home, SingleProductSearchActivity.class);
        click(search, single_product_inventory_history_check_send_button);
        assertEquals("请输入入库商品的SKU编码！", toast());
        type(search, single_product_inventory_history_check_edit_text, "CFT-20-1000");
        click(search, single_product_inventory_history_check_send_button);
        // The history screen is rotated before anything is read, so its toolbar title and rows
        // must survive the activity being recreated.
        SingleProductInventoryHistoryActivity h = rotate(follow(search, SingleProductInventoryHistoryActivity.class));
        assertEquals("CFT-20-1000", ((Toolbar) h.findViewById(single_product_inventory_history_toolbar)).getTitle().toString());
        // CFT-20-1000 has a single stock-in record: quantity 8, added by the seeded operator, and
        // no expiry and no remark, each shown with its placeholder text.
        View r = row(list(h, single_product_inventory_history_recycler_view, 1), 0);
        assertEquals("8", text(r, single_product_inventory_history_product_quantity));
        assertEquals("商品无保质期", text(r, single_product_inventory_history_item_expiration_date_for_display));
        assertEquals("王伟", text(r, single_product_inventory_history_create_by));
        assertEquals("无备注信息", text(r, single_product_inventory_history_product_comments));

        // The image entry opens the same search screen, and the scan is started from that screen's
        // toolbar menu.
        click(home, search_single_one_product_inventory_history_Image);
        SingleProductSearchActivity scanSearch = follow(home, SingleProductSearchActivity.class);
        menu(scanSearch, single_product_inventory_history_check_toolbar, single_product_inventory_history_scan_button);
        scan(scanSearch, "EP-E51");
        h = follow(scanSearch, SingleProductInventoryHistoryActivity.class);
        r = row(list(h, single_product_inventory_history_recycler_view, 1), 0);
        // For EP-E51 only the prefix of the expiry date is checked. Its record also carries a
        // remark and 184 warranty days.
        assertTrue(text(r, single_product_inventory_history_item_expiration_date_for_display).startsWith("2019-09-0"));
        assertEquals("保质期六个月", text(r, single_product_inventory_history_product_comments));
        assertEquals("184", text(r, single_product_inventory_history_warrant_days_for_display));

        // An unknown SKU gives a no-data toast, and the search screen finishes instead of opening
        // a history.
        click(home, search_single_one_product_inventory_history_Text);
        SingleProductSearchActivity none = follow(home, SingleProductSearchActivity.class);
        type(none, single_product_inventory_history_check_edit_text, "NO-SUCH");
        click(none, single_product_inventory_history_check_send_button);
        waitForToast("数据暂无！");
        assertTrue(none.isFinishing());
    }

    /**
     * The scan resolves a product even though the scanned text has " *1" after the SKU. For
     * CFP-300-2 the screen shows 40 in stock, 38 for sale and 2 reserved, which matches 38 + 2 =
     * 40.
     */
    @Test
    public void scanAProductToSeeItsStock() {
        InventoryManagementHomePage home = home("shipmgr");
        click(home, inventory_change_and_management_scan_qr_to_check_inventory_TV);
        scan(home, "CFP-300-2 *1");
        ProductInventoryCheckActivity check = follow(home, ProductInventoryCheckActivity.class);
        assertEquals("碳纤维板 300×300×2mm", text(check, activity_scan_to_edit_product_name_text_view_for_inventory_main_page));
        assertEquals("128.50", text(check, inventory_detail_check_activity_product_price_name_text_view_for_display));
        assertEquals("40", text(check, activity_scan_to_edit_product_inventory_number_text_view_for_inventory_main_page));
        assertEquals("38", text(check, activity_scan_to_edit_inventory_for_sale_for_display));
        assertEquals("2", text(check, activity_scan_to_edit_product_inventory_reserve_number_text_view_for_inventory_main_page));

        // The image entry scans as well, and a SKU with no product behind it gives the SKU-error
        // toast.
        click(home, inventory_change_and_management_scan_qr_to_check_inventory_IV);
        scan(home, "XX-1");
        waitForToast("SKU编码错误，没有获取到商品！");
    }
}
