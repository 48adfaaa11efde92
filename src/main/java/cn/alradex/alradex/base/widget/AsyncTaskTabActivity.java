/*
 * Base for the legacy TabActivity with a dark spinner dialog, a DefaultErrorHandler bound to this
 * activity, and tracking of one pending AsyncFuture. Subclasses hand each request's future and
 * callback to attachAsyncTaskResult, which cancels whatever was attached before.
 * showProgressDialog and hideProgressDialog toggle the shared dialog, which stays reusable until
 * onDestroy dismisses it. onDestroy also cancels the tracked future before calling the superclass.
 */
package cn.alradex.alradex.base.widget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.os.Bundle;

import cn.alradex.alradex.DefaultErrorHandler;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.async.AsyncFuture;
import cn.alradex.alradex.base.async.AsyncResult;

public class AsyncTaskTabActivity extends TabActivity {

	protected DefaultErrorHandler mDefaultErrorHandler;
	protected AsyncFuture<?> mAsyncTaskFuture;
	private ProgressDialog mProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Created right after super.onCreate, so the helpers below have a dialog for the rest of
		// the activity's life.
		createProgressDialog();
		mDefaultErrorHandler = new DefaultErrorHandler(this);
	}

	@Override
	protected void onDestroy()
	{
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
		// The callback is attached only after the old request has been cancelled and the new
		// future recorded.
		future.attach(result);
	}

	protected void handleDefaultError(Exception e)
	{
		if (mDefaultErrorHandler != null)
		{
			mDefaultErrorHandler.handleError(e);
		}
	}
}
