package cn.alradex.alradex.base.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows short toasts: either at once through showToast, or built with Short, optionally given a
 * text colour and background, then shown with show.
 */
public class ToastUtil {

    private Toast mToast;

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public ToastUtil Short(Context context, CharSequence message) {
        mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        return this;
    }

    /**
     * @param messageColor colour of the text
     * @param background   drawable resource put behind the text
     */
    public ToastUtil setToastBackground(int messageColor, int background) {
        // Newer systems draw text toasts themselves and give no view to restyle.
        View view = mToast.getView();
        if (view != null) {
            view.setBackgroundResource(background);
            TextView message = (TextView) view.findViewById(android.R.id.message);
            if (message != null) {
                message.setTextColor(messageColor);
            }
        }
        return this;
    }

    public void show() {
        mToast.show();
    }
}
