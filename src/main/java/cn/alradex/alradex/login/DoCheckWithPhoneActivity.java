/*
 * Verifies a phone number with a four-digit code and then, depending on the mode passed in the
 * intent extra, logs in, opens password change, opens registered-phone change, or deletes the
 * account. The request-code button checks the number and generates the code locally. It stores the
 * code in FrontSingleTon and passes it with the number to ApiSendVerificationCode. A 60-second
 * TimeCount then blocks resending. The action button compares the typed code with the stored one
 * before acting. The remaining countdown is copied to FrontSingleTon on back or destroy, so a new
 * instance can resume it and keep the old code valid.
 */
package cn.alradex.alradex.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncFuture;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.login.api.ApiDeleteUserAccount;
import cn.alradex.alradex.login.api.ApiSendVerificationCode;
import cn.alradex.alradex.login.api.AppUser;
import cn.alradex.alradex.main.FrontSingleTon;

import java.security.SecureRandom;

public class DoCheckWithPhoneActivity extends AsyncTaskActivity {

    /**
     * Mode read from the intent extra and compared against the four Const page types; a value
     * matching none leaves the layout's default title and makes both buttons stop after the phone
     * format check.
     */
    private String PageType;
    private Toolbar toolbar;

    /**
     * Cached user, possibly null; every mode that needs the registered number or user name checks
     * for null before use.
     */
    AppUser CurrentUser;

    private AppCompatButton LoginButton;
    private EditText PhoneNumberEditText;
    private EditText VerificationCodeEditText;
    private AppCompatButton VerificationCodeButton;

    /**
     * Pending phone login; a new attempt cancels the previous one, and onDestroy cancels it too.
     */
    private AsyncFuture<Void> mLoginFuture;

    /**
     * 广播通信常量配置
     */
    public static final String ACTION = "Send.Message.To.Main";

    private TimeCount timeCount;
    /**
     * Milliseconds left on the running countdown as last seen by onTick; -1000 means nothing worth
     * saving, so onDestroy and onBackPressed only persist positive values.
     */
    private long CurrentOnTick = -1000;
    /**
     * Number the last code was sent to; it is static so it outlives this instance like the stored
     * code does, and phone login requires the typed number to equal it.
     */
    private static String CodePhoneNumber;

    @Override
    protected void onDestroy() {
        // Saves the remaining time so a reopened screen can resume the countdown instead of
        // allowing an immediate resend.
        if (CurrentOnTick > 0) {
            FrontSingleTon.getInstance().setCurrentOnTick(CurrentOnTick);
        }
        // Stops the timer so its callbacks no longer touch this screen's button after it is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
        if (mLoginFuture != null) {
            mLoginFuture.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_with_phone);
        CurrentUser = AlraDex.getCachedAppUser();
        PageType = getIntent().getStringExtra(Const.PHONE_VERIFICATION_CODE_TYPE);
        LoginButton = this.findViewById(R.id.sign_in_with_phone_number_button);
        PhoneNumberEditText = this.findViewById(R.id.login_with_cell_phone_phone_number_edit_text);

        VerificationCodeEditText = this.findViewById(R.id.register_edit_text_message_code);

        VerificationCodeButton = this.findViewById(R.id.register_request_message_code_in_login_with_phone_button);
        // A nonzero stored code means one was requested earlier, so the countdown state saved by a
        // previous instance is restored.
        if (FrontSingleTon.getInstance().getPhoneNumberLoginVerificationCode() != 0) {
            long theCurrentOnStick = FrontSingleTon.getInstance().getCurrentOnTick();
            // For example a saved 42000 restarts a 42-second countdown with the button greyed out.
            if (theCurrentOnStick > 0) {
                //开始计时
                timeCount = new TimeCount(theCurrentOnStick, 1000);//构造CountDownTimer对象
                timeCount.start();//开始计时
                //变灰
                VerificationCodeButton.setBackgroundResource(R.drawable.register_button_can_not_click);
            } else {
                //变红
                VerificationCodeButton.setBackgroundResource(R.drawable.order_place_check_and_submit_finally_submit_button);
                VerificationCodeButton.setText("请求验证码");
                VerificationCodeButton.setClickable(true);
                FrontSingleTon.getInstance().setPhoneNumberLoginVerificationCode(0);
            }
        }

        toolbar = this.findViewById(R.id.login_with_cell_phone_tool_bar);
        // Each mode only sets the toolbar title and the action button label here; the behaviour
        // differences live in the two click listeners.
        if (PageType.equals(Const.PHONE_VERIFICATION_LOGIN)) {
            toolbar.setTitle("注册电话登录");
            LoginButton.setText("登 录");
        } else if (PageType.equals(Const.PHONE_VERIFICATION_MODIFY_PASSWORD)) {
            toolbar.setTitle("修改登录密码");
            LoginButton.setText("修改密码");
        } else if (PageType.equals(Const.REGISTER_PHONE_NUMBER_MODIFY)) {
            // A registered number of 8 characters or fewer is treated as absent, so the page
            // offers to add a number rather than change one.
            if (CurrentUser == null || CurrentUser.getPhonenumber() == null || CurrentUser.getPhonenumber().length() <= 8){
                toolbar.setTitle("添加注册电话号码");
                LoginButton.setText("添加注册电话");
            } else {
                toolbar.setTitle("修改注册电话号码");
                LoginButton.setText("修改注册电话");
            }
        } else if (PageType.equals(Const.PHONE_VERIFICATION_DELETE_ACCOUNT)) {
            toolbar.setTitle("注册电话验证删除用户");
            LoginButton.setText("确定删除我的账户");
            // Deleting needs a logged-in user name; without it the screen closes at once.
            if (CurrentUser == null || CurrentUser.getUserName() == null || CurrentUser.getUserName().length() <= 0){
                ToastUtil.showToast(this, "用户登录信息有误，请退出重新登录！");
                finish();
            }
        }

        // After the format check, the rule for which number may receive a code depends on the
        // mode. Login accepts any valid number. Password change requires a registered number and
        // an exact match. Registered-phone change accepts any number when none is registered,
        // otherwise it requires a match. Deletion requires a match with the user's number.
        VerificationCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckPhoneNumber()) {
                    if (PageType.equals(Const.PHONE_VERIFICATION_LOGIN)) {
                        DoSendCode();
                    } else if (PageType.equals(Const.PHONE_VERIFICATION_MODIFY_PASSWORD)) {
                        if (CurrentUser == null || CurrentUser.getPhonenumber() == null || CurrentUser.getPhonenumber().length() <= 8) {
                            ToastUtil.showToast(DoCheckWithPhoneActivity.this, "您没有预留注册电话，无法通过注册电话修改密码");
                        } else {
                            if (CurrentUser.getPhonenumber().equals(PhoneNumberEditText.getText().toString())) {
                                DoSendCode();
                            } else {
                                ToastUtil.showToast(DoCheckWithPhoneActivity.this, "您输入的注册电话号码错误");
                            }
                        }
                    } else if (PageType.equals(Const.REGISTER_PHONE_NUMBER_MODIFY)) {
                        if (CurrentUser == null || CurrentUser.getPhonenumber() == null || CurrentUser.getPhonenumber().length() <= 8){
                            DoSendCode();
                        } else {
                            if (CurrentUser.getPhonenumber().equals(PhoneNumberEditText.getText().toString())) {
                                DoSendCode();
                            } else {
                                ToastUtil.showToast(DoCheckWithPhoneActivity.this, "您输入的注册电话号码错误");
                            }
                        }
                    } else if (PageType.equals(Const.PHONE_VERIFICATION_DELETE_ACCOUNT)) {
                        if (CurrentUser == null || CurrentUser.getUserName() == null || CurrentUser.getUserName().length() <= 0){
                            ToastUtil.showToast(DoCheckWithPhoneActivity.this, "用户登录信息有误，请退出重新登录！");
                            finish();
                        } else {
                            if (PhoneNumberEditText.getText().toString().equals(CurrentUser.getPhonenumber())) {
                                DoSendCode();
                            } else {
                                ToastUtil.showToast(DoCheckWithPhoneActivity.this, "您输入的注册电话号码错误");
                            }
                        }
                    }

                }
            }
        });

        // Applies the same per-mode number rules as the request button before dispatching, so a
        // code cannot be used against a different number than the mode allows.
        LoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckPhoneNumber()) {
                    if (PageType.equals(Const.PHONE_VERIFICATION_LOGIN)) {
                        LoginWithPhoneNumber();
                    } else if (PageType.equals(Const.PHONE_VERIFICATION_MODIFY_PASSWORD)) {
                        if (CurrentUser == null || CurrentUser.getPhonenumber() == null || CurrentUser.getPhonenumber().length() <= 8) {
                            ToastUtil.showToast(DoCheckWithPhoneActivity.this, "您没有预留注册电话，无法通过注册电话修改密码");
                        } else {
                            if (CurrentUser.getPhonenumber().equals(PhoneNumberEditText.getText().toString())) {
                                ModifyPassWord();
                            } else {
                                ToastUtil.showToast(DoCheckWithPhoneActivity.this, "您输入的注册电话号码错误");
                            }
                        }
                    } else if (PageType.equals(Const.REGISTER_PHONE_NUMBER_MODIFY)){
                        if (CurrentUser == null || CurrentUser.getPhonenumber() == null || CurrentUser.getPhonenumber().length() <= 8){
                            ModifyRegisterPhone();
                        } else {
                            if (CurrentUser.getPhonenumber().equals(PhoneNumberEditText.getText().toString())) {
                                ModifyRegisterPhone();
                            } else {
                                ToastUtil.showToast(DoCheckWithPhoneActivity.this, "您输入的注册电话号码错误");
                            }
                        }
                    } else if (PageType.equals(Const.PHONE_VERIFICATION_DELETE_ACCOUNT)) {
                        if (CurrentUser == null || CurrentUser.getUserName() == null || CurrentUser.getUserName().length() <= 0){
                            ToastUtil.showToast(DoCheckWithPhoneActivity.this, "用户登录信息有误，请退出重新登录！");
                            finish();
                        } else {
                            if (PhoneNumberEditText.getText().toString().equals(CurrentUser.getPhonenumber())) {
                                DeleteAccount();
                            } else {
                                ToastUtil.showToast(DoCheckWithPhoneActivity.this, "您输入的注册电话号码错误");
                            }
                        }
                    }

                }
            }
        });
    }

    //发送验证码流程动作
    private void DoSendCode() {
        //开始计时
        timeCount = new TimeCount(60 * 1000, 1000);//构造CountDownTimer对象
        // The countdown starts before the request finishes; onError undoes it if sending fails.
        timeCount.start();//开始计时
        //变灰
        VerificationCodeButton.setBackgroundResource(R.drawable.register_button_can_not_click);
        // nextInt(8889) yields 0 to 8888, so the code is 1111 to 9999: always four digits and
        // never 0, which keeps 0 free as the "no code" marker.
        int Rand = 1111 + new SecureRandom().nextInt(8888 + 1);
        sendVerificationCode(Rand, PhoneNumberEditText.getText().toString());
    }

    //发送验证码
    private void sendVerificationCode(int code, String phoneNumber) {
        // The code is stored before the request is sent, so it is kept even if this screen is
        // recreated while the request is in flight.
        FrontSingleTon.getInstance().setPhoneNumberLoginVerificationCode(code);
        CodePhoneNumber = phoneNumber;
        attachAsyncTaskResult(new ApiSendVerificationCode(this, phoneNumber,
                String.valueOf(code)), new AsyncResult<ApiSendVerificationCode.Response>() {
            @Override
            public void onSuccess(ApiSendVerificationCode.Response response) {

            }

            @Override
            public void onError(Exception error) {
                // cancel does not trigger onFinish, so it is called explicitly to re-enable the
                // button and clear the stored code to 0.
                if (timeCount != null) {
                    timeCount.cancel();
                    timeCount.onFinish();
                }
                // Prevents the failed countdown from being persisted on back or destroy.
                CurrentOnTick = -1000;
                ToastUtil.showToast(DoCheckWithPhoneActivity.this, "验证码发送失败，请稍后再试！");
            }
        });
    }

    //检查电话号码字符串
    //检查数字11位
    //检查数字开头
    private boolean CheckPhoneNumber() {
        String PhoneNumber = PhoneNumberEditText.getText().toString();
        // Whole-string match of 11 digits whose first digit is 1 and second is 3 to 9; a number
        // starting 12, or one with 10 digits, is rejected.
        String Rule = "[1][3456789][0-9]{9}";
        if (PhoneNumber.matches(Rule)) {
            return true;
        } else {
            ToastUtil.showToast(this, "请输入正确的手机号码！");
            // Moves focus back to the phone field so the user can correct it at once.
            PhoneNumberEditText.setFocusable(true);//获取焦点
            PhoneNumberEditText.setFocusableInTouchMode(true);//立马编辑
            PhoneNumberEditText.requestFocus();//获取焦点
            return false;
        }
    }

    private void LoginWithPhoneNumber() {
        // 0 means no code is active, either never requested, expired, or cleared after a send
        // failure.
        int VerificationCode = FrontSingleTon.getInstance().getPhoneNumberLoginVerificationCode();
        if (VerificationCode != 0) {
            // Both the code and the number must match what was sent, so editing the number after
            // requesting a code is rejected as a wrong code.
            if (VerificationCodeEditText.getText().toString().equals(String.valueOf(VerificationCode))
                    && PhoneNumberEditText.getText().toString().equals(CodePhoneNumber)) {
                if (CheckPhoneNumber()) {//检查电话是否正确
                    // Cancelling the older future keeps at most one login in flight, so only the
                    // latest result closes the screen.
                    AsyncFuture<Void> prevLoginFuture = mLoginFuture;
                    if (prevLoginFuture != null) {
                        prevLoginFuture.cancel(true);
                    }
                    mLoginFuture = AlraDex.doLoginWithPhone(PhoneNumberEditText.getText().toString());
                    mLoginFuture.attach(new AsyncResult<Void>() {

                        @Override
                        public void onSuccess(Void response) {
                            // Broadcasts ACTION so listeners learn of the login, then closes the
                            // screen.
                            Intent intent1 = new Intent(ACTION);//创建Intent
                            sendBroadcast(intent1);//发送广播
                            finish();
                        }

                        @Override
                        public void onError(Exception error) {
                            error.printStackTrace();
                            ToastUtil.showToast(DoCheckWithPhoneActivity.this, "注册电话登录失败！");
                        }
                    });
                }
            } else {
                ToastUtil.showToast(this, "您输入的验证码不正确！");
            }
        } else {
            ToastUtil.showToast(this, "请申请获取验证码！");
        }
    }

    private void ModifyPassWord(){
        // Only the code is compared here; the match between the typed and registered numbers was
        // already checked by the caller.
        int VerificationCode = FrontSingleTon.getInstance().getPhoneNumberLoginVerificationCode();
        if (VerificationCode != 0) {
            String InputValue = VerificationCodeEditText.getText().toString();
            if (InputValue.equals(String.valueOf(VerificationCode))) {
                if (CheckPhoneNumber()) {//检查电话是否正确
                    // Hands off to ModifyPasswordActivity and closes this screen so back
                    // navigation skips the verification step.
                    Intent intent = new Intent(this, ModifyPasswordActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                ToastUtil.showToast(this, "您输入的验证码不正确！");
            }
        } else {
            ToastUtil.showToast(this, "请申请获取验证码！");
        }
    }

    private void DeleteAccount() {
        int VerificationCode = FrontSingleTon.getInstance().getPhoneNumberLoginVerificationCode();
        if (VerificationCode != 0) {
                String InputValue = VerificationCodeEditText.getText().toString();
                if (InputValue.equals(String.valueOf(VerificationCode))) {
                    if (CheckPhoneNumber()) {//检查电话是否正确
                        // Deletes by the cached user's identifier; on success it broadcasts
                        // DELETE_YOUR_ACCOUNT_AND_REFRESH_PAGE and closes, on failure only a toast
                        // is shown.
                        attachAsyncTaskResult(new ApiDeleteUserAccount(
                                this,
                                CurrentUser.getBvin()
                        ), new AsyncResult<ApiDeleteUserAccount.Response>() {
                            @Override
                            public void onSuccess(ApiDeleteUserAccount.Response response) {

                                Intent intent1 = new Intent(Const.DELETE_YOUR_ACCOUNT_AND_REFRESH_PAGE);//创建Intent
                                sendBroadcast(intent1);//发送广播
                                finish();
                            }

                            @Override
                            public void onError(Exception error) {
                                ToastUtil.showToast(DoCheckWithPhoneActivity.this, "删除账户出现后台错误，请重新登录，稍后再试！");
                            }
                        });
                    }
                } else {
                    ToastUtil.showToast(this, "您输入的验证码不正确！");
                }
        } else {
            ToastUtil.showToast(this, "请申请获取验证码！");
        }
    }

    private void ModifyRegisterPhone(){
        int VerificationCode = FrontSingleTon.getInstance().getPhoneNumberLoginVerificationCode();
        if (VerificationCode != 0) {
            String InputValue = VerificationCodeEditText.getText().toString();
            if (InputValue.equals(String.valueOf(VerificationCode))) {
                if (CheckPhoneNumber()) {//检查电话是否正确
                    // Same hand-off pattern as password change, to the screen that edits the
                    // registered number.
                    Intent intent = new Intent(this, ModifyRegisterPhoneActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                ToastUtil.showToast(this, "您输入的验证码不正确！");
            }
        } else {
            ToastUtil.showToast(this, "请申请获取验证码！");
        }
    }

    @Override
    public void onBackPressed() {
        // Persists the countdown like onDestroy so a quick reopen still resumes it.
        if (CurrentOnTick > 0) {
            FrontSingleTon.getInstance().setCurrentOnTick(CurrentOnTick);
        }
        super.onBackPressed();
        finish();
    }

    /**
     * Countdown that keeps the request button disabled and labelled with the seconds left, and
     * records the remaining time in CurrentOnTick.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Under 5 seconds left is treated as finished: with 4000 ms left CurrentOnTick becomes
            // -1000, so leaving now does not save the countdown and the next screen clears the
            // code.
            if (millisUntilFinished < 5 * 1000) {
                CurrentOnTick = -1000;
            } else {
                CurrentOnTick = millisUntilFinished;
            }
            // Integer division truncates, so 42999 ms shows as 42 seconds.
            VerificationCodeButton.setText("请求验证码(" + millisUntilFinished / 1000 + "秒)");
            VerificationCodeButton.setClickable(false);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            VerificationCodeButton.setBackgroundResource(R.drawable.order_place_check_and_submit_finally_submit_button);
            VerificationCodeButton.setText("请求验证码");
            VerificationCodeButton.setClickable(true);
            // Expiry clears the stored code, so a code is only accepted within its countdown and a
            // new one must be requested afterwards.
            FrontSingleTon.getInstance().setPhoneNumberLoginVerificationCode(0);
        }
    }
}
