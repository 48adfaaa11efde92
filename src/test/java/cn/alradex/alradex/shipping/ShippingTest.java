/*
 * Walks the shipping side of the back office, using the seeded orders 100002, 100003 and 100004 on
 * the stub server. A dashboard counter opens the list of orders ready to ship, and a chosen order
 * opens the scan-to-ship screen. There, product barcodes scanned in the capture activity add to
 * each line's pick count. Counts can also be changed by hand, but both are held to what is left to
 * ship. Packed items leave as a package with a courier and tracking number, and packages can later
 * be edited or deleted. Most tests check both the screen and the stored rows, and one checks which
 * staff roles may open, edit and delete.
 */
package cn.alradex.alradex.shipping;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.BackgroundAdmin.BatchSetActivity;
import cn.alradex.alradex.BackgroundAdmin.InventoryKeeperActivity;
import cn.alradex.alradex.BackgroundAdmin.ModifyPackageActivity;
import cn.alradex.alradex.BackgroundAdmin.ReadySendOrderList;
import cn.alradex.alradex.BackgroundAdmin.ScanToShippingActivity;
import cn.alradex.alradex.BackgroundAdmin.ShippingPackageActivity;
import cn.alradex.alradex.R;

import com.google.gson.JsonObject;
import com.google.zxing.client.android.CaptureActivity;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Orders to ship, pick and pack by scanning, packages and their tracking numbers. */
public class ShippingTest extends ShippingTestBase {

    @Test
    public void readyToSendOrdersOpenFromDashboardAndSearch() {
        InventoryKeeperActivity bo = dashboard("shipmgr");
        TextView count = bo.findViewById(R.id.inventory_activity_user_order_count_text_view);
        // The shipping manager's order counter fills in after the dashboard loads, so the test
        // waits for "2" before clicking it.
        until(() -> "2".equals(count.getText().toString()));
        count.performClick();
        ReadySendOrderList list = follow(bo, ReadySendOrderList.class);
        Toolbar tb = list.findViewById(R.id.ready_to_send_order_activity_toolbar);
        assertEquals("待发货订单数：2", tb.getSubtitle().toString());
        RecyclerView rv = list.findViewById(R.id.ready_to_send_order_recycler_view);
        View first = row(rv, 0);
        assertEquals("100004", text(first, R.id.ready_to_send_order_id_text_view_for_display));
        assertEquals("部分发货", text(first, R.id.ready_to_send_order_item_order_shipping_status_for_display));
        assertEquals("钱芳", text(first, R.id.ready_to_send_order_custom_name_text_view_for_display));
        // The rows are in the order the list adapter gives them; here 100004, partly shipped,
        // comes first.
        assertEquals("¥127.60", text(first, R.id.ready_to_send_order_item_order_total_for_display));

        until(() -> tb.getMenu().findItem(R.id.ready_to_send_tool_bar_search) != null);
        SearchView search = (SearchView) tb.getMenu().findItem(R.id.ready_to_send_tool_bar_search).getActionView();
        // Each pair is a query and the one order number expected to match it: by client number,
        // shipping state, client name and order number. These show which fields the search looks
        // through.
        String[][] queries = {{"000006", "100002"}, {"未发货", "100002"}, {"钱", "100004"}, {"100004", "100004"}};
        for (String[] q : queries) {
            search.setQuery(q[0], false);
            // The query is passed as the assertion message, so a failure shows which search went
            // wrong.
            assertEquals(q[0], 1, rv.getAdapter().getItemCount());
            assertEquals(q[0], q[1], text(row(rv, 0), R.id.ready_to_send_order_id_text_view_for_display));
        }
        row(rv, 0).performClick();
        // Opening a row passes the order's bvin, not its display number, to the next screen.
        assertEquals("order-100004", next(list).getStringExtra("orderBvin"));
    }

    @Test
    public void scanningPicksProductsAndBatchesAreOffered() {
        // Two stock-in batches of the resin older than any other: one with 1 left, one used up.
        for (String left : new String[]{"1.0000", "0.0000"}) {
            JsonObject log = new JsonObject();
            log.addProperty("productbvin", "prod-resin");
            log.addProperty("quantity", "20.0000");
            log.addProperty("remainingamount", left);
            log.addProperty("createdate", "2018-01-0" + (left.startsWith("1") ? 1 : 2) + "T09:00:00.000+0800");
            log.addProperty("expiredate", "2100-01-01T00:00:00.000+0800");
            server.store().insert("inlogs", log);
        }
        // Counts only batches with stock left. If the batch list shows this number, the used-up
        // batch is not offered.
        long stocked = server.store().findAll("inlogs", "productbvin", "prod-resin").stream().filter(l -> Store.num(l, "remainingamount").signum() > 0).count();
        staff("shipmgr");
        // Each new CaptureActivity is started from the intent the scan screen fired, and
        // returnResult hands the scan back to the scan screen.
        ScanToShippingActivity scan = scanScreen("order-100002");
        Toolbar tb = scan.findViewById(R.id.scan_to_shipping_toolbar);
        assertEquals("订单号： 100002", tb.getTitle().toString());
        assertEquals("物流状态： 未发货", tb.getSubtitle().toString());
        assertEquals("赵 明", text(scan.getWindow().getDecorView(), R.id.activity_scan_to_shipping_client_name_text_view_display));

        menu(scan, R.id.scan_to_shipping_toolbar, R.id.scan_shipping_qr_scan_to_prepare_product);
        Intent ci = next(scan);
        CaptureActivity capture = start(CaptureActivity.class, ci);
        scan(capture, "EP-E51");
        scan(capture, "EP-E51");
        capture.onBackPressed();
        returnResult(capture, ci, scan);
        RecyclerView lines = scan.findViewById(R.id.scan_to_shipping_activity_product_information_list_recycler_view);
        // Two scans of the same SKU count the line up to 2, against 10 ordered.
        until(() -> "2".equals(text(row(lines, 1), R.id.scan_shipping_product_item_current_number_text_view_display)));
        assertEquals("10", text(row(lines, 1), R.id.scan_shipping_product_item_ordered_number_text_view_display));
        // One taken off by hand, then one more scanned: the scan counts on from the hand-set number.
        row(lines, 1).findViewById(R.id.scan_shipping_product_info_manual_to_set_product_number_button).performClick();
        row(lines, 1).findViewById(R.id.scan_shipping_set_product_send_number_minus_button).performClick();
        assertEquals("1", text(row(lines, 1), R.id.scan_shipping_product_item_current_number_text_view_display));
        // A new scan is started after the count was set by hand, and the scan then adds to that
        // count, 1 → 2.
        menu(scan, R.id.scan_to_shipping_toolbar, R.id.scan_shipping_qr_scan_to_prepare_product);
        ci = next(scan);
        capture = start(CaptureActivity.class, ci);
        scan(capture, "EP-E51");
        capture.onBackPressed();
        returnResult(capture, ci, scan);
        until(() -> "2".equals(text(row(lines, 1), R.id.scan_shipping_product_item_current_number_text_view_display)));

        row(lines, 1).findViewById(R.id.scan_shipping_product_info_to_set_product_batch_button).performClick();
        BatchSetActivity batch = follow(scan, BatchSetActivity.class);
        // The subtitle is the pick count of this line, 2, which is the total the batches must add
        // up to.
        assertEquals("本包裹应发货总量：2", ((Toolbar) batch.findViewById(R.id.Batch_set_activity_toolbar)).getSubtitle().toString());
        RecyclerView batches = batch.findViewById(R.id.Batch_set_product_batches_list);
        assertEquals(stocked, batches.getAdapter().getItemCount());
        View oldest = row(batches, 0);
        assertEquals("1", text(oldest, R.id.Batch_set_current_inventory_text_view));
        assertEquals("EP-E51", text(oldest, R.id.Batch_set_product_sku_text_view_for_display));
        oldest.findViewById(R.id.Batch_set_item_add_button).performClick();
        // The oldest batch has only 1 left, so the second tap is refused and its out count stays
        // at 1 instead of reaching 2.
        oldest.findViewById(R.id.Batch_set_item_add_button).performClick();
        untilToast("不能超过本批次当前总量！");
        assertEquals("1", text(oldest, R.id.Batch_set_current_batch_out_number_text_view));
    }

    @Test
    public void packedItemsGoOutAsAPackageWithCourierAndTrackingNumber() {
        JsonObject stock = server.store().find("productinventories", "productbvin", "prod-tube");
        // Makes sure the tube has a stock row, with 8 available when none is seeded, so the later
        // check has a starting amount.
        if (stock == null) {
            stock = new JsonObject();
            stock.addProperty("productbvin", "prod-tube");
            stock.addProperty("quantityavailable", "8.0000");
            server.store().insert("productinventories", stock);
        }
        BigDecimal tubes = Store.num(stock, "quantityavailable");
        staff("shipmgr");
        ScanToShippingActivity scan = scanScreen("order-100002");
        // This menu item differs from the counting scan used above: a single scan puts 3 tubes
        // into the package, as the row check below shows.
        menu(scan, R.id.scan_to_shipping_toolbar, R.id.scan_shipping_qr_scan_to_prepare_once_product);
        Intent ci = next(scan);
        CaptureActivity capture = start(CaptureActivity.class, ci);
        scan(capture, "CFT-20-1000");
        capture.onBackPressed();
        returnResult(capture, ci, scan);
        scan.findViewById(R.id.activity_scan_to_shipping_send_package_floating_button).performClick();

        ShippingPackageActivity pkg = follow(scan, ShippingPackageActivity.class);
        RecyclerView items = pkg.findViewById(R.id.package_detail_list_recycler_view);
        assertEquals("3", text(row(items, 0), R.id.package_detail_list_product_number_for_display));
        ((AppCompatSpinner) pkg.findViewById(R.id.shipping_package_company_number_appCompatSpinner)).setSelection(2);
        EditText tracking = pkg.findViewById(R.id.shipping_package_activity_tracking_number_ET);
        // Choosing spinner item 2 prefills the tracking box with that courier's prefix, "SF-".
        until(() -> "SF-".equals(tracking.getText().toString()));
        menu(pkg, R.id.shipping_package_toolbar, R.id.scan_input_tracking_number_id);
        Intent ti = next(pkg);
        CaptureActivity trackingScan = start(CaptureActivity.class, ti);
        scan(trackingScan, "7788");
        returnResult(trackingScan, ti, pkg);
        // The scanned code is added after the prefix: "SF-" + "7788" gives "SF-7788".
        assertEquals("SF-7788", tracking.getText().toString());
        pkg.findViewById(R.id.shipping_package_activity_send_button).performClick();
        untilToast("包裹操作成功！");

        assertEquals(1, server.store().findAll("orderpackages", "orderid", "order-100002").size());
        assertEquals("SF-7788", server.store().findAll("orderpackages", "orderid", "order-100002").get(0).get("trackingnumber").getAsString());
        assertEquals("3", field("lineitems", "line-100002-1", "quantityshipped"));
        // Sending the package takes its 3 tubes off the available stock, for example 8 → 5 when
        // the row was created above.
        assertEquals(tubes.subtract(BigDecimal.valueOf(3)), Store.num(stock, "quantityavailable"));
        Toolbar tb = scan.findViewById(R.id.scan_to_shipping_toolbar);
        until(() -> "物流状态： 部分发货".equals(tb.getSubtitle().toString()));
        RecyclerView packages = scan.findViewById(R.id.scan_to_shipping_activity_package_information_list_recycler_view);
        assertEquals("SF-7788", text(row(packages, 0), R.id.scan_shipping_package_info_tracking_number_text_view_for_display));
    }

    @Test
    public void aPackedPackageGetsItsTrackingNumberAndTheOrderLeavesTheList() {
        staff("shipstaff");
        ScanToShippingActivity scan = scanScreen("order-100004");
        RecyclerView packages = scan.findViewById(R.id.scan_to_shipping_activity_package_information_list_recycler_view);
        // Package row 1 of order 100004 is still packed and has no tracking number yet; a staff
        // member who is not the manager may edit it.
        row(packages, 1).findViewById(R.id.scan_shipping_package_info_modify_tracking_number_button).performClick();
        ModifyPackageActivity modify = follow(scan, ModifyPackageActivity.class);
        RecyclerView items = modify.findViewById(R.id.package_detail_list_recycler_view_modify);
        assertEquals("EP-E51", text(row(items, 0), R.id.package_detail_list_product_sku_for_display));

        modify.findViewById(R.id.shipping_package_activity_send_button_modify).performClick();
        // An edited package cannot be saved without a tracking number.
        untilToast("编辑模式，提交修改必须填写快递单号！");
        ((CheckBox) modify.findViewById(R.id.manual_input_checkbox_modify)).setChecked(true);
        ((EditText) modify.findViewById(R.id.shipping_package_activity_tracking_number_ET_modify)).setText("EMS-9900");
        modify.findViewById(R.id.shipping_package_activity_send_button_modify).performClick();
        untilToast("快递单号更新成功！");

        assertEquals("EMS-9900", field("orderpackages", "pkg-100004-2", "trackingnumber"));
        // Saving the tracking number marks the packed line item as shipped, which completes the
        // order.
        assertEquals("1", field("lineitems", "line-100004-2", "quantityshipped"));
        Toolbar tb = scan.findViewById(R.id.scan_to_shipping_toolbar);
        until(() -> "物流状态： 已发货".equals(tb.getSubtitle().toString()));
        ReadySendOrderList list = start(ReadySendOrderList.class);
        menu(list, R.id.ready_to_send_order_activity_toolbar, R.id.ready_to_send_order_tool_bar_refresh);
        Toolbar ltb = list.findViewById(R.id.ready_to_send_order_activity_toolbar);
        // With 100004 fully shipped, the ready list drops from 2 to 1.
        until(() -> "待发货订单数：1".equals(ltb.getSubtitle().toString()));
    }

    @Test
    public void theShippingManagerDeletesASentPackage() {
        staff("shipmgr");
        ScanToShippingActivity scan = scanScreen("order-100004");
        RecyclerView packages = scan.findViewById(R.id.scan_to_shipping_activity_package_information_list_recycler_view);
        row(packages, 0).findViewById(R.id.scan_shipping_package_info_modify_tracking_number_button).performClick();
        ModifyPackageActivity modify = follow(scan, ModifyPackageActivity.class);
        // The delete action asks for confirmation; the test waits for the "确定" button and then
        // taps it.
        menu(modify, R.id.shipping_package_toolbar_modify, R.id.scan_delete_the_package_button_modify);
        View root = modify.findViewById(R.id.activity_shipping_package_coordinator_layout_modify);
        until(() -> withText(root, "确定") != null);
        withText(root, "确定").performClick();
        untilToast("包裹删除成功！");

        assertNull(row("orderpackages", "pkg-100004-1"));
        // Deleting a sent package returns its line item's shipped quantity to 0 and moves the
        // order's shipping status back to "1". The list then shows one package instead of two.
        assertEquals("0", field("lineitems", "line-100004-1", "quantityshipped"));
        assertEquals("1", field("orders", "order-100004", "shippingstatus"));
        until(() -> packages.getAdapter().getItemCount() == 1);
        rotate(scan);
    }

    @Test
    public void rolesDecideWhoOpensListsEditsAndDeletesPackages() {
        InventoryKeeperActivity bo = dashboard("csstaff");
        // A customer-service staff member gets the placeholder and a refusal on both order lists,
        // and no screen is started.
        assertEquals("--", text(bo.getWindow().getDecorView(), R.id.inventory_activity_user_message_count_text_view_content));
        click(bo, R.id.inventory_activity_user_order_count_text_view);
        assertEquals("无权限访问此功能！", ShadowToast.getTextOfLatestToast());
        click(bo, R.id.inventory_activity_wait_for_approval_order_list);
        assertEquals("无权限访问此功能！", ShadowToast.getTextOfLatestToast());
        assertNull(next(bo));

        AlraDex.logOut();
        // After logging out, shared state is cleared so the next sign-in does not keep the
        // previous user.
        forgetSharedState();
        staff("shipstaff");
        ScanToShippingActivity scan = scanScreen("order-100004");
        RecyclerView packages = scan.findViewById(R.id.scan_to_shipping_activity_package_information_list_recycler_view);
        int modify = R.id.scan_shipping_package_info_modify_tracking_number_button;
        // The sent package's edit button is hidden from shipping staff, while the packed one (row
        // 1) can still be opened.
        assertEquals(View.INVISIBLE, row(packages, 0).findViewById(modify).getVisibility());
        row(packages, 1).findViewById(modify).performClick();
        ModifyPackageActivity edit = follow(scan, ModifyPackageActivity.class);
        menu(edit, R.id.shipping_package_toolbar_modify, R.id.scan_delete_the_package_button_modify);
        untilToast("非物流主管，无权删除订单包裹！");

        ScanToShippingActivity shipped = scanScreen("order-100003");
        // Scanning is refused only after the screen has loaded the order's shipped state, so the
        // test waits for the subtitle first.
        until(() -> ((Toolbar) shipped.findViewById(R.id.scan_to_shipping_toolbar)).getSubtitle().toString().endsWith("已发货"));
        menu(shipped, R.id.scan_to_shipping_toolbar, R.id.scan_shipping_qr_scan_to_prepare_product);
        untilToast("本订单已经完成发货！");
        assertNull(next(shipped));
    }

    @Test
    public void scansBeyondWhatIsLeftToPackOrOfUnknownProductsAreRefused() {
        staff("shipmgr");
        ScanToShippingActivity scan = scanScreen("order-100004");
        menu(scan, R.id.scan_to_shipping_toolbar, R.id.scan_shipping_qr_scan_to_prepare_product);
        CaptureActivity capture = start(CaptureActivity.class, next(scan));
        // EP-E51: 1 ordered, none shipped, 1 already in a packed package; CFT-20-1000: all shipped.
        for (String sku : new String[]{"EP-E51", "CFT-20-1000"}) {
            // The toast shadow is reset before each scan so that the assertion reads this scan's
            // toast and not an earlier one.
            ShadowToast.reset();
            scan(capture, sku);
            assertEquals(sku, "已超出本次允许发货量！", ShadowToast.getTextOfLatestToast());
        }
        scan(capture, "XX-000");
        assertEquals("商品有误，配货失败！", ShadowToast.getTextOfLatestToast());
        RecyclerView lines = scan.findViewById(R.id.scan_to_shipping_activity_product_information_list_recycler_view);
        // Row 1 is the EP-E51 line. Its prepare count of 1 comes from the packed package, and the
        // refused scans left its current count at 0.
        assertEquals("1", text(row(lines, 1), R.id.scan_shipping_product_item_prepare_number_text_view_display));
        assertEquals("0", text(row(lines, 1), R.id.scan_shipping_product_item_current_number_text_view_display));
        // Adding by hand is held to the same limit.
        row(lines, 1).findViewById(R.id.scan_shipping_product_info_manual_to_set_product_number_button).performClick();
        row(lines, 1).findViewById(R.id.scan_shipping_set_product_send_number_add_button).performClick();
        assertEquals("已超出本次允许发货量！", ShadowToast.getTextOfLatestToast());
        // The refused hand increase also leaves the count at 0.
        assertEquals("0", text(row(lines, 1), R.id.scan_shipping_product_item_current_number_text_view_display));
    }
}
