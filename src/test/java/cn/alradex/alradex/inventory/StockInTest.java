/*
 * Builds stock-in batches on the add screen as the shipping manager, then checks both the screen
 * and the server store. Evidence images come from the image wall or the camera; for camera shots
 * the test writes the photo file itself. Products are added by typed SKU, by category, by scan, or
 * from a list of variants. Every one of these routes ends on the edit screen, which addQuantity
 * fills in and confirms. BackgroundSingleTon exposes the current camera file, the selected images
 * and the pending product list, and the tests read these directly to check counts and clean-up.
 */
package cn.alradex.alradex.inventory;

import static cn.alradex.alradex.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.alradex.alradex.BackgroundAdmin.ChildrenProductListActivity;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.AddInventoryActivity.AddInventoryEventActivity;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.ImageSelectActivity.ImageWallForInventoryManagement;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.InventoryManagementHomePage;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.SelectProductsByCategories;
import cn.alradex.alradex.BackgroundAdmin.ManualInputSKUActivity;
import cn.alradex.alradex.BackgroundAdmin.ScanToEditInventoryActivity;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.Store;

/** A stock-in batch with evidence images (picker, camera) and products (typed SKU, category, scan). */
public class StockInTest extends InventoryTestBase {
    /**
     * Ids used repeatedly on the add screen: its toolbar, its pending product list and its
     * floating submit button.
     */
    private static final int BAR = activity_add_inventory_for_main_inventory_management_appbar_toolbar;
    private static final int LIST = inventory_add_page_product_list_recycler_view;
    private static final int FAB = activity_add_inventory_for_main_inventory_management_floating_button;

    /**
     * Opens the stock-in screen from the inventory home page as the shipping manager. Each test
     * begins its batch here.
     */
    private AddInventoryEventActivity stockIn() {
        InventoryManagementHomePage home = home("shipmgr");
        click(home, inventory_change_and_management_inventory_add_TV);
        return follow(home, AddInventoryEventActivity.class);
    }

    /** Quantity (and expiry) on the edit screen, confirmed in its Snackbar. */
    private static void addQuantity(ScanToEditInventoryActivity e, String quantity) {
        // Submitting asks for confirmation. Only after the 确定 button does the edit screen finish,
        // after which the product shows up in the add screen's list.
        type(e, activity_scan_to_edit_inventory_modify_edit_text, quantity);
        click(e, activity_scan_to_edit_inventory_submit_button);
        clickText(e, "确定");
        assertTrue(e.isFinishing());
    }

    /**
     * Two gallery images are ticked on the wall and come back as two evidence pictures. EP-E51 is
     * then added by typed SKU with an expiry and 5 units, raised to 6 with the row's plus button,
     * and the batch is submitted. Available stock goes from the 15 shown on the edit screen to
     * 21.0000, that is 15 + 6.
     */
    @Test
    public void stockInWithPickedImagesAndATypedSku() throws Exception {
        gallery(2);
        AddInventoryEventActivity add = stockIn();
        menu(add, BAR, select_image_evidence_in_cell_phone_for_add_inventory_toolbar);
        ImageWallForInventoryManagement wall = follow(add, ImageWallForInventoryManagement.class);
        RecyclerView grid = list(wall, Image_wall_for_inventory_management_image_select_recycler_view, 2);
        tap(row(grid, 0).findViewById(Image_wall_for_inventory_management_item_checkbox));
        tap(row(grid, 1).findViewById(Image_wall_for_inventory_management_item_checkbox));
        menu(wall, Image_wall_for_inventory_management_toolbar, finished_image_select_for_add_inventory_check);
        assertEquals(2, list(add, inventory_add_page_evidence_pictures_recycler_view, 2).getAdapter().getItemCount());

        menu(add, BAR, add_product_in_list_for_add_inventory_manuel_to_add);
        ManualInputSKUActivity manual = follow(add, ManualInputSKUActivity.class);
        type(manual, activity_manual_input_sku_edit_text, "EP-E51");
        click(manual, activity_manual_input_sku_send_button);
        ScanToEditInventoryActivity edit = follow(manual, ScanToEditInventoryActivity.class);
        assertEquals("环氧树脂 E-51", text(edit, activity_scan_to_edit_product_name_text_view));
        assertEquals("15", text(edit, activity_scan_to_edit_product_inventory_number_text_view));
        click(edit, activity_scan_to_edit_expiration_date_set_edit_text);
        // DatePickerDialog counts months from 0, so updateDate(2030, 5, 1) selects June 1st and
        // the field reads 2030-06-01.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2030, 5, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work posted by the dialog click run before the field is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2030-06-01", text(edit, activity_scan_to_edit_expiration_date_set_edit_text));
        addQuantity(edit, "5");
        RecyclerView products = list(add, LIST, 1);
        assertEquals("2030-06-01", text(row(products, 0), product_list_item_for_add_inventory_text_view_for_expiration_date));
        // The plus button adds one unit to the row in place, so 5 becomes 6.
        row(products, 0).findViewById(product_list_item_for_add_inventory_text_view_add_button).performClick();
        products = list(add, LIST, 1);
        assertEquals("6", text(row(products, 0), product_list_item_for_add_inventory_text_view_for_add_quantity));
        // The screen is rotated before submitting, so the pending product and both images must
        // survive recreation.
        add = rotate(add);

        click(add, FAB);
        waitForToast("数据提交成功");
        assertTrue(add.isFinishing());
        assertEquals("21.0000", available("prod-resin"));
        // The store has two seeded batches, so the new batch is at index 2. Its image paths are
        // joined with ###, and its stock-in log holds the 6 units and the chosen expiry.
        JsonObject batch = server.store().all("inlogbatches").get(2);
        assertEquals("user-shipmgr", Store.str(batch, "createby"));
        assertEquals(2, Store.str(batch, "imagepaths").split("###").length);
        List<JsonObject> logs = server.store().findAll("inlogs", "batchbvin", Store.str(batch, "bvin"));
        assertEquals("6.0000", Store.str(logs.get(0), "quantity"));
        assertTrue(Store.str(logs.get(0), "expiredate").startsWith("2030-06-01"));
    }

    /**
     * The same product added twice, 3 units from a category and 2 from a scan, merges into one row
     * of 5. That row shows -- for expiry because none was set. The typed SKU CFC matches several
     * variants, so a variant list opens and CFC-T3K, at row 1, gets 4 units. That leaves two rows
     * in all.
     */
    @Test
    public void productsByCategoryByScanAndAmongVariants() {
        AddInventoryEventActivity add = stockIn();
        menu(add, BAR, add_product_in_list_for_add_inventory_categories_to_add);
        SelectProductsByCategories cats = follow(add, SelectProductsByCategories.class);
        RecyclerView products = list(cats, select_product_by_categories_the_products_list_recycler_view, 3);
        assertEquals("CFP-300-2", text(row(products, 0), select_products_by_categories_sku_text_view));
        row(products, 0).findViewById(select_products_by_categories_card_view).performClick();
        addQuantity(follow(cats, ScanToEditInventoryActivity.class), "3");

        menu(add, BAR, add_product_in_list_for_add_inventory_scan_to_add);
        // The scanned text carries " *1" after the SKU and still resolves to CFP-300-2.
        scan(add, "CFP-300-2 *1");
        addQuantity(follow(add, ScanToEditInventoryActivity.class), "2");

        menu(add, BAR, add_product_in_list_for_add_inventory_manuel_to_add);
        ManualInputSKUActivity manual = follow(add, ManualInputSKUActivity.class);
        EditText sku = manual.findViewById(activity_manual_input_sku_edit_text);
        // Each key is sent as a down and up event with shift held. The field's own key handling
        // therefore types the upper-case letters, rather than its text being set directly.
        for (int key : new int[]{KeyEvent.KEYCODE_C, KeyEvent.KEYCODE_F, KeyEvent.KEYCODE_C}) {
            sku.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, key, 0, KeyEvent.META_SHIFT_ON));
            sku.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, key, 0, KeyEvent.META_SHIFT_ON));
        }
        assertEquals("CFC", sku.getText().toString());
        click(manual, activity_manual_input_sku_send_button);
        ChildrenProductListActivity kids = follow(manual, ChildrenProductListActivity.class);
        RecyclerView variants = list(kids, children_product_recycler_view, 3);
        assertEquals("CFC-T3K", text(row(variants, 1), children_product_item_product_sku_for_display));
        row(variants, 1).findViewById(children_product_list_item_card).performClick();
        addQuantity(follow(kids, ScanToEditInventoryActivity.class), "4");

        RecyclerView list = list(add, LIST, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("CFP-300-2", text(row(list, 0), product_list_item_for_add_inventory_text_view_for_sku));
        assertEquals("5", text(row(list, 0), product_list_item_for_add_inventory_text_view_for_add_quantity));
        assertEquals("--", text(row(list, 0), product_list_item_for_add_inventory_text_view_for_expiration_date));
        assertEquals("4", text(row(list, 1), product_list_item_for_add_inventory_text_view_for_add_quantity));
    }

    /**
     * Adds a category with sortorder 3 that has no products, and the test clicks position 2 of the
     * left list to open it. The click gives an empty-category toast and leaves the product list
     * with no children. Once the server is unreachable, the same click gives a fetch-error toast
     * instead.
     */
    @Test
    public void anEmptyOrFailedCategoryShowsNoProducts() {
        JsonObject empty = new JsonObject();
        empty.addProperty("bvin", "cat-new");
        empty.addProperty("name", "新品");
        empty.addProperty("parentid", "0");
        empty.addProperty("sortorder", 3);
        server.store().insert("categories", empty);
        AddInventoryEventActivity add = stockIn();
        menu(add, BAR, add_product_in_list_for_add_inventory_categories_to_add);
        SelectProductsByCategories cats = follow(add, SelectProductsByCategories.class);
        list(cats, select_product_by_categories_the_products_list_recycler_view, 3);
        row(list(cats, select_product_by_categories_recycler_view, 3), 2).findViewById(select_product_for_categories_left_list_item_TV_parent).performClick();
        waitForToast("该类商品暂未上架！");
        assertEquals(0, list(cats, select_product_by_categories_the_products_list_recycler_view, 0).getChildCount());
        serverUnreachable();
        row(list(cats, select_product_by_categories_recycler_view, 3), 2).findViewById(select_product_for_categories_left_list_item_TV_parent).performClick();
        waitForToast("商品信息获取异常！");
    }

    /**
     * Works through the add screen's input checks in order. These are: submitting without images;
     * three camera shots and a refused fourth; submitting without products; a refused fourth
     * picture from the wall; an unknown scanned SKU; empty and non-numeric quantities; lowering a
     * quantity to 0; and leaving with confirmation.
     */
    @Test
    public void cameraShotsAndInputChecks() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AddInventoryEventActivity add = stockIn();
        click(add, FAB);
        assertEquals("请设置凭据图片", toast());

        menu(add, BAR, shoot_image_evidence_with_camera_for_add_inventory_toolbar);
        // One menu tap starts the first capture, and each returned shot starts the next, so every
        // pass takes the next started intent. The capture output goes to a provider URI. The test
        // therefore writes bytes into the file the singleton names as the current camera image
        // before it returns the result.
        for (int shot = 1; shot <= 3; shot++) {
            Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals("cn.alradex.alradex.provider", out.getAuthority());
            File photo = BackgroundSingleTon.getInstance().getCurrentCameraImageFile();
            Files.write(photo.toPath(), new byte[]{1, 2, 3});
            // Result data is null for shots 1 and 3 and an empty intent for shot 2, so both cases
            // are covered. Meanwhile the selected-image count grows 1, 2, 3.
            shadowOf(add).receiveResult(camera, Activity.RESULT_OK, shot == 2 ? new Intent() : null);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(shot, BackgroundSingleTon.getInstance().getSelectImageData().size());
        }
        // After the third shot no further capture is started, and a fourth tap on the camera menu
        // is refused with a toast.
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(add).getNextStartedActivityForResult().intent.getAction());
        menu(add, BAR, shoot_image_evidence_with_camera_for_add_inventory_toolbar);
        assertEquals("图片凭据不能超过三张！", toast());
        click(add, FAB);
        assertEquals("请添加待入库商品", toast());

        // Four gallery images are offered. Ticking one while three camera shots are already held
        // is refused.
        gallery(4);
        menu(add, BAR, select_image_evidence_in_cell_phone_for_add_inventory_toolbar);
        ImageWallForInventoryManagement wall = follow(add, ImageWallForInventoryManagement.class);
        tap(row(list(wall, Image_wall_for_inventory_management_image_select_recycler_view, 4), 3).findViewById(Image_wall_for_inventory_management_item_checkbox));
        assertEquals("图片凭据不得超过三张！", toast());

        menu(add, BAR, add_product_in_list_for_add_inventory_scan_to_add);
        scan(add, "NO-SUCH");
        waitForToast("SKU编码错误，没有获取到商品！");
        menu(add, BAR, add_product_in_list_for_add_inventory_scan_to_add);
        scan(add, "CFT-20-1000");
        ScanToEditInventoryActivity edit = follow(add, ScanToEditInventoryActivity.class);
        // An empty quantity and the non-digit 十 are each rejected with their own toast before 1 is
        // accepted.
        type(edit, activity_scan_to_edit_inventory_modify_edit_text, "");
        click(edit, activity_scan_to_edit_inventory_submit_button);
        assertEquals("请输入商品本次入库数量！", toast());
        type(edit, activity_scan_to_edit_inventory_modify_edit_text, "十");
        click(edit, activity_scan_to_edit_inventory_submit_button);
        assertEquals("您输入的不是数字！", toast());
        addQuantity(edit, "1");
        RecyclerView products = list(add, LIST, 1);
        // Pressing minus on a row holding 1 would bring it to 0, so it is refused.
        row(products, 0).findViewById(product_list_item_for_add_inventory_text_view_minus_button).performClick();
        assertEquals("入库数需大于0！", toast());

        // Back first asks for confirmation and keeps the screen open. Confirming finishes it and
        // empties the singleton's pending product list.
        add.onBackPressed();
        assertFalse(add.isFinishing());
        clickText(add, "确定");
        assertTrue(add.isFinishing());
        assertEquals(0, BackgroundSingleTon.getInstance().getNewAddInventoryProductList().size());
    }
}
