/*
 * Checks the rules the account screens apply before any request, and the errors they show when the
 * stub backend refuses or cannot be reached. Local checks are asserted on the latest toast at
 * once, while backend answers go through waitForToast. The inherited setup clears the session and
 * the SMS codes, so each test starts signed out.
 */
package cn.alradex.alradex.account;

import static org.junit.Assert.*;

import android.widget.Button;

import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.login.DeleteAccountCheckByPassword;
import cn.alradex.alradex.login.DoCheckWithPhoneActivity;
import cn.alradex.alradex.login.LoginActivity;
import cn.alradex.alradex.login.ModifyPasswordActivity;
import cn.alradex.alradex.login.RegisterActivity;
import cn.alradex.alradex.main.FrontSingleTon;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The checks the account screens make before (and after) asking the backend. */
public class AccountInputChecksTest extends AccountTestBase {

    /**
     * Fills the three fields and asks for a code, then reads the toast at once: the checks run
     * before any request, so nothing needs awaiting.
     */
    private static void registerExpect(RegisterActivity a, String name, String phone, String password, String toast) {
        type(a, R.id.register_edit_text_user_name, name);
        type(a, R.id.register_edit_text_phone_number, phone);
        type(a, R.id.register_edit_text_pass_word, password);
        click(a, R.id.register_request_message_code_button);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerChecksNamePhonePasswordCodeAndTakenNames() {
        RegisterActivity a = start(RegisterActivity.class);
        // Each row breaks one rule and keeps the others valid: an all-digit name, a phone with the
        // prefix 12, a ten-digit phone, a seven-character password, then passwords of only letters
        // and only digits.
        registerExpect(a, "12345", "13712345678", "pass1234", "用户名不能是纯数字");
        registerExpect(a, "buyer", "12712345678", "pass1234", "请输入正确的手机号码！");
        registerExpect(a, "buyer", "1371234567", "pass1234", "请输入正确的手机号码！");
        registerExpect(a, "buyer", "13712345678", "pass123", "密码长度必须大于8位！");
        registerExpect(a, "buyer", "13712345678", "password", "密码必须同时包含字母和数字！");
        registerExpect(a, "buyer", "13712345678", "12345678", "密码必须同时包含字母和数字！");
        // No SMS was recorded for this phone, so a failed check stops the code request before it
        // is sent.
        assertTrue(server.store().findAll("sms", "phone", "13712345678").isEmpty());

        // The register button runs the same field checks, so it reports the digits-only password
        // still in the field.
        click(a, R.id.register_button);
        assertEquals("密码必须同时包含字母和数字！", ShadowToast.getTextOfLatestToast());
        type(a, R.id.register_edit_text_pass_word, "pass1234");
        click(a, R.id.register_request_message_code_button);
        String code = smsCode("13712345678");
        // Picks a code that surely differs from the sent one: 2222 if the SMS carried 1111,
        // otherwise 1111.
        type(a, R.id.register_edit_text_message_code, code.equals("1111") ? "2222" : "1111");
        click(a, R.id.register_button);
        assertEquals("验证码错误!", ShadowToast.getTextOfLatestToast());

        // With the right code, a name the stub already holds is refused by the backend, which is
        // why this toast is awaited.
        type(a, R.id.register_edit_text_message_code, code);
        type(a, R.id.register_edit_text_user_name, "customer");
        click(a, R.id.register_button);
        waitForToast("该用户名已经被注册!");
        type(a, R.id.register_edit_text_user_name, "buyer");
        // After the phone is changed, the code typed earlier is refused until a code is asked for
        // the new phone.
        type(a, R.id.register_edit_text_phone_number, "13900000006");
        click(a, R.id.register_button);
        assertEquals("验证码错误!", ShadowToast.getTextOfLatestToast());
        click(a, R.id.register_request_message_code_button);
        // This phone already belongs to an account, so the backend refuses the registration and no
        // user named buyer is created.
        type(a, R.id.register_edit_text_message_code, smsCode("13900000006"));
        click(a, R.id.register_button);
        waitForToast("该手机号码已经注册过，请直接登录！");
        assertNull(server.store().find("users", "username", "buyer"));
    }

    @Test
    public void loginRejectsEmptyFieldsAndWrongPassword() {
        // Empty fields are caught locally, but a wrong password goes to the backend, whose refusal
        // clears the name field and leaves the app signed out.
        LoginActivity a = start(LoginActivity.class);
        click(a, R.id.sign_in_button);
        assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
        type(a, R.id.username_EditText, "customer");
        click(a, R.id.sign_in_button);
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
        type(a, R.id.password_EditText, "abc12346");
        click(a, R.id.sign_in_button);
        waitForToast("用户名或者密码不正确！");
        assertEquals("", ((android.widget.EditText) a.findViewById(R.id.username_EditText)).getText().toString());
        assertFalse(AlraDex.hasSignedIn());
        click(a, R.id.find_password_TV);
        assertEquals("功能暂未开放！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneCheckNeedsRegisteredPhoneAndTheSentCode() {
        // In login mode the phone's form is checked first, and then a code must have been asked
        // for.
        DoCheckWithPhoneActivity login = ChangeAccountTest.phoneCheck(Const.PHONE_VERIFICATION_LOGIN);
        type(login, R.id.login_with_cell_phone_phone_number_edit_text, "2390000000");
        click(login, R.id.sign_in_with_phone_number_button);
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_with_cell_phone_phone_number_edit_text, "13700000000");
        click(login, R.id.sign_in_with_phone_number_button);
        assertEquals("请申请获取验证码！", ShadowToast.getTextOfLatestToast());
        click(login, R.id.register_request_message_code_in_login_with_phone_button);
        String code = smsCode("13700000000");
        // A code is refused when typed with a phone other than the one it was sent to, and also
        // when it has an extra digit.
        type(login, R.id.login_with_cell_phone_phone_number_edit_text, "13900000006");
        type(login, R.id.register_edit_text_message_code, code);
        click(login, R.id.sign_in_with_phone_number_button);
        assertEquals("您输入的验证码不正确！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_with_cell_phone_phone_number_edit_text, "13700000000");
        type(login, R.id.register_edit_text_message_code, code + "0");
        click(login, R.id.sign_in_with_phone_number_button);
        assertEquals("您输入的验证码不正确！", ShadowToast.getTextOfLatestToast());
        // The right code passes the local check, but the backend login with this phone fails and
        // nothing is signed in.
        type(login, R.id.register_edit_text_message_code, code);
        click(login, R.id.sign_in_with_phone_number_button);
        waitForToast("注册电话登录失败！");
        assertFalse(AlraDex.hasSignedIn());

        // In change-password mode, a phone other than the signed-in user's registered one is
        // refused before any SMS is sent.
        signIn("customer");
        DoCheckWithPhoneActivity modify = ChangeAccountTest.phoneCheck(Const.PHONE_VERIFICATION_MODIFY_PASSWORD);
        type(modify, R.id.login_with_cell_phone_phone_number_edit_text, "13800000001");
        click(modify, R.id.register_request_message_code_in_login_with_phone_button);
        assertEquals("您输入的注册电话号码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().findAll("sms", "phone", "13800000001").isEmpty());
    }

    @Test
    public void newPasswordAndDeletePasswordChecks() {
        // The change-password screen is given the signed-in profile through BackgroundSingleTon
        // before it opens.
        signIn("customer");
        BackgroundSingleTon.getInstance().setCurrentUser(AlraDex.getCachedAppUser());
        ModifyPasswordActivity m = start(ModifyPasswordActivity.class);
        // A six-character password is too short, and two passwords that differ are refused without
        // closing the screen.
        type(m, R.id.modify_password_username_edit_text, "short1");
        click(m, R.id.modify_password_submit_button);
        assertEquals("密码长度必须大于8位！", ShadowToast.getTextOfLatestToast());
        type(m, R.id.modify_password_username_edit_text, "newpass99");
        type(m, R.id.modify_password_the_password_edit_text, "newpass98");
        click(m, R.id.modify_password_submit_button);
        assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());

        DeleteAccountCheckByPassword d = start(DeleteAccountCheckByPassword.class);
        click(d, R.id.delete_account_check_by_password_submit_button);
        assertEquals("为验证用户身份，请您输入登录密码！", ShadowToast.getTextOfLatestToast());
        assertNotNull(server.store().find("users", "username", "customer"));

        // Removing the user from the stub makes the backend reject an otherwise valid change,
        // which the still-open screen reports.
        server.store().delete("users", "username", "customer");
        type(m, R.id.modify_password_the_password_edit_text, "newpass99");
        click(m, R.id.modify_password_submit_button);
        waitForToast("修改密码失败！");
    }

    @Test
    public void phoneCodeThatCannotBeSentIsReported() {
        // With nothing answering on the host, the code request fails, the button keeps its
        // original label and the stored login code stays 0.
        DoCheckWithPhoneActivity login = ChangeAccountTest.phoneCheck(Const.PHONE_VERIFICATION_LOGIN);
        Server.ALIYUN_HOST = "http://127.0.0.1:1";
        type(login, R.id.login_with_cell_phone_phone_number_edit_text, "13900000006");
        click(login, R.id.register_request_message_code_in_login_with_phone_button);
        waitForToast("验证码发送失败，请稍后再试！");
        assertEquals("请求验证码", ((Button) login.findViewById(R.id.register_request_message_code_in_login_with_phone_button)).getText().toString());
        assertEquals(0, FrontSingleTon.getInstance().getPhoneNumberLoginVerificationCode());
    }
}
