package cn.alradex.alradex.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.AppTestBase;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.R;
import cn.alradex.alradex.main.AlraDexMainPage;
import cn.alradex.alradex.main.FrontSingleTon;

import com.google.android.material.navigation.NavigationView;

import java.util.List;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** The app keeps the session and the SMS codes in statics: each test starts signed out with no code. */
public abstract class AccountTestBase extends AppTestBase {
    @Before
    public void signedOut() {
        AlraDex.logOut();
        BackgroundSingleTon.getInstance().setCurrentUser(null);
        FrontSingleTon.getInstance().setRegisterVerificationCode(0);
        FrontSingleTon.getInstance().setPhoneNumberLoginVerificationCode(0);
        FrontSingleTon.getInstance().setCurrentOnTick(0);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The code the stub's SMS gateway last sent to this phone. */
    protected String smsCode(String phone) {
        waitFor(() -> !server.store().findAll("sms", "phone", phone).isEmpty());
        List<com.google.gson.JsonObject> sms = server.store().findAll("sms", "phone", phone);
        return Store.str(sms.get(sms.size() - 1), "code");
    }

    protected static <T extends View> T header(AlraDexMainPage page, int id) {
        return ((NavigationView) page.findViewById(R.id.main_page_nav_view)).getHeaderView(0).findViewById(id);
    }

    protected static String headerText(AlraDexMainPage page) {
        return ((TextView) header(page, R.id.UserInformationTV)).getText().toString();
    }

    /** The main page, once its drawer header shows who is signed in (or the sign-in prompt). */
    protected static AlraDexMainPage mainPage(String headerText) {
        AlraDexMainPage page = start(AlraDexMainPage.class);
        waitFor(() -> headerText.equals(headerText(page)));
        return page;
    }

    protected static void drawer(AlraDexMainPage page, int itemId) {
        ((NavigationView) page.findViewById(R.id.main_page_nav_view)).getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a shown AppCompat dialog whose message is the given text. */
    protected static AlertDialog dialogWithMessage(String message) {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView m = d instanceof AlertDialog && d.isShowing() ? d.findViewById(android.R.id.message) : null;
            return m != null && message.equals(m.getText().toString());
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
