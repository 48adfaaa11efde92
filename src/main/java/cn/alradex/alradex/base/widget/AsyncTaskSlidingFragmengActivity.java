/*
 * Base for screens built on the SlidingMenu library's SlidingFragmentActivity, adding the same
 * progress dialog, error handling and request tracking as the other async bases. onCreate creates
 * a dark spinner dialog and a DefaultErrorHandler bound to this activity. attachAsyncTaskResult
 * keeps one tracked future and cancels any earlier one. onDestroy cancels that future and
 * dismisses the dialog before the superclass teardown.
 */
package cn.alradex.alradex.base.widget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import cn.alradex.alradex.DefaultErrorHandler;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.async.AsyncFuture;
import cn.alradex.alradex.base.async.AsyncResult;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class AsyncTaskSlidingFragmengActivity extends SlidingFragmentActivity {

	protected DefaultErrorHandler mDefaultErrorHandler;
	protected AsyncFuture<?> mAsyncTaskFuture;
	private ProgressDialog mProgressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		createProgressDialog();
		mDefaultErrorHandler = new DefaultErrorHandler(this);
	}
	@Override
	protected void onDestroy()
	{
		cancelPrevAsyncFuture();
		if (mProgressDialog != null)
		{
			// dismiss is used here because the window is going away, while the show and hide
			// helpers keep the dialog for reuse.
			mProgressDialog.dismiss();
		}
            super.onDestroy();
	}
	
	private void createProgressDialog(){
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
		// Errors that arrive before onCreate has created the handler are dropped silently.
		if (mDefaultErrorHandler != null)
		{
			mDefaultErrorHandler.handleError(e);
		}
	}
	

}
