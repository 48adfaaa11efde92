/*
 * Login screen that checks both fields are non-empty, hides the keyboard and starts
 * AlraDex.doLogin, keeping the returned future in mLoginFuture. On success it sends a broadcast
 * with ACTION and closes. On error it shows a toast and clears both fields. Starting a new attempt
 * cancels the stored one, and onDestroy cancels and drops any stored attempt. The toolbar's
 * navigation button and the register link both open RegisterActivity and close this screen.
 */
package cn.alradex.alradex.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.async.AsyncFuture;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;

public class LoginActivity extends AppCompatActivity {

    /**
     * Latest login attempt; replaced on each valid tap and cleared in onDestroy.
     */
    private AsyncFuture<Void> mLoginFuture;

    private String mUsername;
    private String mPassword;

    private EditText usernameET;
    private EditText passwordET;

    private ProgressDialog mProgressDialog;

    /**
     * Action of the broadcast sent after a successful login; receivers must filter on this exact
     * string.
     */
    public static final String ACTION = "Send.Message.To.Main";

    private ToastUtil toastUtil = new ToastUtil();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        //ToolBar
        Toolbar toolbar = (Toolbar) findViewById(R.id.login_page_toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is shown, but its click handler below opens RegisterActivity rather than
        // going back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setBackgroundColor(getResources().getColor(R.color.EndGreen));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                // finish removes this screen, so backing out of the register screen does not
                // return here.
                finish();
            }
        });

        usernameET = ((EditText) findViewById(R.id.username_EditText));
        passwordET = ((EditText) findViewById(R.id.password_EditText));

        //注册
        TextView GoRegisterTV = (TextView) findViewById(R.id.go_to_register_TV);
        // The underline flag makes the text look like a link.
        GoRegisterTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        GoRegisterTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                finish();
            }
        });

        //找回密码
        TextView FindPassWordTV = (TextView) findViewById(R.id.find_password_TV);
        FindPassWordTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        FindPassWordTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shows a not-yet-available message; no password recovery happens here.
                ToastUtil.showToast(LoginActivity.this , "功能暂未开放！");
            }
        });

        Button singInButton = (Button) findViewById(R.id.sign_in_button);
        singInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUsername = usernameET.getText().toString();
                mPassword = passwordET.getText().toString();
                // Only length is checked, so input made of spaces passes this test.
                if (mUsername != null && mUsername.length() > 0) {
                    if (mPassword != null && mPassword.length() > 0) {
                        // close the input method
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // Hiding uses the tapped button's window token and is skipped when the
                        // input method is not active.
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }

                        // Any earlier attempt still stored is cancelled, so mLoginFuture only ever
                        // tracks the newest request.
                        if (mLoginFuture != null) {
                            mLoginFuture.cancel(true);
                        }

                        mLoginFuture = AlraDex.doLogin(mUsername, mPassword);
                        mLoginFuture.attach(new AsyncResult<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                // The broadcast lets listening screens react to the login;
                                // finishing right after closes this screen.
                                Intent intent = new Intent(ACTION);
                                sendBroadcast(intent);
                                finish();

                            }

                            @Override
                            public void onError(Exception e) {
                                e.printStackTrace();
                                // The same message is shown for any exception, whatever its cause.
                                ToastUtil.showToast(LoginActivity.this , "用户名或者密码不正确！");
                                //清空用户名和密码中的内容
                                usernameET.setText("");
                                passwordET.setText("");

                            }
                        });


                    } else {
                        toastUtil.Short(LoginActivity.this , "密码不能为空！").setToastBackground(Color.WHITE , R.drawable.toast_radius).show();
                        // requestFocus only succeeds on a focusable view, and in touch mode it
                        // also needs focusableInTouchMode, hence both setters first.
                        passwordET.setFocusable(true);
                        passwordET.setFocusableInTouchMode(true);
                        passwordET.requestFocus();
                    }
                } else {
                    toastUtil.Short(LoginActivity.this , "用户名不能为空！").setToastBackground(Color.WHITE , R.drawable.toast_radius).show();
                    usernameET.setFocusable(true);
                    usernameET.setFocusableInTouchMode(true);
                    usernameET.requestFocus();
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling and then nulling the field leaves no stored attempt once the screen is
        // destroyed.
        if (mLoginFuture != null) {
            mLoginFuture.cancel(true);
            mLoginFuture = null;
        }
        super.onDestroy();
    }
}
