/*
 * Provides shared helpers for the inventory UI tests: sign-in and navigation to the back-office
 * screens, waiting for activities the app starts, and driving toolbars, lists, toasts and typed
 * input. Navigation runs from sign-in through the main page's drawer to the keeper dashboard, and
 * then to the inventory home page. Each step uses follow, which waits for the app to start the
 * next screen and then starts that screen itself. A fake media-store provider backed by a static
 * path list stands in for the phone's gallery. The singleton's user and lists are reset before
 * every test because they live for the whole process.
 */
package cn.alradex.alradex.inventory;

import static cn.alradex.alradex.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.AppTestBase;
import cn.alradex.alradex.BackgroundAdmin.InventoryKeeperActivity;
import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.InventoryManagementHomePage;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.main.AlraDexMainPage;

import com.google.android.material.navigation.NavigationView;
import com.google.zxing.client.android.CaptureActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Back-office screens: signed-in staff reach them from the drawer; the app keeps their state in BackgroundSingleTon. */
public abstract class InventoryTestBase extends AppTestBase {
    /**
     * Runs before each test so that a user or product list left by an earlier test cannot leak
     * into this one.
     */
    @Before
    public void signedOutWithEmptyLists() {
        AlraDex.logOut();
        BackgroundSingleTon b = BackgroundSingleTon.getInstance();
        b.setCurrentUser(null);
        b.setSelectImageData(null);
        b.setSelectImageDataInApplyChange(null);
        b.setNewAddInventoryProductList(null);
        b.setApplyChangeInventoryProductList(null);
        b.setSelectedProductWithInventory(null);
        b.setChildrenProductWithInventory(null);
    }

    /** Signs in, waits until the main page has set the role, and opens the drawer's manage item. */
    protected InventoryKeeperActivity dashboard(String user) {
        signIn(user);
        AlraDexMainPage page = start(AlraDexMainPage.class);
        // Waits for the main page to set the user before opening the drawer item, since the manage
        // screen depends on that user.
        waitFor(() -> BackgroundSingleTon.getInstance().getCurrentUser() != null);
        ((NavigationView) page.findViewById(main_page_nav_view)).getMenu().performIdentifierAction(main_page_nav_manage, 0);
        return follow(page, InventoryKeeperActivity.class);
    }

    /** The dashboard's inventory management card: 库存管理. */
    protected InventoryManagementHomePage home(String user) {
        InventoryKeeperActivity d = dashboard(user);
        click(d, inventory_management_card_view_in_main_page);
        return follow(d, InventoryManagementHomePage.class);
    }

    /** Waits until the activity has started a screen of the given class (the latest one it started) and starts it. */
    protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Polls without consuming the started intent, so the test waits until the latest started
        // screen is the expected class and ignores earlier ones.
        waitFor(() -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            return i != null && i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName());
        });
        return start(cls, next(from));
    }

    /** Types the code into the scanner stand-in the activity started for a result, and hands its answer back. */
    protected static void scan(Activity from, String code) {
        // Takes the intent the activity started for a result, and asserts that it targets the
        // scanner.
        ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), r.intent.getComponent().getClassName());
        next(from);
        CaptureActivity c = start(CaptureActivity.class, r.intent);
        ((TextView) find(c.getWindow().getDecorView(), "", android.widget.EditText.class)).setText(code);
        clickText(c, "确定");
        // Delivers the scanner's result code and data back to the caller, then runs the main
        // looper so the caller's result handling completes.
        shadowOf(from).receiveResult(r.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void menu(Activity a, int toolbarId, int itemId) {
        ((Toolbar) a.findViewById(toolbarId)).getMenu().performIdentifierAction(itemId, 0);
        // Runs the main looper so that work the menu action posted has finished before the helper
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the most recent toast, so a check right after an action must not trigger another
     * toast first.
     */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The list once it has an adapter with at least n rows, laid out so that its rows exist. */
    protected static RecyclerView list(Activity a, int id, int n) {
        // Waits for the count first, because adapters may be set or filled after loading finishes.
        RecyclerView rv = a.findViewById(id);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= n);
        // Measures at a fixed 1080 by 20000 pixels so enough rows are laid out for their view
        // holders to exist; unlaid rows have no holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    protected static View row(RecyclerView rv, int position) {
        // Returns null, and fails here, for a position that has not been laid out, so call list
        // before calling this.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the shown view whose text is the given one (a button, a Snackbar action). */
    protected static void clickText(Activity a, String label) {
        // Waits for the label to appear, because a Snackbar action shows up after the click that
        // posts it.
        waitFor(() -> find(a.getWindow().getDecorView(), label, TextView.class) != null);
        find(a.getWindow().getDecorView(), label, TextView.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String label, Class<?> type) {
        // Matches depth first in child order and returns the first shown view of the given type;
        // an empty label accepts any text.
        if (type.isInstance(v) && v.isShown() && (label.isEmpty() || label.equals(((TextView) v).getText().toString()))) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label, type);
                if (f != null) return f;
            }
        return null;
    }

    /** A tap by the user: the app's checkboxes act only while pressed. */
    protected static void tap(View v) {
        // Sets the pressed state around the click because the listener ignores clicks that do not
        // come while the view is pressed.
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone's gallery (MediaStore) holding n small image files, newest first. */
    protected static void gallery(int n) throws Exception {
        // Clears the shared path list first, so calls replace the gallery's files instead of
        // adding to them.
        Gallery.paths.clear();
        for (int i = 0; i < n; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_" + i + ".png");
            // Each file ends in its own index byte, so the files all have different contents.
            Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            Gallery.paths.add(f.getPath());
        }
        // Registers the provider under the media store's authority, so the app's gallery queries
        // reach it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    public static class Gallery extends ContentProvider {
        static final List<String> paths = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores projection, selection and sort order, and returns one data-column row for each
         * path in list order.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String p : paths) c.addRow(new Object[]{p});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    protected String available(String productBvin) {
        // Reads the product's available quantity from the stub server's inventory table, as the
        // text stored there.
        return Store.str(server.store().find("productinventories", "productbvin", productBvin), "quantityavailable");
    }
}
