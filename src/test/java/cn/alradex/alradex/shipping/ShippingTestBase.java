package cn.alradex.alradex.shipping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import cn.alradex.alradex.AppTestBase;
import cn.alradex.alradex.BackgroundAdmin.InventoryKeeperActivity;
import cn.alradex.alradex.BackgroundAdmin.ScanToShippingActivity;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.R;
import cn.alradex.alradex.main.AlraDexMainPage;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.Store;

/** Back-office shipping and approval screens: opening them as staff and driving lists and the scanner stand-in. */
abstract class ShippingTestBase extends AppTestBase {

    @Before
    public void forgetSharedState() {
        BackgroundSingleTon s = BackgroundSingleTon.getInstance();
        s.setCurrentUser(null);
        s.setReadyToSendOrderList(null);
        s.setCustomerOrderList(null);
        // The device's notification sound, which the scan screen rings on each picked item.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /** Signs in and lets the main page decide the staff role, as at app start. */
    protected AlraDexMainPage staff(String user) {
        signIn(user);
        AlraDexMainPage page = start(AlraDexMainPage.class);
        waitFor(() -> BackgroundSingleTon.getInstance().getCurrentUser() != null);
        return page;
    }

    /** The back-office dashboard, opened from the drawer's manage item. */
    protected InventoryKeeperActivity dashboard(String user) {
        AlraDexMainPage page = staff(user);
        ((com.google.android.material.navigation.NavigationView) page.findViewById(R.id.main_page_nav_view)).getMenu()
                .performIdentifierAction(R.id.main_page_nav_manage, 0);
        return follow(page, InventoryKeeperActivity.class);
    }

    protected ScanToShippingActivity scanScreen(String orderBvin) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ScanToShippingActivity.class).putExtra("orderBvin", orderBvin);
        ScanToShippingActivity a = start(ScanToShippingActivity.class, i);
        RecyclerView lines = a.findViewById(R.id.scan_to_shipping_activity_product_information_list_recycler_view);
        until(() -> lines.getAdapter().getItemCount() > 0);
        return a;
    }

    /** Starts the screen the given activity started last, checking its class. */
    protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = next(from);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    /** Like waitFor, but lets the clock run so layout passes and delayed posts happen too. */
    protected static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    protected static void untilToast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The laid-out item view at this adapter position. */
    protected static View row(RecyclerView rv, int position) {
        if (rv.findViewHolderForAdapterPosition(position) == null) rv.scrollToPosition(position);
        until(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void menu(Activity a, int toolbarId, int itemId) {
        Toolbar tb = a.findViewById(toolbarId);
        until(() -> tb.getMenu().findItem(itemId) != null);
        tb.getMenu().performIdentifierAction(itemId, 0);
        idle(20);
    }

    /** Types a code into the scanner stand-in and presses 确定; waits out the continuous mode's refresh. */
    protected static void scan(Activity capture, String code) {
        ViewGroup box = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) box.getChildAt(0)).setText(code);
        box.getChildAt(1).performClick();
        idle(1100);
    }

    /** Hands the finished scanner's result back to the screen that asked for it. */
    protected static void returnResult(Activity capture, Intent captureIntent, Activity requester) {
        shadowOf(requester).receiveResult(captureIntent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        idle(20);
    }

    /** The first view in the tree showing exactly this text. */
    protected static View withText(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), s);
                if (f != null) return f;
            }
        return null;
    }

    protected JsonObject row(String table, String bvin) {
        return server.store().find(table, "bvin", bvin);
    }

    protected String field(String table, String bvin, String f) {
        return Store.str(row(table, bvin), f);
    }
}
