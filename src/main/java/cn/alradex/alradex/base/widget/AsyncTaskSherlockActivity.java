/*
 * Base AppCompatActivity with a dark spinner dialog, one tracked AsyncFuture and an error handler
 * that subclasses may replace. onCreate builds the dialog, then gets the handler from
 * createErrorHandler, which by default binds it to the application context rather than the
 * activity. Each new request goes through attachAsyncTaskResult, which cancels the previous future
 * before storing the new one. onDestroy cancels the stored future and dismisses the dialog.
 */
package cn.alradex.alradex.base.widget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.alradex.alradex.DefaultErrorHandler;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.async.AsyncFuture;
import cn.alradex.alradex.base.async.AsyncResult;

public class AsyncTaskSherlockActivity extends AppCompatActivity
{
	protected DefaultErrorHandler mDefaultErrorHandler;
	protected AsyncFuture<?> mAsyncTaskFuture;

	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		createProgressDialog();
		// Goes through an overridable factory so a subclass can supply its own handler; the
		// override runs inside super.onCreate, before the subclass's own code that follows it.
		mDefaultErrorHandler = createErrorHandler();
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

	protected ProgressDialog getProgressDialog()
	{
		return mProgressDialog;
	}

	protected void showProgressDialog()
	{
		if (mProgressDialog != null)
		{
			mProgressDialog.show();
		}
	}
	protected void hideProgressDialog()
	{
		if (mProgressDialog != null)
		{
			mProgressDialog.hide();
		}
	}

	/**
	 * The handler's context is the application context, which outlives this activity.
	 */
	protected DefaultErrorHandler createErrorHandler()
	{
		return new DefaultErrorHandler(getApplicationContext());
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
		// Only one future is held, so cancelling here is what lets the single cancel in onDestroy
		// cover every request.
		cancelPrevAsyncFuture();
		mAsyncTaskFuture = future;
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
