/*
 * Settings screen that wires a logout row, a quit row and two switches to handlers. onCreate
 * inflates the layout, looks up the views by id and registers the activity itself as click
 * listener. onClick then tells the controls apart by comparing the clicked view with the stored
 * fields. Both switches start checked and only show a toast when toggled; their state is not
 * stored anywhere.
 */
package cn.alradex.alradex.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;

/**
 *
 * 设置页
 *
 */

public class AppSettingPage extends AsyncTaskActivity implements View.OnClickListener {
    private TextView LogoutTextView;
    private ImageView LogoutImageView;
    private TextView QuitAppTextView;
    private ImageView QuitAppImageView;

    private SwitchCompat ShortMessageSwitchCompat;
    private SwitchCompat PushMessageSwitchCompat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_setting_page);

        LogoutTextView = findViewById(R.id.setting_page_logout_text_view);
        LogoutImageView = findViewById(R.id.setting_page_logout_img);
        QuitAppTextView = findViewById(R.id.setting_page_quit_app_text_view);
        QuitAppImageView = findViewById(R.id.setting_page_quit_app_img);
        LogoutTextView.setOnClickListener(this);
        LogoutImageView.setOnClickListener(this);
        QuitAppTextView.setOnClickListener(this);
        QuitAppImageView.setOnClickListener(this);

        ShortMessageSwitchCompat = findViewById(R.id.setting_page_short_msg_switch_button);
        PushMessageSwitchCompat = findViewById(R.id.setting_page_push_msg_switch_button);

        // setChecked runs before the listener is attached, so setting the initial state shows no
        // toast.
        ShortMessageSwitchCompat.setChecked(true);
        ShortMessageSwitchCompat.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked){
                            ToastUtil.showToast(AppSettingPage.this, "开启系统短消息");
                        }else{
                            ToastUtil.showToast(AppSettingPage.this, "关闭系统短消息");
                        }
                    }
                }
        );

        PushMessageSwitchCompat.setChecked(true);
        PushMessageSwitchCompat.setOnCheckedChangeListener(
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        ToastUtil.showToast(AppSettingPage.this, "开启定向推送");
                    }else{
                        ToastUtil.showToast(AppSettingPage.this, "关闭定向推送");
                    }
                }
            }
        );

    }

    @Override
    public void onClick(View v) {
        // The text and icon of a row act as one control, because either reference leads into the
        // same branch.
        if (v == LogoutTextView || v == LogoutImageView){
            // Without a cached user there is no session to end, so only a toast is shown and the
            // screen stays open.
            if (AlraDex.getCachedAppUser() != null){
                // The logout work is left to whatever receives Const.LOGOUT_BROADCAST_; this
                // screen only sends the broadcast and closes.
                Intent LogoutBroadCastIntent = new Intent(Const.LOGOUT_BROADCAST_);
                sendBroadcast(LogoutBroadCastIntent);
                this.finish();
            }else{
                ToastUtil.showToast(AppSettingPage.this, "您未登录");
            }
        }else if (v == QuitAppTextView || v == QuitAppImageView)
        {
            //主程序退到后台
            Intent home = new Intent(Intent.ACTION_MAIN);
            // Starting the home launcher first moves the app to the background, so the user lands
            // on the home screen when the process is killed.
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // killProcess runs right after this call and ends the process at once.
            startActivity(home);

            // 系统结束这个进程
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
