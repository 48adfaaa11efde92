/*
 * Screen for changing the registered mobile number of the cached app user. A submit click checks
 * the typed number against a pattern, and only if it matches sends it with the user's name through
 * ApiChangeRegisterPhoneNumber. The user comes from AlraDex.getCachedAppUser, not the background
 * singleton used by the password screen. The server reply or error is shown as a toast and the
 * screen then closes.
 */
package cn.alradex.alradex.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.login.api.ApiChangeRegisterPhoneNumber;
import cn.alradex.alradex.login.api.AppUser;

public class ModifyRegisterPhoneActivity extends AsyncTaskActivity {
    private EditText PhoneNumberEditText;
    private AppCompatButton SubmitButton;
    private Toolbar toolbar;
    /**
     * Read in onCreate; its user name, not its bvin, keys the phone update.
     */
    private AppUser CurrentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_register_cell_phone_number);
        CurrentUser = AlraDex.getCachedAppUser();
        if (CurrentUser == null) {
            ToastUtil.showToast(this, "用户登录信息有误，请退出重新登录！");
            finish();
        }
        toolbar = findViewById(R.id.modify_register_cell_phone_number_toolbar);
        toolbar.setTitle("修改注册手机号");
        PhoneNumberEditText = findViewById(R.id.modify_register_cell_phone_number_edit_text);
        SubmitButton = findViewById(R.id.modify_register_cell_phone_number_submit_button);
        SubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckPhoneNumber()) {
                    String phone = PhoneNumberEditText.getText().toString();
                    DoModifyPhoneNumber(phone);
                }

            }
        });
    }

    /**
     * The whole text must match: 11 digits, starting with 1, second digit 3 to 9. "13812345678"
     * passes, while "12812345678" and "1381234567" fail. On failure it shows a toast and moves
     * focus to the field.
     */
    private boolean CheckPhoneNumber() {
        String phone = PhoneNumberEditText.getText().toString();
        boolean isFinishInput = true;
        if (!phone.matches("[1][3456789][0-9]{9}")) {
            isFinishInput = false;
            ToastUtil.showToast(this, "请输入正确的手机号码！");
            PhoneNumberEditText.setFocusable(true);
            PhoneNumberEditText.setFocusableInTouchMode(true);
            PhoneNumberEditText.requestFocus();
        }

        return isFinishInput;
    }

    /**
     * Only the exact message "User Update OK" counts as success. Other messages and a null result
     * share one toast, while a request error gets a separate one.
     */
    private void DoModifyPhoneNumber(String newnumber) {
        String UserName;
        UserName = CurrentUser.getUserName();
        attachAsyncTaskResult(
                new ApiChangeRegisterPhoneNumber(ModifyRegisterPhoneActivity.this,UserName,newnumber),
                new AsyncResult<ApiChangeRegisterPhoneNumber.Response>(){
                    @Override
                    public void onSuccess(ApiChangeRegisterPhoneNumber.Response result) {
                        if (result != null) {
                            if (result.message.equals("User Update OK")) {
                                ToastUtil.showToast(ModifyRegisterPhoneActivity.this, "修改注册电话成功！");
                            }else {
                                ToastUtil.showToast(ModifyRegisterPhoneActivity.this, "修改注册电话发生未知错误！");
                            }
                        } else {
                            ToastUtil.showToast(ModifyRegisterPhoneActivity.this, "修改注册电话发生未知错误！");
                        }
                        ModifyRegisterPhoneActivity.this.finish();

                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtil.showToast(ModifyRegisterPhoneActivity.this, "修改注册电话号码失败！");
                        ModifyRegisterPhoneActivity.this.finish();
                    }
                }
        );
    }
}
