/*
 * Opens the contact list from the main page's drawer and dials a sales contact. The drawer item is
 * fired through its menu, and the list page is started from the intent the main page launched.
 * Tapping a row asks for confirmation in an alert, and only its positive button starts the dialer.
 */
package cn.alradex.alradex.cart;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.alradex.alradex.CustomerService.CustomerServiceListActivity;
import cn.alradex.alradex.R;
import cn.alradex.alradex.main.AlraDexMainPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Call customer service, from the drawer's contact item. */
public class CustomerServiceTest extends CartTestBase {

    @Test
    public void drawerOpensContactsAndDialsOne() {
        AlraDexMainPage page = start(AlraDexMainPage.class);
        ((NavigationView) page.findViewById(R.id.main_page_nav_view)).getMenu().performIdentifierAction(R.id.main_page_nav_contact_us, 0);
        CustomerServiceListActivity a = start(CustomerServiceListActivity.class, next(page));
        assertEquals(6, ((RecyclerView) a.findViewById(R.id.contact_us_sales_list)).getAdapter().getItemCount());
        assertEquals("Bella", text(row(a, R.id.contact_us_sales_list, 1), R.id.sales_text_name_));

        // Accepting the dialog for the first row yields an ACTION_DIAL intent carrying that
        // contact's tel: URI.
        row(a, R.id.contact_us_sales_list, 0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent dial = nextStarted(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13000000001", dial.getDataString());
    }
}
