/*
 * Confirms the signed-in user's password before deleting their account. onCreate takes the current
 * user from BackgroundSingleTon and closes the screen if that user has no user name. The submit
 * button sends a login request with that name and the typed password, and only a successful login
 * leads to DoDeleteAccount, which calls the delete API with the user's bvin. Success broadcasts
 * DELETE_YOUR_ACCOUNT_AND_REFRESH_PAGE and closes the screen; either failure shows a toast and
 * leaves the screen open for another try.
 */
package cn.alradex.alradex.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.login.api.ApiDeleteUserAccount;
import cn.alradex.alradex.login.api.ApiLogin;
import cn.alradex.alradex.login.api.AppUser;

public class DeleteAccountCheckByPassword extends AsyncTaskActivity {

    private EditText PasswordEditText;
    private AppCompatButton SubmitButton;
    private Toolbar toolbar;
    /**
     * Read once in onCreate and shared by the login check and the delete call, so both act on the
     * same user.
     */
    AppUser CurrentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_account_check_user_validation_by_password);
        PasswordEditText = (EditText) findViewById(R.id.delete_account_check_by_password_edit_text);
        SubmitButton = (AppCompatButton) findViewById(R.id.delete_account_check_by_password_submit_button);

        CurrentUser = BackgroundSingleTon.getInstance().getCurrentUser();

        // finish() does not return from onCreate, so the toolbar and button setup below still run;
        // the activity closes only after onCreate ends.
        if (CurrentUser == null || CurrentUser.getUserName() == null || CurrentUser.getUserName().length() <= 0) {
            ToastUtil.showToast(this, "用户登录信息有误，请退出重新登录！");
            finish();
        }

        toolbar = (Toolbar) findViewById(R.id.delete_account_check_by_password_toolbar);
        toolbar.setTitle("密码验证删除用户");

        SubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String PasswordText = PasswordEditText.getText().toString();
                // An empty field shows a prompt and sends no request at all.
                if (PasswordText != null && PasswordText.length() > 0) {

                    // The login call serves only as a password check. Its response body is
                    // ignored, and any successful reply counts as verified.
                    attachAsyncTaskResult(new ApiLogin(DeleteAccountCheckByPassword.this, CurrentUser.getUserName(), PasswordText),
                            new AsyncResult<ApiLogin.Response>() {
                                @Override
                                public void onSuccess(ApiLogin.Response response) {
                                    DoDeleteAccount();
                                }

                                @Override
                                public void onError(Exception error) {
                                    // The field is made focusable before requestFocus, because
                                    // requestFocus has no effect on a view that cannot take focus;
                                    // this puts the cursor back for retyping.
                                    PasswordEditText.setFocusable(true);
                                    PasswordEditText.setFocusableInTouchMode(true);
                                    PasswordEditText.requestFocus();
                                    ToastUtil.showToast(DeleteAccountCheckByPassword.this, "您输入的密码不正确！无法执行操作！");
                                }
                            });
                } else {
                    ToastUtil.showToast(DeleteAccountCheckByPassword.this, "为验证用户身份，请您输入登录密码！");
                }

            }
        });

    }
    private void DoDeleteAccount() {
        // Runs only from the login success callback, so the account is never deleted without a
        // verified password.
        attachAsyncTaskResult(new ApiDeleteUserAccount(this, CurrentUser.getBvin()),
                new AsyncResult<ApiDeleteUserAccount.Response>() {
                    @Override
                    public void onSuccess(ApiDeleteUserAccount.Response response) {
                        Intent intent = new Intent(Const.DELETE_YOUR_ACCOUNT_AND_REFRESH_PAGE);
                        // The broadcast lets components registered for this action react to the
                        // deletion before this screen closes.
                        sendBroadcast(intent);
                        finish();
                    }

                    @Override
                    public void onError(Exception error) {
                        // On failure the activity stays open and nothing is broadcast.
                        ToastUtil.showToast(DeleteAccountCheckByPassword.this, "删除账户出现后台错误，请重新登录，稍后再试！");
                    }
                }
        );
    }

}
