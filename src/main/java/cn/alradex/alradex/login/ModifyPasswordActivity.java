/*
 * Screen that lets the current user set a new password. It reads the user from the background
 * singleton, and on submit checks the two typed entries in a fixed order: length, then
 * digit-and-letter, then whether they match. A failed check shows a toast, refocuses the first
 * field and stops. Only when all pass is the password sent through ApiModifyPassword via
 * attachAsyncTaskResult, and the screen closes after showing the server's outcome.
 */
package cn.alradex.alradex.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.login.api.ApiModifyPassword;
import cn.alradex.alradex.login.api.AppUser;

public class ModifyPasswordActivity extends AsyncTaskActivity {
    /**
     * The first field holds the new password and the second its repeat; every validation error
     * refocuses only the first one.
     */
    EditText FirstInput, AgainInput;
    /**
     * Set once in onCreate; its bvin identifies the account in the request built by
     * DoModifyPassword.
     */
    AppUser CurrentUser;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_password_activity_layout);
        toolbar = findViewById(R.id.modify_password_toolbar);
        toolbar.setTitle("修改登录密码");
        CurrentUser = BackgroundSingleTon.getInstance().getCurrentUser();
        if (CurrentUser == null) {
            ToastUtil.showToast(this, "用户登录信息有误，请退出重新登录！");
            this.finish();
        }
        FirstInput = findViewById(R.id.modify_password_username_edit_text);
        AgainInput = findViewById(R.id.modify_password_the_password_edit_text);
        AppCompatButton SubmitButton = findViewById(R.id.modify_password_submit_button);
        SubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String first = FirstInput.getText().toString();
                String again = AgainInput.getText().toString();
                // Rejects lengths of 7 or fewer, so "abcd1234" (8 characters) passes this check
                // while "abc1234" does not.
                if ((first == null)||(first.length()<=7)) {
                    ToastUtil.showToast(ModifyPasswordActivity.this, "密码长度必须大于8位！");
                    FirstInput.setFocusable(true);
                    FirstInput.setFocusableInTouchMode(true);
                    FirstInput.requestFocus();
                    return;
                }
                if (!HasNumberAndLetter(first)) {
                    ToastUtil.showToast(ModifyPasswordActivity.this, "密码必须同时包含字母和数字！");
                    FirstInput.setFocusable(true);
                    FirstInput.setFocusableInTouchMode(true);
                    FirstInput.requestFocus();
                    return;
                }
                // Equality is checked last, so a mismatch is only reported once the first entry
                // already meets both rules.
                if (first.equals(again)) {
                    DoModifyPassword(first);
                } else {
                    ToastUtil.showToast(ModifyPasswordActivity.this, "两次输入的密码不一致！");
                    FirstInput.setFocusable(true);
                    FirstInput.setFocusableInTouchMode(true);
                    FirstInput.requestFocus();
                }
            }
        });
    }

    /**
     * Success means the server message equals "User Update OK" exactly; any other message, a null
     * result or a request error ends with a failure toast, and every path closes the screen.
     */
    private void DoModifyPassword(String newpassword) {
        attachAsyncTaskResult(
                new ApiModifyPassword(ModifyPasswordActivity.this, CurrentUser.getBvin(), newpassword),
                new AsyncResult<ApiModifyPassword.Response>() {
                    @Override
                    public void onSuccess(ApiModifyPassword.Response result) {
                        if (result != null) {
                            if (result.message.equals("User Update OK")) {
                                ToastUtil.showToast(ModifyPasswordActivity.this, "修改密码成功！");
                            } else {
                                ToastUtil.showToast(ModifyPasswordActivity.this, "修改密码失败！");
                            }
                        } else {
                            ToastUtil.showToast(ModifyPasswordActivity.this, "修改密码出现未知错误！");
                        }
                        ModifyPasswordActivity.this.finish();
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtil.showToast(ModifyPasswordActivity.this, "修改密码失败！");
                        ModifyPasswordActivity.this.finish();
                    }
                }
        );
    }
    private boolean HasNumberAndLetter(String password)
    {
        boolean Result_number, Result_letter;
        Result_number = false;
        Result_letter = false;
        // Scans every character and needs at least one digit and one letter: "abcdefgh" gives
        // false, "abcd1234" gives true. Character.isLetter also counts non-Latin letters.
        for (int i = 0; i < password.length(); i++)
        {
            if (Character.isDigit(password.charAt(i)))
            {
                Result_number = true;
            }
            if (Character.isLetter(password.charAt(i)))
            {
                Result_letter = true;
            }
        }
        return Result_number & Result_letter;
    }

}
