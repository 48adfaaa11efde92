/*
 * Tests the profile and address-book screens against the stub server's addressbooks record for the
 * customer. That record stores the saved entries and the default shipping address as XML-style
 * text. Each editing test opens the book, then opens the modify page from the intent the book
 * fired. It fills fields, confirms the save dialog, waits for the success toast and searches the
 * stored text for the expected tags. Validation and delete-confirmation paths are checked too.
 */
package cn.alradex.alradex.cart;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import cn.alradex.alradex.R;
import cn.alradex.alradex.main.AlraDexMainPage;
import cn.alradex.alradex.main.UserMainPage.UserAddressMainPage;
import cn.alradex.alradex.main.UserMainPage.UserAddressModifyPage;
import cn.alradex.alradex.main.UserMainPageActivity;
import cn.alradex.alradex.OrderPages.MyHistoricalOrdersActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My profile, address book, add or edit an address, delete an address. */
public class AddressTest extends CartTestBase {

    /**
     * The list gets its adapter only after the book has loaded, so waiting for it avoids reading
     * an empty list.
     */
    private UserAddressMainPage book() {
        UserAddressMainPage a = start(UserAddressMainPage.class);
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.front_end_address_book_recycler_view)).getAdapter() != null);
        return a;
    }

    /**
     * Reads the saved-entries text of the customer's record, which is keyed by the bvin
     * user-customer.
     */
    private String savedBook() {
        return server.store().find("addressbooks", "bvin", "user-customer").get("addressbook").getAsString();
    }

    /**
     * Sets an edit text on the modify page directly by its id.
     */
    private static void type(UserAddressModifyPage m, int id, String value) {
        ((EditText) m.findViewById(id)).setText(value);
    }

    /**
     * Presses the positive button of the newest dialog, used for both save and delete
     * confirmations.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void profileFromDrawer() {
        AlraDexMainPage page = start(AlraDexMainPage.class);
        NavigationView nav = page.findViewById(R.id.main_page_nav_view);
        nav.getMenu().performIdentifierAction(R.id.main_page_my_information, 0);
        // While signed out, the profile item only shows a toast.
        waitForToast("用户未登录");

        customer();
        nav.getMenu().performIdentifierAction(R.id.main_page_my_information, 0);
        // Once signed in, the same item starts the profile page with the customer's name, phone
        // and email.
        UserMainPageActivity me = start(UserMainPageActivity.class, next(page));
        assertEquals("赵 明", text(me, R.id.user_main_page_user_name_for_display));
        assertEquals("13900000006", text(me, R.id.user_main_page_user_phone_number_for_display));
        assertEquals("customer@example.com", text(me, R.id.user_main_page_user_email_address_for_display));
        click(me, R.id.user_main_page_address_management_text_view);
        assertEquals(UserAddressMainPage.class.getName(), next(me).getComponent().getClassName());
        click(me, R.id.user_main_user_historical_order_image_view);
        assertEquals(MyHistoricalOrdersActivity.class.getName(), next(me).getComponent().getClassName());
    }

    @Test
    public void addressBookShowsDefaultAndSaved() {
        customer();
        UserAddressMainPage a = book();
        assertEquals("赵 明", text(a, R.id.front_end_default_shipping_address_user_name_text_view_display));
        assertEquals("常州, 江苏省，常州市, 武进区，龙城大道, 创意园，8-2-301", text(a, R.id.front_end_default_shipping_address_user_detail_address_text_view_display));
        assertEquals("上海, 上海市，上海市, 嘉定区，安亭镇, 工业园，5号楼",
                text(row(a, R.id.front_end_address_book_recycler_view, 0), R.id.front_end_user_address_book_item_detail_address_text_view_display));
    }

    @Test
    public void addAddress() {
        customer();
        UserAddressMainPage a = book();
        ((Toolbar) a.findViewById(R.id.front_end_user_address_main_toolbar)).getMenu().performIdentifierAction(R.id.address_management_add_address_book_item_button, 0);
        UserAddressModifyPage m = start(UserAddressModifyPage.class, next(a));
        type(m, R.id.user_address_modify_set_user_name_edit_text, "钱丽");
        type(m, R.id.user_address_modify_set_user_phone_edit_text, "13700000007");
        type(m, R.id.user_address_modify_set_province_and_city_edit_text, "浙江省，杭州市");
        type(m, R.id.user_address_modify_set_area_edit_text, "西湖区，文三路");
        type(m, R.id.user_address_modify_set_detail_address_edit_text, "9号");
        // The preview joins the province and city, area and detail fields with two spaces.
        assertEquals("浙江省，杭州市  西湖区，文三路  9号", text(m, R.id.front_end_user_modify_display_user_detailed_address_text_view));
        // A company given, the save cancelled and the company cleared again is not sent.
        type(m, R.id.user_address_modify_set_company_edit_text, "钱氏复材");
        click(m, R.id.front_end_user_modify_save_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        type(m, R.id.user_address_modify_set_company_edit_text, "");
        click(m, R.id.front_end_user_modify_save_button);
        confirm();
        waitForToast("变更成功");
        assertTrue(savedBook().contains("<FirstName>钱丽</FirstName>"));
        // The earlier saved entry is still in the stored text next to the new one.
        assertTrue(savedBook().contains("<Line1>上海市，上海市</Line1>"));
        assertFalse(savedBook().contains("钱氏复材"));
        // The list grows to two rows: the earlier entry and the new one.
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.front_end_address_book_recycler_view)).getAdapter().getItemCount() == 2);
    }

    @Test
    public void editSavedAndDefaultAddress() {
        customer();
        UserAddressMainPage a = book();
        row(a, R.id.front_end_address_book_recycler_view, 0).performClick();
        UserAddressModifyPage m = start(UserAddressModifyPage.class, next(a));
        // The form holds the name without the space that the book's display inserts.
        assertEquals("赵明", ((EditText) m.findViewById(R.id.user_address_modify_set_user_name_edit_text)).getText().toString());
        type(m, R.id.user_address_modify_set_detail_address_edit_text, "工业园，6号楼");
        click(m, R.id.front_end_user_modify_save_button);
        confirm();
        waitForToast("变更成功");
        // The edit rewrote the saved entry's Line3 in place.
        assertTrue(savedBook().contains("<Line3>工业园，6号楼</Line3>"));

        click(a, R.id.front_end_default_shipping_address_modify_button);
        UserAddressModifyPage d = start(UserAddressModifyPage.class, next(a));
        type(d, R.id.user_address_modify_set_user_phone_edit_text, "13900000099");
        click(d, R.id.front_end_user_modify_save_button);
        confirm();
        // Editing the default address writes the shippingaddress field, not the saved list, so
        // that field is polled.
        waitFor(() -> server.store().find("addressbooks", "bvin", "user-customer").get("shippingaddress").getAsString().contains("<Phone>13900000099</Phone>"));
    }

    @Test
    public void deleteAddress() {
        customer();
        UserAddressMainPage a = book();
        row(a, R.id.front_end_address_book_recycler_view, 0).findViewById(R.id.front_end_user_address_book_delete_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否确定删除该条地址", ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        confirm();
        waitFor(() -> ShadowToast.showedToast("变更成功"));
        // Removing the only saved entry leaves no Address element, and the book then reports an
        // empty list.
        assertFalse(savedBook().contains("<Address>"));
        waitFor(() -> ShadowToast.showedToast("备用地址簿为空！"));
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.front_end_address_book_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void requiredAddressFields() {
        customer();
        UserAddressModifyPage m = start(UserAddressModifyPage.class, new Intent().putExtra(cn.alradex.alradex.base.Const.Const.FRONT_END_ADDRESS_BOOK_MODIFY_POSITION, -2)
                .setClass(org.robolectric.RuntimeEnvironment.getApplication(), UserAddressModifyPage.class));
        // Each step pairs the expected toast with the value typed before that save. The value
        // fills the field the previous toast asked for, so fields are checked in order: name,
        // phone, province and city, area, detail.
        String[][] steps = {{"收货人姓名必填", null}, {"收货人联系电话必填", "钱丽"}, {"请补全:省，市", "13700000007"},
                {"请补全:区，街道", "浙江省，杭州市"}, {"请补全:门牌号，小区，楼栋号，单元室等信息", "西湖区"}};
        // fields[i] is the field typed at step i; entry 0 is unused because step 0 types nothing.
        int[] fields = {0, R.id.user_address_modify_set_user_name_edit_text, R.id.user_address_modify_set_user_phone_edit_text,
                R.id.user_address_modify_set_province_and_city_edit_text, R.id.user_address_modify_set_area_edit_text};
        for (int i = 0; i < steps.length; i++) {
            if (steps[i][1] != null) type(m, fields[i], steps[i][1]);
            click(m, R.id.front_end_user_modify_save_button);
            waitForToast(steps[i][0]);
        }
        // Every save failed validation, so no confirmation dialog was ever shown.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
