/*
 * Modal crash-reminder dialog using the PrivacyThemeDialog style and its own layout, which back
 * press and outside touches cannot dismiss.
 */
package cn.alradex.alradex.appcrash;

import android.app.Dialog;
import android.content.Context;

import cn.alradex.alradex.R;

/**
 * APP异常对话框
 */
public class AppCrashRemindDialog extends Dialog {

    public AppCrashRemindDialog(Context context) {
        super(context, R.style.PrivacyThemeDialog);
        setContentView(R.layout.app_crash_reminder_dialog_layout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
