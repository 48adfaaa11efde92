/*
 * Walks the account changes through the real screens against the stub backend. A phone check with
 * an SMS code opens the change-password or change-phone screen. Deleting the account goes through
 * a warning and a choice between password and phone code, then the check itself. phoneCheck starts
 * the check screen in a given mode and passPhoneCheck completes it; results are verified both in
 * toasts and in the stub's user store.
 */
package cn.alradex.alradex.account;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.login.DeleteAccountCheckByPassword;
import cn.alradex.alradex.login.DeleteWarningActivity;
import cn.alradex.alradex.login.DoCheckWithPhoneActivity;
import cn.alradex.alradex.login.ModifyPasswordActivity;
import cn.alradex.alradex.login.ModifyRegisterPhoneActivity;
import cn.alradex.alradex.main.AlraDexMainPage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Change password, change the registered phone, delete the account. */
public class ChangeAccountTest extends AccountTestBase {

    /**
     * The mode extra sets the check screen's title, button label and what follows an accepted
     * code.
     */
    static DoCheckWithPhoneActivity phoneCheck(String type) {
        return start(DoCheckWithPhoneActivity.class, new Intent(RuntimeEnvironment.getApplication(), DoCheckWithPhoneActivity.class)
                .putExtra(Const.PHONE_VERIFICATION_CODE_TYPE, type));
    }

    /** Types the phone, asks for a code, types the code the SMS brought and presses the main button. */
    void passPhoneCheck(DoCheckWithPhoneActivity a, String phone) {
        type(a, R.id.login_with_cell_phone_phone_number_edit_text, phone);
        click(a, R.id.register_request_message_code_in_login_with_phone_button);
        // smsCode waits until the stub has recorded the SMS, so the code is typed only after the
        // request has gone through.
        type(a, R.id.register_edit_text_message_code, smsCode(phone));
        click(a, R.id.sign_in_with_phone_number_button);
    }

    @Test
    public void changePasswordAfterPhoneCheck() {
        signIn("customer");
        mainPage("赵 明");
        DoCheckWithPhoneActivity check = phoneCheck(Const.PHONE_VERIFICATION_MODIFY_PASSWORD);
        assertEquals("修改登录密码", ((Toolbar) check.findViewById(R.id.login_with_cell_phone_tool_bar)).getTitle());
        passPhoneCheck(check, "13900000006");
        // The check screen starts the change-password screen itself, and next picks up that intent
        // so the test can run it.
        ModifyPasswordActivity modify = start(ModifyPasswordActivity.class, next(check));
        type(modify, R.id.modify_password_username_edit_text, "newpass99");
        type(modify, R.id.modify_password_the_password_edit_text, "newpass99");
        click(modify, R.id.modify_password_submit_button);
        waitForToast("修改密码成功！");
        assertTrue(modify.isFinishing());
        // The stub keeps the password as typed, so the new value is compared directly.
        assertEquals("newpass99", Store.str(server.store().find("users", "username", "customer"), "password"));
    }

    @Test
    public void changeRegisteredPhoneAfterPhoneCheck() {
        signIn("customer");
        DoCheckWithPhoneActivity check = phoneCheck(Const.REGISTER_PHONE_NUMBER_MODIFY);
        assertEquals("修改注册电话", ((Button) check.findViewById(R.id.sign_in_with_phone_number_button)).getText().toString());
        passPhoneCheck(check, "13900000006");
        ModifyRegisterPhoneActivity modify = start(ModifyRegisterPhoneActivity.class, next(check));
        type(modify, R.id.modify_register_cell_phone_number_edit_text, "13611112222");
        click(modify, R.id.modify_register_cell_phone_number_submit_button);
        waitForToast("修改注册电话成功！");
        assertEquals("13611112222", Store.str(server.store().find("users", "username", "customer"), "phonenumber"));
    }

    @Test
    public void deleteAccountCheckedByPassword() {
        signIn("customer");
        AlraDexMainPage page = mainPage("赵 明");
        DeleteWarningActivity warning = start(DeleteWarningActivity.class);
        // Without the terms box ticked the button only shows a toast; once ticked it opens a list
        // dialog, whose item 0 leads to the password check.
        click(warning, R.id.delete_my_account_button);
        assertEquals("请阅读并勾选：删除&注销用户的功能条款说明，然后进行下一步", ShadowToast.getTextOfLatestToast());
        ((CheckBox) warning.findViewById(R.id.delete_my_account_checkbox)).setChecked(true);
        click(warning, R.id.delete_my_account_button);
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        choose.getListView().performItemClick(null, 0, 0);
        DeleteAccountCheckByPassword check = start(DeleteAccountCheckByPassword.class, next(warning));

        // A wrong password is refused by the backend, and the user stays in the store.
        type(check, R.id.delete_account_check_by_password_edit_text, "wrong999");
        click(check, R.id.delete_account_check_by_password_submit_button);
        waitForToast("您输入的密码不正确！无法执行操作！");
        assertNotNull(server.store().find("users", "username", "customer"));

        // The right password deletes the user. The main page opened earlier then shows the sign-in
        // prompt in its header, and the cached profile is cleared.
        type(check, R.id.delete_account_check_by_password_edit_text, "abc12345");
        click(check, R.id.delete_account_check_by_password_submit_button);
        waitFor(check::isFinishing);
        assertNull(server.store().find("users", "username", "customer"));
        waitFor(() -> "请点击登陆".equals(headerText(page)));
        assertNull(AlraDex.getCachedAppUser());
        assertEquals("账户已安全退出！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAccountCheckedByPhoneCode() {
        signIn("csstaff");
        DeleteWarningActivity warning = start(DeleteWarningActivity.class);
        ((CheckBox) warning.findViewById(R.id.delete_my_account_checkbox)).setChecked(true);
        click(warning, R.id.delete_my_account_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        DoCheckWithPhoneActivity check = start(DoCheckWithPhoneActivity.class, next(warning));
        assertEquals("确定删除我的账户", ((Button) check.findViewById(R.id.sign_in_with_phone_number_button)).getText().toString());
        // Passing the check with the user's registered phone deletes the account and closes the
        // screen.
        passPhoneCheck(check, "13800000005");
        waitFor(check::isFinishing);
        assertNull(server.store().find("users", "username", "csstaff"));
    }

    @Test
    public void failedDeleteByPhoneCodeKeepsTheUserSignedIn() {
        signIn("csstaff");
        AlraDexMainPage page = mainPage("陈 敏");
        DoCheckWithPhoneActivity check = phoneCheck(Const.PHONE_VERIFICATION_DELETE_ACCOUNT);
        type(check, R.id.login_with_cell_phone_phone_number_edit_text, "13800000005");
        click(check, R.id.register_request_message_code_in_login_with_phone_button);
        type(check, R.id.register_edit_text_message_code, smsCode("13800000005"));
        Server.ALIYUN_HOST = "http://127.0.0.1:1";  // the network is gone when the delete is sent
        // The delete request fails, so the screen stays open and the user stays signed in with an
        // unchanged header. The stub still holds the account.
        click(check, R.id.sign_in_with_phone_number_button);
        waitForToast("删除账户出现后台错误，请重新登录，稍后再试！");
        assertFalse(check.isFinishing());
        assertNotNull(AlraDex.getCachedAppUser());
        assertEquals("陈 敏", headerText(page));
        assertNotNull(server.store().find("users", "username", "csstaff"));
    }
}
