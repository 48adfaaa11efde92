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

import com.google.zxing.client.android.CaptureActivity;

import org.junit.Test;

/** J46-J50: orders to ship, pick and pack by scanning, packages and their tracking numbers. */
public class ShippingTest extends ShippingTestBase {

    @Test
    public void readyToSendOrdersOpenFromDashboardAndSearch() {
        InventoryKeeperActivity bo = dashboard("shipmgr");
        TextView count = bo.findViewById(R.id.inventory_activity_user_order_count_text_view);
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
        assertEquals("¥127.60", text(first, R.id.ready_to_send_order_item_order_total_for_display));

        until(() -> tb.getMenu().findItem(R.id.ready_to_send_tool_bar_search) != null);
        SearchView search = (SearchView) tb.getMenu().findItem(R.id.ready_to_send_tool_bar_search).getActionView();
        String[][] queries = {{"000006", "100002"}, {"未发货", "100002"}, {"钱", "100004"}, {"100004", "100004"}};
        for (String[] q : queries) {
            search.setQuery(q[0], false);
            assertEquals(q[0], 1, rv.getAdapter().getItemCount());
            assertEquals(q[0], q[1], text(row(rv, 0), R.id.ready_to_send_order_id_text_view_for_display));
        }
        row(rv, 0).performClick();
        assertEquals("order-100004", next(list).getStringExtra("orderBvin"));
    }

    @Test
    public void scanningPicksProductsAndBatchesAreOffered() {
        staff("shipmgr");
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
        until(() -> "2".equals(text(row(lines, 1), R.id.scan_shipping_product_item_current_number_text_view_display)));
        assertEquals("10", text(row(lines, 1), R.id.scan_shipping_product_item_ordered_number_text_view_display));

        row(lines, 1).findViewById(R.id.scan_shipping_product_info_to_set_product_batch_button).performClick();
        BatchSetActivity batch = follow(scan, BatchSetActivity.class);
        assertEquals("本包裹应发货总量：2", ((Toolbar) batch.findViewById(R.id.Batch_set_activity_toolbar)).getSubtitle().toString());
        RecyclerView batches = batch.findViewById(R.id.Batch_set_product_batches_list);
        assertEquals(2, batches.getAdapter().getItemCount());
        View oldest = row(batches, 0);
        assertEquals("1", text(oldest, R.id.Batch_set_current_inventory_text_view));
        assertEquals("EP-E51", text(oldest, R.id.Batch_set_product_sku_text_view_for_display));
        oldest.findViewById(R.id.Batch_set_item_add_button).performClick();
        oldest.findViewById(R.id.Batch_set_item_add_button).performClick();
        untilToast("不能超过本批次当前总量！");
        assertEquals("1", text(oldest, R.id.Batch_set_current_batch_out_number_text_view));
    }
}
