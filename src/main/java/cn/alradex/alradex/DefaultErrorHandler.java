/*
 * Shows an exception to the user as a toast. A Fault's message is shown as it is, and any other
 * exception shows its own message, or a default string resource when it has none.
 */
package cn.alradex.alradex;

import android.content.Context;

import cn.alradex.alradex.base.utils.ToastUtil;

/**
 * This class provides default handlers for activity error handling.
 */
public class DefaultErrorHandler {
    private Context mContext = null;

    public DefaultErrorHandler(Context context) {
        mContext = context;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void handleError(Exception exception) {

        // handle fault
        if (exception instanceof Fault) {
            Fault fault = (Fault) exception;
            handleFault(fault);
        }
        // handle exception
        else {
            handleException(exception);
        }
    }

    protected void handleFault(Fault fault) {
        ToastUtil.showToast(mContext, fault.getMessage());
    }

    /**
     * A null or empty message falls back to R.string.default_error_msg, so new Exception() shows
     * the default text.
     */
    protected void handleException(Exception exception) {
        String errorMsg = mContext.getString(R.string.default_error_msg);

        String message = exception.getMessage();
        ToastUtil.showToast(mContext, (message == null || message.isEmpty()) ? errorMsg : message);
    }
}
