/*
 * Drives the inventory change-request screens end to end against the stub server and checks both
 * the screens and the stored rows. The private helpers chain the navigation: a home page leads to
 * the request screen, then a product picked by SKU, then a quantity change that lands in the
 * request's product list. Another chain runs from a history row to its detail, then to the
 * comment-and-approve screen. The server is seeded with three requests, numbered 1000 to 1002, and
 * the newest appears first. Tests that submit, approve, escalate or comment read the stub store
 * afterwards to see what the app sent.
 */
package cn.alradex.alradex.inventory;

import static cn.alradex.alradex.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.ApplyInventoryChange.AppendCommentsAndApproveForAC;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.ApplyInventoryChange.ApplyInventoryChangeActivity;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.ApplyInventoryChange.ApplyInventoryChangeDetail;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.ApplyInventoryChange.ApplyInventoryChangeHistory;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.ApplyInventoryChange.SelectApplyChangeProductInventory;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.ImageSelectActivity.ImageWallForInventoryChangeActivity;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.InventoryManagementHomePage;
import cn.alradex.alradex.BackgroundAdmin.ManualInputSKUActivity;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.base.Const.Const;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;

import org.junit.Test;

import stubserver.Store;

/** An inventory change request, its history and detail, and approving, escalating or commenting on one. */
public class ChangeRequestTest extends InventoryTestBase {
    /**
     * View ids used by more than one test, aliased so the navigation and assertion lines stay
     * short.
     */
    private static final int TOOLBAR = apply_inventory_change_activity_toolbar;
    private static final int FAB = apply_inventory_change_activity_send_floating_button;
    private static final int PRODUCTS = inventory_change_apply_page_product_list_recycler_view;
    private static final int HISTORY = activity_change_apply_inventory_history_recycler_view;
    private static final int COMMENTS = apply_inventory_change_detail_comment_list_recycler_view;
    private static final int APPROVE = append_comments_and_approve_approve_button;
    private static final int ASK = append_comments_and_approve_ask_supervisor_button;
    private static final int ADD_COMMENT = append_comments_and_approve_append_comments_button;
    private static final int COMMENT = apply_inventory_change_detail_comment_item_content_text_view;

    /**
     * Opens the request screen from the home page's change-request entry and returns it once it
     * has started.
     */
    private ApplyInventoryChangeActivity request(InventoryManagementHomePage home) {
        click(home, inventory_change_and_management_modified_inventory_request_TV);
        return follow(home, ApplyInventoryChangeActivity.class);
    }

    /** Picks the product by its typed SKU on the request screen's manual search. */
    private static SelectApplyChangeProductInventory product(ApplyInventoryChangeActivity a, String sku) {
        // The manual-input entry sits in the request screen's toolbar menu, so the menu item is
        // fired directly rather than tapping a view.
        menu(a, TOOLBAR, change_inventory_apply_product_in_list_for_add_inventory_manuel_to_add);
        ManualInputSKUActivity manual = follow(a, ManualInputSKUActivity.class);
        type(manual, activity_manual_input_sku_edit_text, sku);
        click(manual, activity_manual_input_sku_send_button);
        return follow(manual, SelectApplyChangeProductInventory.class);
    }

    /** Direction (the 入库/出库 view, or 0 for none), quantity and 确定变更 on the product screen. */
    private static void change(SelectApplyChangeProductInventory p, int direction, String quantity) {
        // Passing 0 skips the direction click, which lets the input-check test submit with no
        // direction chosen, or reuse the direction chosen earlier.
        if (direction != 0) click(p, direction);
        type(p, select_apply_change_product_modify_edit_text, quantity);
        click(p, select_apply_change_product_inventory_submit_button);
    }

    /** The gallery's one picture, ticked on the image wall as the request's evidence. */
    private static ApplyInventoryChangeActivity withOnePicture(ApplyInventoryChangeActivity a) throws Exception {
        // Seeds the fake gallery first so that the image wall's query returns exactly one file.
        gallery(1);
        menu(a, TOOLBAR, select_image_evidence_in_cell_phone_for_change_inventory_apply_toolbar);
        ImageWallForInventoryChangeActivity wall = follow(a, ImageWallForInventoryChangeActivity.class);
        // Uses tap instead of performClick because the wall's checkbox reacts only while it is
        // pressed.
        tap(row(list(wall, Image_wall_for_inventory_apply_change_image_select_recycler_view, 1), 0).findViewById(Image_wall_for_inventory_management_item_checkbox));
        // Confirming on the wall hands the ticked picture back to the request screen, which is
        // returned unchanged for chaining.
        menu(wall, Image_wall_for_inventory_apply_change_toolbar, finished_image_select_for_add_inventory_check);
        return a;
    }

    /**
     * Signs in as the given user each time, so a test can reopen history under a different
     * account.
     */
    private ApplyInventoryChangeHistory history(String user) {
        InventoryManagementHomePage home = home(user);
        click(home, inventory_change_and_management_change_history_TV);
        return follow(home, ApplyInventoryChangeHistory.class);
    }

    /** The history row's detail, then its comment-and-approve screen. */
    private static ApplyInventoryChangeDetail detail(ApplyInventoryChangeHistory h, int row) {
        // Waits until all three seeded rows are bound before clicking, because the row's view
        // holder does not exist until the list is laid out.
        row(list(h, HISTORY, 3), row).findViewById(inventory_apply_change_history_item_card_view).performClick();
        return follow(h, ApplyInventoryChangeDetail.class);
    }

    /**
     * The detail's floating button is the only way into the comment-and-approve screen.
     */
    private static AppendCommentsAndApproveForAC approveScreen(ApplyInventoryChangeDetail d) {
        click(d, apply_inventory_change_detail_floating_button);
        return follow(d, AppendCommentsAndApproveForAC.class);
    }

    @Test
    public void submitAChangeRequest() throws Exception {
        // Attaches the evidence picture before any product is added, so the picture list must
        // already hold its one entry on the next line.
        ApplyInventoryChangeActivity a = withOnePicture(request(home("shipmgr")));
        list(a, inventory_apply_change_evidence_pictures_recycler_view, 1);

        SelectApplyChangeProductInventory p = product(a, "CFP-300-2");
        // The product screen shows the current stock for the SKU, 40 here, before any change is
        // made.
        assertEquals("40", text(p, select_apply_change_product_inventory_inventory_number_text_view));
        // Chooses the decrease direction with quantity 3, then confirms the snackbar so the line
        // is added to the request.
        change(p, select_apply_change_inventory_activity_card_modify_decrease_text_view, "3");
        clickText(p, "确定");
        RecyclerView products = list(a, PRODUCTS, 1);
        assertEquals("减少数量", text(row(products, 0), product_list_item_for_apply_change_inventory_text_view_for_increase_or_decrease));
        // The row's add button raises the quantity by one, so 3 becomes the 4 asserted below.
        row(products, 0).findViewById(product_list_item_for_apply_change_inventory_text_view_add_button).performClick();
        products = list(a, PRODUCTS, 1);
        assertEquals("4", text(row(products, 0), product_list_item_for_apply_change_inventory_text_view_for_add_quantity));
        // Rotating makes sure the product list and the picture survive recreation of the activity
        // before submission.
        a = rotate(a);

        ((Spinner) a.findViewById(apply_inventory_first_part_apply_type_spinner)).setSelection(3);
        // The type picked at spinner position 3 uses a related order number, and the server later
        // stores this number as the type's object.
        type(a, apply_inventory_change_relevant_order_edit_text, "100002");
        type(a, apply_inventory_change_comment_edit_text, "补发两块板");
        // A successful submit shows a success toast and then finishes the screen.
        click(a, FAB);
        waitForToast("数据提交成功");
        assertTrue(a.isFinishing());
        // The new request is numbered 1003, one past the seeded 1002, and is looked up by that
        // number to reach its bvin.
        JsonObject cr = server.store().find("icrs", "crno", "1003");
        String bvin = Store.str(cr, "bvin");
        assertEquals("user-shipmgr", Store.str(cr, "createby"));
        // Picture paths are joined with ### in one field, so one picture yields one segment.
        assertEquals(1, Store.str(cr, "imagepaths").split("###").length);
        JsonObject type = server.store().find("icrtypes", "crbvin", bvin), item = server.store().find("icritems", "crbvin", bvin);
        assertEquals("e366c0a7-795a-44d5-9a6f-1c7544926604", Store.str(type, "typebvin"));
        assertEquals("100002", Store.str(type, "typeobjectbvin"));
        // The stored quantity carries the +1 from the row button, and plusorminus 0 matches the
        // decrease direction chosen earlier.
        assertEquals("4.0000", Store.str(item, "quantity"));
        assertEquals("0", Store.str(item, "plusorminus"));
        // Submitting alone does not move stock: the plate's available quantity is still the 40
        // shown before the change.
        assertEquals("40.0000", available("prod-plate"));
    }

    @Test
    public void aPictureThatCannotBeReadFailsTheRequest() throws Exception {
        ApplyInventoryChangeActivity a = withOnePicture(request(home("shipmgr")));
        SelectApplyChangeProductInventory p = product(a, "EP-E51");
        change(p, select_apply_change_inventory_activity_card_modify_increase_text_view, "2");
        clickText(p, "确定");
        list(a, PRODUCTS, 1);
        ((Spinner) a.findViewById(apply_inventory_first_part_apply_type_spinner)).setSelection(3);
        type(a, apply_inventory_change_relevant_order_edit_text, "100002");
        // Deletes the only gallery file after it was ticked, so the upload cannot read it at
        // submit time.
        new File(InventoryTestBase.Gallery.paths.get(0)).delete();
        click(a, FAB);
        waitForToast("后台发生错误！");
        // Only the three seeded requests remain, so the failed upload stored no request.
        assertEquals(3, server.store().all("icrs").size());
    }

    @Test
    public void changeRequestInputChecks() {
        // Signs in as admin and submits with an empty product list first, which is the earliest
        // check made on submit.
        ApplyInventoryChangeActivity a = request(home("admin"));
        click(a, FAB);
        assertEquals("请添加库存变更商品", toast());

        SelectApplyChangeProductInventory p = product(a, "EP-E51");
        // The product screen's checks run in order: direction first, then numeric input, then a
        // positive quantity.
        change(p, 0, "2");
        assertEquals("请您选择增减属性！", toast());
        change(p, select_apply_change_inventory_activity_card_modify_increase_text_view, "两");
        assertEquals("您输入的不是数字！", toast());
        // The increase direction chosen on the previous call is still selected, so only the zero
        // check fires.
        change(p, 0, "0");
        assertEquals("请输入大于0的数量！", toast());
        // With a direction and a positive number, the change passes every check and is confirmed
        // into the list.
        change(p, 0, "2");
        clickText(p, "确定");
        list(a, PRODUCTS, 1);

        // With products present, the next check on submit is that a change type has been chosen.
        click(a, FAB);
        assertEquals("您需要设置变更类型！", toast());
        ((Spinner) a.findViewById(apply_inventory_first_part_apply_type_spinner)).setSelection(1);
        // Spinner position 1 asks for an order number, and five digits is rejected as the wrong
        // length.
        type(a, apply_inventory_change_relevant_order_edit_text, "12345");
        click(a, FAB);
        assertEquals("您输入的订单号长度错误！", toast());
        // The rejected order number is cleared from its field.
        assertEquals("", text(a, apply_inventory_change_relevant_order_edit_text));
        // None of these rejected submits reached the server, so the count stays at the three
        // seeded requests.
        assertEquals(3, server.store().all("icrs").size());
    }

    @Test
    public void historyWithTheAwaitingSupervisorFilterAndADetail() {
        // Rotates before reading the list so the history is checked after recreation.
        ApplyInventoryChangeHistory h = rotate(history("shipmgr"));
        RecyclerView rv = list(h, HISTORY, 3);
        View newest = row(rv, 0);
        assertEquals("1002", text(newest, inventory_apply_change_history_list_item_number_for_display));
        assertEquals("李强", text(newest, inventory_apply_change_history_item_operator_name_for_display));
        assertEquals("订单商品补发", text(newest, inventory_apply_change_list_item_change_type_for_display));
        assertEquals("未通过", text(newest, inventory_apply_change_approve_display_text_view));
        // Only the visibility of this card part is asserted for the newest row; its content is not
        // checked.
        assertEquals(View.VISIBLE, newest.findViewById(inventory_apply_change_history_item_card_view_one).getVisibility());
        assertEquals("通过", text(row(rv, 2), inventory_apply_change_approve_display_text_view));

        // The toolbar filter leaves only the one seeded request that is waiting for the super
        // admin, which is 1002.
        menu(h, activity_change_apply_inventory_history_toolbar, need_supervisor_approve_record);
        rv = list(h, HISTORY, 1);
        assertEquals(1, rv.getAdapter().getItemCount());
        row(rv, 0).findViewById(inventory_apply_change_history_item_card_view).performClick();
        ApplyInventoryChangeDetail d = follow(h, ApplyInventoryChangeDetail.class);
        // The detail appends the related order number to the type name inside full-width
        // parentheses.
        assertEquals("订单商品补发（订单号：100002）", text(d, apply_inventory_change_detail_change_type_text_view));
        View item = row(list(d, apply_inventory_change_detail_product_list_recycler_view, 1), 0);
        assertEquals("EP-E51", text(item, apply_inventory_change_detail_product_item_sku_text_view));
        assertEquals("减少数量", text(item, apply_inventory_change_detail_product_item_increase_or_decrease_text_view));
        assertEquals("2", text(item, apply_inventory_change_detail_product_item_quantity_text_view));
        View comment = row(list(d, COMMENTS, 1), 0);
        assertEquals("涉及订单补发，请超管审批", text(comment, COMMENT));
        assertEquals("未通过，已提交超管审批", text(d, apply_inventory_change_detail_approve_status_text_view));
    }

    @Test
    public void aReloadWithoutRecordsTakesTheOldRowsOff() {
        ApplyInventoryChangeHistory h = history("shipmgr");
        RecyclerView rv = list(h, HISTORY, 3);
        // Empties the stub's request table so the next reload returns no records at all.
        for (JsonObject cr : server.store().all("icrs")) server.store().delete("icrs", "bvin", Store.str(cr, "bvin"));
        // The refresh broadcast makes the open history screen load its list again.
        h.sendBroadcast(new Intent(Const.APPLY_CHANGE_APPROVE_REFRESH));
        waitForToast("暂无数据！");
        // The rows laid out before the reload are gone, so an empty result clears the list instead
        // of keeping stale rows.
        assertEquals(0, rv.getChildCount());
    }

    @Test
    public void aReloadKeepsMoreThanAHundredRecords() {
        JsonObject old = server.store().find("icrs", "crno", "1000");
        // Adds 100 copies of request 1000 with their own bvins, so the list holds 103 rows
        // together with the three seeded ones.
        for (int i = 0; i < 100; i++) {
            JsonObject cr = old.deepCopy();
            cr.addProperty("bvin", "icr-old-" + i);
            // Numbers 100 to 199 do not clash with the seeded 1000 to 1002.
            cr.addProperty("crno", 100 + i);
            server.store().insert("icrs", cr);
        }
        ApplyInventoryChangeHistory h = history("shipmgr");
        RecyclerView rv = list(h, HISTORY, 3);
        // All 103 rows load on the first open.
        assertEquals(103, rv.getAdapter().getItemCount());
        RecyclerView.Adapter<?> before = rv.getAdapter();
        h.sendBroadcast(new Intent(Const.APPLY_CHANGE_APPROVE_REFRESH));
        // The reload installs a new adapter, so the test waits for the adapter instance to change
        // before counting again.
        waitFor(() -> rv.getAdapter() != before);
        assertEquals(103, rv.getAdapter().getItemCount());
    }

    @Test
    public void superAdminApprovesAndTheStockMoves() {
        // For admin, row 0 is the newest request, 1002, the one already escalated to the super
        // admin.
        ApplyInventoryChangeDetail d = detail(history("admin"), 0);
        AppendCommentsAndApproveForAC ac = approveScreen(d);
        // The escalate button is hidden for the super admin, who approves directly.
        assertEquals(View.GONE, ac.findViewById(ASK).getVisibility());
        type(ac, append_comments_in_ac_edit_text, "同意补发");
        click(ac, APPROVE);
        waitForToast("审批提交成功");
        assertTrue(ac.isFinishing());
        // Approving 1002 moves stock for its product, leaving 13 available.
        assertEquals("13.0000", available("prod-resin"));
        assertEquals("1", Store.str(server.store().find("icrs", "crno", "1002"), "approved"));
        waitFor(() -> "通过".equals(text(d, apply_inventory_change_detail_approve_status_text_view)));
        // The detail now has two comments: the existing escalation note first and the new approval
        // comment second.
        assertEquals("同意补发", text(row(list(d, COMMENTS, 2), 1), COMMENT));
    }

    @Test
    public void logisticsAsksTheSuperAdmin() {
        // Row 1 is request 1001, which is neither approved nor escalated yet.
        AppendCommentsAndApproveForAC ac = approveScreen(detail(history("shipmgr"), 1));
        click(ac, ASK);
        waitForToast("提交超管审批成功");
        JsonObject cr = server.store().find("icrs", "crno", "1001");
        // Escalating sets the needs-admin flag and leaves the request unapproved.
        assertEquals("1", Store.str(cr, "needadmininvolved"));
        assertEquals("0", Store.str(cr, "approved"));
        List<JsonObject> comments = server.store().findAll("icrcomments", "crbvin", "icr-1001");
        // Escalating also stores a comment that the system generates for the request.
        assertEquals("提交上级审批（本条记录为系统自动生成）", Store.str(comments.get(0), "comment"));
    }

    @Test
    public void commentOnARequest() {
        ApplyInventoryChangeDetail d = detail(history("shipmgr"), 1);
        AppendCommentsAndApproveForAC ac = approveScreen(d);
        // An empty comment is refused with a toast, and the screen stays open.
        click(ac, ADD_COMMENT);
        assertEquals("无备注内容", toast());
        assertFalse(ac.isFinishing());
        type(ac, append_comments_in_ac_edit_text, "请补充破损照片");
        click(ac, ADD_COMMENT);
        waitForToast("数据提交成功");
        // The comment is stored under the signed-in user.
        JsonObject c = server.store().find("icrcomments", "crbvin", "icr-1001");
        assertEquals("user-shipmgr", Store.str(c, "createby"));
        // The open detail shows the new comment, because 1001 had no comments before.
        assertEquals("请补充破损照片", text(row(list(d, COMMENTS, 1), 0), COMMENT));
    }

    @Test
    public void approvalRoleGates() {
        ApplyInventoryChangeHistory h = history("shipmgr");
        // Row 0, 1002, is already escalated, so both the escalate and approve buttons are disabled
        // for logistics.
        AppendCommentsAndApproveForAC escalated = approveScreen(detail(h, 0));
        assertFalse(escalated.findViewById(ASK).isEnabled());
        assertEquals("已经提交超管审批", text(escalated, ASK));
        assertFalse(escalated.findViewById(APPROVE).isEnabled());
        // Row 2 is the approved request, and both buttons change their labels to say it is already
        // approved.
        AppendCommentsAndApproveForAC approved = approveScreen(detail(h, 2));
        assertEquals("记录已通过审批", text(approved, APPROVE));
        assertEquals("记录已通过审批,不能提交超管", text(approved, ASK));

        // The detail is opened before the role is changed, so only the approve screen sees the new
        // role.
        ApplyInventoryChangeDetail d = detail(h, 1);
        // Swaps the signed-in user's role in the shared singleton; the approve screen checks the
        // role when it opens and finishes with a no-permission toast.
        BackgroundSingleTon.getInstance().getCurrentUser().setUserCurrentRole("客服部主管");
        AppendCommentsAndApproveForAC cs = approveScreen(d);
        assertEquals("没有进入该页面的权限！", toast());
        assertTrue(cs.isFinishing());
    }
}
