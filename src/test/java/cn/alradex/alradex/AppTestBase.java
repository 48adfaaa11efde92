package cn.alradex.alradex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Starts the stub backend for each test and points the app's Server at it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        Server.ALIYUN_HOST = "http://127.0.0.1:" + server.port();
        Server.IMAGE_URL = Server.ALIYUN_HOST + "/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Points the app at a local port where nothing answers, so its next requests fail. */
    protected static void serverUnreachable() {
        Server.ALIYUN_HOST = "http://127.0.0.1:1";
    }

    /** Runs the main looper until the condition holds (network replies arrive on it). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Turns the device: the screen is made again, and the old one must leave none of its receivers behind. */
    protected static <T extends Activity> T rotate(T a) {
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        ActivityController<T> c = ReflectionHelpers.getField(shadowOf(a), "controller");
        c.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("receivers after turning", receivers, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
        return c.get();
    }

    /** The activity the given one started last, as an intent. */
    protected static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Signs in through the app's own login call and caches the profile. */
    protected void signIn(String user) {
        final boolean[] done = {false};
        AlraDex.doLogin(user, "abc12345").attach(new cn.alradex.alradex.base.async.AsyncResult<Void>() {
            @Override public void onSuccess(Void v) {
                AlraDex.getAppUser().attach(new cn.alradex.alradex.base.async.AsyncResult<cn.alradex.alradex.login.api.AppUser>() {
                    @Override public void onSuccess(cn.alradex.alradex.login.api.AppUser u) { done[0] = true; }
                    @Override public void onError(Exception e) { throw new AssertionError(e); }
                });
            }
            @Override public void onError(Exception e) { throw new AssertionError(e); }
        });
        waitFor(() -> done[0]);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
