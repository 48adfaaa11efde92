package cn.alradex.alradex.resume;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.AppTestBase;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.R;
import cn.alradex.alradex.hr.SingleTonHR;
import cn.alradex.alradex.hr.resume.ResumeMainPage;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The job seeker "customer", signed in, and helpers for the resume screens. */
abstract class ResumeTestBase extends AppTestBase {

    /** Gallery rows the media provider answers (newest first), as MediaStore's DATA paths. */
    static final List<String> GALLERY = new ArrayList<>();

    private TimeZone zone;

    @Before
    public void signInSeeker() {
        // Dates are shown as a user in China reads them, whatever the machine's zone.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        signIn("customer");
        // What AlraDexMainPage.doChangeUI does for a signed-in user before any of these screens can open.
        BackgroundSingleTon.getInstance().setCurrentUser(AlraDex.getCachedAppUser());
        BackgroundSingleTon.getInstance().setImagePath(null);
        SingleTonHR.setInstance(null);
        GALLERY.clear();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The device gallery as MediaStore answers it: one DATA path per image. */
    public static class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            for (int i = 0; i < GALLERY.size(); i++) c.addRow(new Object[]{i + 1, GALLERY.get(i)});
            return c;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Puts n images (distinct bytes) in the gallery and returns their files. */
    static List<File> photos(int n) throws Exception {
        List<File> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + GALLERY.size() + ".png");
            Files.write(f.toPath(), ("photo-" + GALLERY.size()).getBytes("UTF-8"));
            GALLERY.add(f.getPath());
            out.add(f);
        }
        return out;
    }

    /** Opens "my resume" and waits for its load chain to reach the reward points. */
    static ResumeMainPage openMain() {
        ResumeMainPage page = start(ResumeMainPage.class);
        waitFor(() -> !text(page, R.id.resume_display_main_page_resume_reward_point_display_text_view).isEmpty());
        return page;
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** The laid-out row at pos of the list with the given id. */
    static View row(Activity a, int listId, int pos) {
        RecyclerView rv = a.findViewById(listId);
        waitFor(() -> {
            settle();
            return rv.findViewHolderForAdapterPosition(pos) != null;
        });
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static int count(Activity a, int listId) {
        RecyclerView rv = a.findViewById(listId);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    static void menu(Activity a, int toolbarId, int itemId) {
        ((Toolbar) a.findViewById(toolbarId)).getMenu().performIdentifierAction(itemId, 0);
        settle();
    }

    /** Starts the screen the activity started last, checking its class. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent i = next(from);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    static AlertDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return (AlertDialog) d;
    }

    /** Taps a button (DialogInterface.BUTTON_*) of the latest dialog. */
    static void press(int which) {
        dialog().getButton(which).performClick();
        settle();
    }

    /** Taps item i of the latest list dialog. */
    static void pick(int i) {
        dialog().getListView().performItemClick(null, i, i);
        settle();
    }

    /** Ticks the check box of the gallery tile at pos (a touch, as the wall only reacts to those). */
    static void tick(Activity wall, int listId, int pos, int boxId) {
        View box = row(wall, listId, pos).findViewById(boxId);
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
        settle();
    }

    /** The stored file as the server serves it back. */
    byte[] served(String rel) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + "/restfulbackend/files/" + rel).openStream()) {
            return in.readAllBytes();
        }
    }
}
