/*
 * Drives the account flows end to end against the stub server: registration with an SMS code,
 * password sign-in, phone-code sign-in, log-out online and offline, and the two-step exit. Each
 * test starts from the main page, then moves between screens by starting the intent the previous
 * screen fired, and types and clicks through each form. Network work finishes off the main thread,
 * so tests wait for a toast or the drawer header rather than asserting at once. Results are
 * checked both in the UI and in the stub server's store.
 */
package cn.alradex.alradex.account;

import static org.junit.Assert.*;

import android.content.Intent;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.SQLite.FrontEndModules.CartLineItem;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.login.DoCheckWithPhoneActivity;
import cn.alradex.alradex.login.LoginActivity;
import cn.alradex.alradex.login.RegisterActivity;
import cn.alradex.alradex.main.AlraDexMainPage;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Register, password sign-in, phone sign-in, log out, exit. */
public class SignInTest extends AccountTestBase {

    @Test
    public void registerWithSmsCodeThenSignIn() {
        // The signed-out header text is expected here, so the test begins with no session.
        AlraDexMainPage page = mainPage("请点击登陆");
        header(page, R.id.UserInformationTV).performClick();
        LoginActivity login = start(LoginActivity.class, next(page));
        click(login, R.id.go_to_register_TV);
        RegisterActivity reg = start(RegisterActivity.class, next(login));
        // Going to registration closes the login screen, so the sign-in below needs a fresh
        // LoginActivity.
        assertTrue(login.isFinishing());

        type(reg, R.id.register_edit_text_user_name, "newbuyer");
        type(reg, R.id.register_edit_text_phone_number, "13712345678");
        type(reg, R.id.register_edit_text_pass_word, "pass1234");
        type(reg, R.id.register_edit_text_first_name, "新");
        click(reg, R.id.register_request_message_code_button);
        // The typed code is the one the stub server issued for this number, so the request button
        // must be pressed first.
        type(reg, R.id.register_edit_text_message_code, smsCode("13712345678"));
        click(reg, R.id.register_button);
        waitForToast("注册成功，请到登录页面登录!");
        // The new user is read back from the stub store to prove the form values reached the
        // server unchanged.
        JsonObject u = server.store().find("users", "username", "newbuyer");
        assertEquals("13712345678", Store.str(u, "phonenumber"));
        assertEquals("pass1234", Store.str(u, "password"));

        LoginActivity again = start(LoginActivity.class, next(reg));
        type(again, R.id.username_EditText, "newbuyer");
        type(again, R.id.password_EditText, "pass1234");
        click(again, R.id.sign_in_button);
        waitFor(again::isFinishing);
        // The header joins two name parts with a space, and only a first name was registered, so
        // the text starts with a space.
        waitFor(() -> " 新".equals(headerText(page)));
        assertEquals("newbuyer", AlraDex.getCachedAppUser().getUserName());
    }

    @Test
    public void signInWithPasswordShowsUserInDrawer() {
        AlraDexMainPage page = mainPage("请点击登陆");
        header(page, R.id.UserInformationImageView).performClick();
        LoginActivity login = start(LoginActivity.class, next(page));
        type(login, R.id.username_EditText, "shipmgr");
        type(login, R.id.password_EditText, "abc12345");
        click(login, R.id.sign_in_button);
        waitFor(() -> "李 强".equals(headerText(page)));
        assertTrue(login.isFinishing());
        // The role in the shared singleton and the visible manage item show that this account's
        // role reached the drawer.
        assertEquals("物流部主管", BackgroundSingleTon.getInstance().getCurrentUser().getUserCurrentRole());
        assertTrue(((NavigationView) page.findViewById(R.id.main_page_nav_view)).getMenu().findItem(R.id.main_page_nav_manage).isVisible());
        header(page, R.id.UserInformationTV).performClick();
        // Once signed in, tapping the header shows a toast asking to log out first instead of
        // opening login.
        assertEquals("已登录，如需切换账户，请先退出账户！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInWithPhoneCode() {
        AlraDexMainPage page = mainPage("请点击登陆");
        // The extra puts the shared phone-check screen into its login mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoCheckWithPhoneActivity.class)
                .putExtra(Const.PHONE_VERIFICATION_CODE_TYPE, Const.PHONE_VERIFICATION_LOGIN);
        DoCheckWithPhoneActivity phone = start(DoCheckWithPhoneActivity.class, intent);
        type(phone, R.id.login_with_cell_phone_phone_number_edit_text, "13900000006");
        click(phone, R.id.register_request_message_code_in_login_with_phone_button);
        type(phone, R.id.register_edit_text_message_code, smsCode("13900000006"));
        click(phone, R.id.sign_in_with_phone_number_button);
        waitFor(phone::isFinishing);
        waitFor(() -> "赵 明".equals(headerText(page)));
        assertNotNull(AlraDex.getAuthToken());
    }

    @Test
    public void logOutClearsSessionAndCart() {
        signIn("customer");
        AlraDexMainPage page = mainPage("赵 明");
        JsonObject line = new JsonObject();
        line.addProperty("bvin", "line-cart-1");
        line.addProperty("orderbvin", "order-cart");
        // The same bvin goes into the server store and the local LitePal table, so log-out must
        // clear both copies.
        server.store().insert("lineitems", line);
        CartLineItem local = new CartLineItem();
        local.setBvin("line-cart-1");
        local.save();

        drawer(page, R.id.main_sidebar_change_user);
        assertEquals("账户已安全退出！", ShadowToast.getTextOfLatestToast());
        assertEquals("请点击登陆", headerText(page));
        assertNull(AlraDex.getCachedAppUser());
        assertFalse(AlraDex.hasSignedIn());
        assertTrue(DataSupport.findAll(CartLineItem.class).isEmpty());
        // The server-side delete is asynchronous, so this polls.
        waitFor(() -> server.store().find("lineitems", "bvin", "line-cart-1") == null);
        header(page, R.id.UserInformationTV).performClick();
        assertEquals(LoginActivity.class.getName(), next(page).getComponent().getClassName());
    }

    @Test
    public void logOutOfflineTellsTheServerCartWasNotCleared() {
        signIn("customer");
        AlraDexMainPage page = mainPage("赵 明");
        CartLineItem local = new CartLineItem();
        local.setBvin("line-cart-1");
        local.save();
        // Port 1 on the loopback address refuses connections, so the server cart clear fails but
        // local sign-out still completes.
        Server.ALIYUN_HOST = "http://127.0.0.1:1";
        drawer(page, R.id.main_sidebar_change_user);
        waitForToast("清空购物车失败，请检查网络！");
        assertEquals("请点击登陆", headerText(page));
    }

    @Test
    public void exitFromDrawerEndsTheApp() {
        AlraDexMainPage page = mainPage("请点击登陆");
        // A first back press only warns and the page stays open.
        page.onBackPressed();
        assertEquals("再按一次退出复材易购！", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        SecurityManager before = System.getSecurityManager();
        // Every permission is allowed but System.exit throws, so the JVM survives and the exit
        // status can be checked. The previous manager is restored in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission p) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            drawer(page, R.id.main_sidebar_logout);
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The exit threw, so code after it never ran; the page must already have been finished
        // before exit was called.
        assertTrue(page.isFinishing());
    }
}
