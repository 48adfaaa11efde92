/*
 * Shows the account deletion warning and lets the user choose how to prove their identity before
 * deletion. The button opens a two-item dialog only when the terms checkbox is ticked. Item 0
 * opens the password check screen. Item 1 opens the phone check screen, tagged with the
 * delete-account verification type. Either choice also closes this screen, so going back does not
 * return to the warning.
 */
package cn.alradex.alradex.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;

public class DeleteWarningActivity extends AsyncTaskActivity {

    CheckBox checkBox;
    AppCompatButton appCompatButton;
    Toolbar toolbar;
    AlertDialog alertDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_your_account_warning_page);
        toolbar = (Toolbar) findViewById(R.id.delete_your_account_toolbar);
        toolbar.setTitle("删除我的账户");

        checkBox = findViewById(R.id.delete_my_account_checkbox);
        appCompatButton = findViewById(R.id.delete_my_account_button);
        // The order of these labels matters, because the dialog handler maps index 0 to the
        // password check and index 1 to the phone check.
        String[] items = new String[] { "通过登录密码验证身份", "通过注册电话验证身份" };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    Intent intent = new Intent(DeleteWarningActivity.this, DeleteAccountCheckByPassword.class);
                    startActivity(intent);
                    finish();
                } else if (which == 1) {
                    Intent intent = new Intent(DeleteWarningActivity.this, DoCheckWithPhoneActivity.class);
                    // Passes the delete-account value under the PHONE_VERIFICATION_CODE_TYPE key,
                    // so the phone screen knows which verification this is.
                    intent.putExtra(Const.PHONE_VERIFICATION_CODE_TYPE, Const.PHONE_VERIFICATION_DELETE_ACCOUNT);
                    startActivity(intent);
                    finish();
                }
            }
        });
        // The dialog is built once here and the same instance is shown on every valid click.
        alertDialog = builder.create();

        appCompatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox is read at click time, so unticking it after the dialog has closed
                // blocks the next attempt.
                if (checkBox.isChecked()) {
                    alertDialog.show();
                } else {
                    ToastUtil.showToast(DeleteWarningActivity.this, "请阅读并勾选：删除&注销用户的功能条款说明，然后进行下一步");
                }
            }
        });
    }
}
