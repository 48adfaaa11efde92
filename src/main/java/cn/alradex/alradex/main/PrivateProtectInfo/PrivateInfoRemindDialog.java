/*
 * Modal dialog built from the privacy dialog theme and the reminder layout. Neither the back key
 * nor a touch outside dismisses it, so only code can close it.
 */
package cn.alradex.alradex.main.PrivateProtectInfo;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.widget.AppCompatButton;

import cn.alradex.alradex.R;

public class PrivateInfoRemindDialog extends Dialog {
    /**
     * 同意用户隐私条款
     */
    private AppCompatButton AgreeButton;
    /**
     * 不同意用户隐私条款
     */
    private AppCompatButton DisagreeButton;

    public PrivateInfoRemindDialog(Context context) {
        super(context, R.style.PrivacyThemeDialog);
        setContentView(R.layout.private_reminder_dialog_layout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
