/*
 * Base FragmentActivity that gives subclasses a ready-made progress spinner, default error
 * handling and tracking of a single request. The dialog and the DefaultErrorHandler are created in
 * onCreate, so helper calls made before that see null and do nothing. attachAsyncTaskResult
 * cancels the prior request and remembers the new future. onDestroy cancels that remembered future
 * and dismisses the dialog.
 */
package cn.alradex.alradex.base.widget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.alradex.alradex.DefaultErrorHandler;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.async.AsyncFuture;
import cn.alradex.alradex.base.async.AsyncResult;

public class AsyncTaskFragmentActivity extends FragmentActivity {

	protected DefaultErrorHandler mDefaultErrorHandler;
	protected AsyncFuture<?> mAsyncTaskFuture;
	private ProgressDialog mProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createProgressDialog();
		mDefaultErrorHandler = new DefaultErrorHandler(this);
	}
	@Override
	protected void onDestroy()
	{
		// Runs before the dialog is dismissed and before super.onDestroy, while the activity is
		// still intact.
		cancelPrevAsyncFuture();
		if (mProgressDialog != null)
		{
			mProgressDialog.dismiss();
		}
            super.onDestroy();
	}
	
	private void createProgressDialog(){
	     mProgressDialog = new ProgressDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
             mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
             mProgressDialog.setCancelable(true);
             // Touches outside do not close the spinner; the back key does, and that leaves the
             // tracked request uncancelled.
             mProgressDialog.setCanceledOnTouchOutside(false);
             String msg = getString(R.string.progress_message_wait);
              mProgressDialog.setMessage(msg);
	}
	protected ProgressDialog getProgressDialog() {
                    return mProgressDialog;
    }
	protected void showProgressDialog(){
	     if(mProgressDialog!=null){
	         mProgressDialog.show();
	     }
	}
	protected void hideProgressDialog(){
	     if(mProgressDialog!=null){
	         mProgressDialog.hide();
	     }
	}
	
	
	protected void cancelPrevAsyncFuture()
	{
		if (mAsyncTaskFuture != null)
		{
			mAsyncTaskFuture.cancel(true);
		}
	}

	protected <T> void attachAsyncTaskResult(AsyncFuture<T> future, AsyncResult<T> result)
	{
		cancelPrevAsyncFuture();
		mAsyncTaskFuture = future;
		future.attach(result);
	}

	protected void handleDefaultError(Exception e)
	{
		// Skipped when the handler does not exist yet, that is, before onCreate.
		if (mDefaultErrorHandler != null)
		{
			mDefaultErrorHandler.handleError(e);
		}
	}
}
