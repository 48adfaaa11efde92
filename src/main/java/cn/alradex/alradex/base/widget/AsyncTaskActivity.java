/*
 * Base activity that gives subclasses one spinner progress dialog, one tracked AsyncFuture and a
 * DefaultErrorHandler. onCreate builds the dialog and the handler. Subclasses start a request,
 * pass its future and callback to attachAsyncTaskResult, and show or hide the dialog around it.
 * Attaching a new future cancels the one held before, and onDestroy cancels the held future and
 * dismisses the dialog before the framework teardown.
 */
package cn.alradex.alradex.base.widget;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.alradex.alradex.DefaultErrorHandler;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.async.AsyncFuture;
import cn.alradex.alradex.base.async.AsyncResult;

/**
 * 支持异步请求的和请求错误容错处理的Activity基类
 */
public class AsyncTaskActivity extends AppCompatActivity
{
	protected DefaultErrorHandler mDefaultErrorHandler;
	/**
	 * Holds only the latest attached future, because each earlier one is cancelled when it is
	 * replaced.
	 */
	protected AsyncFuture<?> mAsyncTaskFuture;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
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
			mProgressDialog.dismiss();
		}
            super.onDestroy();
	}

    private void createProgressDialog(){
	mProgressDialog = new ProgressDialog(this);
	mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	// The back key closes the dialog but outside touches do not; no cancel listener is set, so
	// closing it does not cancel mAsyncTaskFuture.
	mProgressDialog.setCancelable(true);
	mProgressDialog.setCanceledOnTouchOutside(false);
	String msg = getString(R.string.progress_message_wait);
	 mProgressDialog.setMessage(msg);
    }

    protected ProgressDialog getProgressDialog() {
	return mProgressDialog;
    }

    
    /**
     * Replaces the message and then shows the dialog; the default wait message is never restored,
     * so the no-argument overload keeps showing this text afterwards.
     */
    protected void showProgressDialog(String msg){
	if(mProgressDialog!=null){
	    mProgressDialog.setMessage(msg);
	    mProgressDialog.show();
	}
    }
    
    protected void showProgressDialog(){
	if(mProgressDialog!=null){
	    mProgressDialog.show();
	}
    }
    /**
     * hide keeps the dialog attached so it can be shown again; only onDestroy dismisses it.
     */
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
		// Cancels whatever request was attached before, so only the newest future is kept and
		// later cancelled by onDestroy.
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
