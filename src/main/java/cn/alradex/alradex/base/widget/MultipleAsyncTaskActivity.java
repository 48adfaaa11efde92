/*
 * Base activity that can run several requests at once. Every future passed to
 * attachAsyncTaskResult is kept in a list, and adding one cancels none of the others. onCreate
 * builds the dark spinner dialog, the list, and the error handler from the overridable
 * createErrorHandler. onResume and onPause forward to the handler, and onDestroy cancels every
 * listed future, dismisses the dialog and drops the handler.
 */
package cn.alradex.alradex.base.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import cn.alradex.alradex.DefaultErrorHandler;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.async.AsyncFuture;
import cn.alradex.alradex.base.async.AsyncResult;

import java.util.ArrayList;
import java.util.List;

public class MultipleAsyncTaskActivity extends Activity {

    protected DefaultErrorHandler mDefaultErrorHandler;
    protected List<AsyncFuture<?>> mAsyncTaskFutureList;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createProgressDialog();
        mAsyncTaskFutureList = new ArrayList<>();
        mDefaultErrorHandler = createErrorHandler();
    }

    @Override
    protected void onDestroy() {
        cancelAllAsyncFutures();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // After this, handleDefaultError ignores late errors because of its null check.
        mDefaultErrorHandler = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on onCreate having set the handler, which is cleared only in onDestroy.
        mDefaultErrorHandler.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDefaultErrorHandler.onPause();
    }

    private void createProgressDialog() {
        mProgressDialog = new ProgressDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        String msg = getString(R.string.progress_message_wait);
        mProgressDialog.setMessage(msg);
    }

    protected ProgressDialog getProgressDialog() {
        return mProgressDialog;
    }

    protected void showProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
    }

    protected void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.hide();
        }
    }

    protected DefaultErrorHandler createErrorHandler() {
        return new DefaultErrorHandler(getApplicationContext());
    }

    /**
     * Null entries are skipped, and the list is emptied afterwards, so a second call finds nothing
     * to cancel.
     */
    protected void cancelAllAsyncFutures() {
        for (AsyncFuture<?> future : mAsyncTaskFutureList) {
            if (future != null) {
                future.cancel(true);
            }
        }
        mAsyncTaskFutureList.clear();
    }

    protected <T> void attachAsyncTaskResult(AsyncFuture<T> future, AsyncResult<T> result) {
        // Finished futures stay in the list until cancelAllAsyncFutures runs.
        mAsyncTaskFutureList.add(future);
        future.attach(result);
    }

    protected void handleDefaultError(Exception e) {
        if (mDefaultErrorHandler != null) {
            mDefaultErrorHandler.handleError(e);
        }
    }
}
