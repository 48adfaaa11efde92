package cn.alradex.alradex.hr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.AppTestBase;
import cn.alradex.alradex.BackgroundAdmin.HumanResource.HumanResourceBackendMainPage;
import cn.alradex.alradex.BackgroundAdmin.HumanResource.SingleTon.HumanResourceSingleTon;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.base.Const.Const;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Opens the HR back office the way a test starts it (by intent) and reaches into its lists, menus and dialogs. */
abstract class HrTestBase extends AppTestBase {
    @Before
    public void clearHrState() {
        BackgroundSingleTon.getInstance().setResumeList(null);
        BackgroundSingleTon.getInstance().setTopicMessageListForAdmin(null);
        BackgroundSingleTon.getInstance().setCurrentUser(null);
        HumanResourceSingleTon.getInstance().setAdminName(null);
        HumanResourceSingleTon.getInstance().setAdminRole(null);
    }

    /** Signs the HR admin in and keeps the profile where the main page keeps it after a login. */
    protected void signInAdmin() {
        signIn("admin");
        BackgroundSingleTon.getInstance().setCurrentUser(AlraDex.getCachedAppUser());
    }

    /** The HR home, started as tests start it (role and name extras), once its resume list has arrived. */
    protected static HumanResourceBackendMainPage home(String role) {
        BackgroundSingleTon.getInstance().setResumeList(null);
        HumanResourceBackendMainPage h = start(HumanResourceBackendMainPage.class, new Intent(RuntimeEnvironment.getApplication(),
                HumanResourceBackendMainPage.class).putExtra(Const.ROLE_INTO_HUMAN_RESOURCE, role).putExtra(Const.NAME_INTO_HUMAN_RESOURCE, "王伟"));
        waitFor(() -> BackgroundSingleTon.getInstance().getResumeList() != null);
        return h;
    }

    /** Starts the screen the last click asked for, checking which one it is. */
    protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent i = next(from);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    protected static <T extends Activity> T open(Activity from, int viewId, Class<T> cls) {
        click(from, viewId);
        return follow(from, cls);
    }

    protected static int rows(Activity a, int listId) {
        RecyclerView rv = a.findViewById(listId);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Row i of a list, laid out. */
    protected static View row(Activity a, int listId, int i) {
        RecyclerView rv = a.findViewById(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    protected static void tap(View v) {
        v.performClick();
        idle();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    protected static void menu(Activity a, int toolbarId, int itemId) {
        ((Toolbar) a.findViewById(toolbarId)).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the dialog on screen. */
    protected static void press(int which) {
        Dialog d = dialog();
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(which) : ((android.app.AlertDialog) d).getButton(which)).performClick();
        idle();
    }

    /** Picks item pos of the list dialog on screen. */
    protected static void pick(int pos) {
        ListView lv = ((AlertDialog) dialog()).getListView();
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        idle();
    }

    /** Ticks a list row's check box as a finger does (the rows ignore changes not made by touch). */
    protected static void tick(View row, int checkBoxId) {
        View cb = row.findViewById(checkBoxId);
        cb.setPressed(true);
        cb.performClick();
        cb.setPressed(false);
        idle();
    }

    /** The next screen the activity starts, once a reply has made it start one. */
    protected static Intent awaitNext(Activity a) {
        Intent[] n = {null};
        waitFor(() -> (n[0] = next(a)) != null);
        return n[0];
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected JsonObject stored(String table, String bvin) {
        return server.store().find(table, "bvin", bvin);
    }
}
