/*
 * Runs a sign-up screen that validates the form, sends a four-digit SMS code and then submits the
 * new user. Both buttons first run DoCheckField, which also stores the validated phone number in
 * PhoneNumber. Requesting a code stores it in FrontSingleTon and records the target phone in
 * VerifiedPhoneNumber. TimeCount locks the request button for sixty seconds. Registering compares
 * the typed code and current phone with those stored values before calling ApiDoRegister, and a
 * send failure resets the stored code to 0, which the register handler treats as expired.
 */
package cn.alradex.alradex.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.alradex.alradex.R;
import cn.alradex.alradex.base.async.AsyncFuture;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.login.api.ApiDoRegister;
import cn.alradex.alradex.login.api.ApiSendVerificationCode;
import cn.alradex.alradex.login.module.User;
import cn.alradex.alradex.main.FrontSingleTon;

import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends AsyncTaskActivity {

    EditText PhoneNumberEditText;
    EditText UserNameEditText;
    EditText FirstNameEditText;
    EditText PassWordEditText;
    EditText VerificationCodeEditText;
    EditText EmailAddressEditText;
    AppCompatButton RegisterButton;

    AppCompatButton GetVerificationCodeButton;
    private AsyncFuture<Void> mRegisterFuture;

    /**
     * Written by DoCheckField on every successful phone check, so it always reflects the most
     * recently validated input rather than the live field.
     */
    private String PhoneNumber;

    /**
     * Static, so the phone number the last code was sent to is shared by every instance of this
     * activity in the process and survives recreation.
     */
    private static String VerifiedPhoneNumber;

    /**
     * Replaced with a fresh timer on each code request; sendVerificationCode's error handler
     * relies on it being set before the request starts.
     */
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_constraint_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.register_page_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setBackgroundColor(getResources().getColor(R.color.EndGreen));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView loginJumpTV = (TextView) findViewById(R.id.go_to_login_activity_TV);
        loginJumpTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginJumpTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        PhoneNumberEditText = (EditText) findViewById(R.id.register_edit_text_phone_number);
        UserNameEditText = (EditText) findViewById(R.id.register_edit_text_user_name);
        FirstNameEditText = (EditText) findViewById(R.id.register_edit_text_first_name);
        PassWordEditText = (EditText) findViewById(R.id.register_edit_text_pass_word);
        VerificationCodeEditText = (EditText) findViewById(R.id.register_edit_text_message_code);
        EmailAddressEditText = (EditText) findViewById(R.id.register_edit_text_email_address);

        RegisterButton = (AppCompatButton) findViewById(R.id.register_button);
        RegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs again here so PhoneNumber is refreshed from the current input
                // before it is compared with VerifiedPhoneNumber below.
                if (DoCheckField()) {
                    String VerificationCodeStr = VerificationCodeEditText.getText().toString();
                    if (VerificationCodeStr != null && VerificationCodeStr.length() > 0) {
                        int VerificationCodeOriginal = FrontSingleTon.getInstance().getRegisterVerificationCode();
                        // Zero is the sentinel for "no usable code": the send error handler stores
                        // 0, so this branch shows the expired-code toast instead of comparing.
                        if (VerificationCodeOriginal != 0) {
                            String VerificationCodeOriginalStr = String.valueOf(VerificationCodeOriginal);
                            // Both must hold: the typed digits must equal the stored code, and the
                            // phone must be the one the code was sent to, so editing the phone
                            // after requesting a code makes registration fail.
                            Boolean DoRegister = VerificationCodeOriginalStr.equals(VerificationCodeStr) && PhoneNumber.equals(VerifiedPhoneNumber);
                            if (DoRegister) {
                                User user = new User();
                                String UserName = UserNameEditText.getText().toString();
                                user.setUsername(UserName);
                                String PassWord = PassWordEditText.getText().toString();
                                user.setPassword(PassWord);
                                // This local shadows the PhoneNumber field; it reads the same text
                                // the field was just set from.
                                String PhoneNumber = PhoneNumberEditText.getText().toString();
                                user.setPhonenumber(PhoneNumber);
                                String FirstName = FirstNameEditText.getText().toString();
                                // First name and email are optional and are only set on the User
                                // when non-empty.
                                if (FirstName != null && FirstName.length() > 0) {
                                    user.setFirstname(FirstName);
                                }
                                String EmailAddress = EmailAddressEditText.getText().toString();
                                if (EmailAddress != null && EmailAddress.length() > 0) {
                                    user.setEmail(EmailAddress);
                                }
                                RegisterUser(user);
                            } else {
                                ToastUtil.showToast(RegisterActivity.this, "验证码错误!");
                            }
                        } else {
                            ToastUtil.showToast(RegisterActivity.this, "验证码失效，请重新请求验证码!");
                        }
                    } else {
                        ToastUtil.showToast(RegisterActivity.this, "请填写验证码!");
                    }
                }
            }
        });
        GetVerificationCodeButton = (AppCompatButton) findViewById(R.id.register_request_message_code_button);
        GetVerificationCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoCheckField()) {
                    // Sixty seconds, ticking once per second; TimeCount keeps the button
                    // unclickable until onFinish runs.
                    timeCount = new TimeCount(60000, 1000);
                    timeCount.start();
                    GetVerificationCodeButton.setBackgroundResource(R.drawable.register_button_can_not_click);
                    // nextInt(8889) yields 0 to 8888, so the code is always four digits from 1111
                    // to 9999, for example 0 gives 1111 and 8888 gives 9999.
                    int VerificationCode = new SecureRandom().nextInt(8889) + 1111;
                    if (PhoneNumber != null && PhoneNumber.length() > 0) {
                        sendVerificationCode(VerificationCode);
                    }
                }
            }
        });
    }

    private void RegisterUser(User user) {
        // The dialog is hidden in both onSuccess and onError, so every completed request closes
        // it.
        showProgressDialog();
        attachAsyncTaskResult(new ApiDoRegister(this, user), new AsyncResult<ApiDoRegister.Response>() {
            @Override
            public void onSuccess(ApiDoRegister.Response response) {
                hideProgressDialog();
                if (response != null) {
                    String Message = response.message;
                    if (Message != null && Message.length() > 0) {
                        // Only these three server messages produce feedback; any other message, a
                        // null response or an empty message just closes the dialog silently.
                        switch (Message) {
                            case "User Add OK": {
                                ToastUtil.showToast(RegisterActivity.this, "注册成功，请到登录页面登录!");
                                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                                startActivity(intent);
                                // Finishing after starting LoginActivity removes the sign-up
                                // screen from the back stack.
                                finish();
                                break;
                            }
                            case "PhoneNumber Already Use": {
                                ToastUtil.showToast(RegisterActivity.this, "该手机号码已经注册过，请直接登录！");
                                break;
                            }
                            case "UserName Already Use": {
                                ToastUtil.showToast(RegisterActivity.this, "该用户名已经被注册!");
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                hideProgressDialog();
                ToastUtil.showToast(RegisterActivity.this, "注册失败，请检查网络后重试!");
            }
        });
    }

    private void sendVerificationCode(int VerificationCode) {
        // The code and phone are recorded before the request, so the register check can match them
        // as soon as the user types the code.
        FrontSingleTon.getInstance().setRegisterVerificationCode(VerificationCode);
        VerifiedPhoneNumber = PhoneNumber;
        attachAsyncTaskResult(new ApiSendVerificationCode(this, PhoneNumber, String.valueOf(VerificationCode)), new AsyncResult<ApiSendVerificationCode.Response>() {
            // Nothing is done on success; the running countdown is the only sign that a code was
            // sent.
            @Override
            public void onSuccess(ApiSendVerificationCode.Response response) {
            }

            @Override
            public void onError(Exception e) {
                // Cancelling stops further ticks, and calling onFinish directly restores the
                // button text, background and clickability at once.
                timeCount.cancel();
                timeCount.onFinish();
                // Resetting to 0 makes a later register attempt report the code as expired rather
                // than accept the failed code.
                FrontSingleTon.getInstance().setRegisterVerificationCode(0);
                ToastUtil.showToast(RegisterActivity.this, "验证码发送失败，请稍后再试！");
            }
        });
    }

    //判断字符串是否为纯数字
    private boolean IsNumeric(String str) {
        // An empty string has no characters to reject and returns true; DoCheckField only calls
        // this after checking the length is non-zero.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true only when at least one digit and at least one letter appear anywhere, for
     * example "abc12345" is true and "abcdefgh" is false.
     */
    private boolean HasNumberAndLetter(String str) {
        boolean HasNumber = false;
        boolean HasLetter = false;
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {
                HasNumber = true;
            }
            if (Character.isLetter(str.charAt(i))) {
                HasLetter = true;
            }
        }
        return HasNumber & HasLetter;
    }

    public static boolean isEmail(String string) {
        if (string == null)
            return false;
        String regEx1 = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        Pattern p;
        Matcher m;
        p = Pattern.compile(regEx1);
        m = p.matcher(string);
        if (m.matches())
            return true;
        else
            return false;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a toast and moves
     * focus to that field; the email failure shows a toast but does not move focus.
     */
    private boolean DoCheckField() {
        boolean Result = false;
        String UserName = UserNameEditText.getText().toString();
        if (UserName != null && UserName.length() > 0) {
            // A username made only of digits, such as "12345", is rejected.
            if (IsNumeric(UserName)) {
                ToastUtil.showToast(RegisterActivity.this, "用户名不能是纯数字");
                UserNameEditText.setFocusable(true);
                UserNameEditText.setFocusableInTouchMode(true);
                UserNameEditText.requestFocus();
            } else {
                String CellPhoneNumber = PhoneNumberEditText.getText().toString();
                // Requires exactly eleven digits starting with 1 and a second digit from 3 to 9,
                // for example "13812345678" passes and "12812345678" does not.
                if (CellPhoneNumber.matches("[1][3456789][0-9]{9}")) {
                    PhoneNumber = CellPhoneNumber;
                    String PassWord = PassWordEditText.getText().toString();
                    // Length greater than 7 means at least eight characters are required.
                    if (PassWord != null && PassWord.length() > 7) {
                        if (HasNumberAndLetter(PassWord)) {
                            String Email = EmailAddressEditText.getText().toString();
                            // An empty email passes, since the field is optional; only a non-empty
                            // value must satisfy isEmail.
                            if (Email != null && Email.length() > 0 && !(isEmail(Email))) {
                                ToastUtil.showToast(RegisterActivity.this, "邮箱格式要填写正确哦！");
                            } else {
                                Result = true;
                            }
                        } else {
                            ToastUtil.showToast(RegisterActivity.this, "密码必须同时包含字母和数字！");
                            PassWordEditText.setFocusable(true);
                            PassWordEditText.setFocusableInTouchMode(true);
                            PassWordEditText.requestFocus();
                        }
                    } else {
                        ToastUtil.showToast(RegisterActivity.this, "密码长度必须大于8位！");
                        PassWordEditText.setFocusable(true);
                        PassWordEditText.setFocusableInTouchMode(true);
                        PassWordEditText.requestFocus();
                    }
                } else {
                    ToastUtil.showToast(RegisterActivity.this, "请输入正确的手机号码！");
                    PhoneNumberEditText.setFocusable(true);
                    PhoneNumberEditText.setFocusableInTouchMode(true);
                    PhoneNumberEditText.requestFocus();
                }
            }
        } else {
            ToastUtil.showToast(RegisterActivity.this, "用户名不能为空！");
            UserNameEditText.setFocusable(true);
            UserNameEditText.setFocusableInTouchMode(true);
            UserNameEditText.requestFocus();
        }
        return Result;
    }

    @Override
    public void onBackPressed() {
        // The base implementation already ends the activity; finish is called again afterward.
        super.onBackPressed();
        finish();
    }

    /**
     * Inner class so it can reach GetVerificationCodeButton; the activity keeps the current
     * instance in timeCount.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Also called directly from sendVerificationCode's error handler to reset the button
            // early.
            GetVerificationCodeButton.setBackgroundResource(R.drawable.order_place_check_and_submit_finally_submit_button);
            GetVerificationCodeButton.setText("请求验证码");
            GetVerificationCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division truncates, so 59500 ms remaining shows 59 seconds.
            GetVerificationCodeButton.setText("请求验证码" + "(" + millisUntilFinished / 1000 + "秒)");
            // Clickability is disabled on every tick, and the first tick fires as soon as the
            // timer starts.
            GetVerificationCodeButton.setClickable(false);
        }
    }
}
