/*
 * Fragment version of the async base. Each instance owns a dark-themed spinner dialog, a
 * DefaultErrorHandler built on the host activity, and the most recently attached AsyncFuture.
 * onCreate sets up the dialog and the handler, subclasses send each request through
 * attachAsyncTaskResult, and onDestroy cancels the tracked future and dismisses the dialog.
 * Attaching a new future always cancels the previous one first.
 */
package cn.alradex.alradex.base.widget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.alradex.alradex.DefaultErrorHandler;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.async.AsyncFuture;
import cn.alradex.alradex.base.async.AsyncResult;

/**
 * 支持异步请求的和请求错误容错处理的Fragment基类
 */
public class AsyncTaskFragment extends Fragment
{
	protected DefaultErrorHandler mDefaultErrorHandler;
	protected AsyncFuture<?> mAsyncTaskFuture;
	private ProgressDialog mProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		createProgressDialog();
		// getActivity() serves as the host here because onCreate runs after the fragment is
		// attached; the dialog also uses it as its context.
		mDefaultErrorHandler = new DefaultErrorHandler(getActivity());
		
	}
	

	@Override
	public void onDestroy()
	{
		cancelPrevAsyncFuture();
		if (mProgressDialog != null)
		{
			mProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	private void createProgressDialog(){
	     mProgressDialog = new ProgressDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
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
	         // Hides rather than dismisses, so the same dialog can be shown again for the next
	         // request.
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
		// Without this cancel, replacing the field would leave the old request untracked, and
		// onDestroy could no longer cancel it.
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
