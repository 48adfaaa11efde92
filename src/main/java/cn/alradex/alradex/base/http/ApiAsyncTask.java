/*
 * Bridges callback-style network work to the Future interface. Subclasses implement attach to
 * start their work, usually through execute, and report the outcome to the given AsyncResult with
 * postResponse, postError or postJson. Every Future method delegates to one Volley RequestFuture
 * created with the task. get attaches a callback that completes that future and then blocks on it.
 * execute sends requests through the shared queue in RequestQueueInstance, so that queue must be
 * created before any task runs.
 */
package cn.alradex.alradex.base.http;

import android.content.Context;

import cn.alradex.alradex.base.async.AsyncFuture;
import cn.alradex.alradex.base.async.AsyncResult;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 网络任务枢纽
 */
public abstract class ApiAsyncTask<V> implements AsyncFuture<V> {

    /**
     * With zero retries and a 30000 ms timeout, each request gets one attempt of up to 30 seconds,
     * and the backoff multiplier has no effect.
     */
    @SuppressWarnings("WeakerAccess")
    public static final int DEFAULT_TIMEOUT_MS = 30000;
    @SuppressWarnings("WeakerAccess")
    public static final int DEFAULT_MAX_RETRIES = 0;
    @SuppressWarnings("WeakerAccess")
    public static final int DEFAULT_BACKOFF_MULT = 0;

    protected Context mContext;

    /**
     * 当前执行的网络请求
     */
    protected Request<?> mHttpRequest;
    /**
     * Created once in the constructor and shared by every Future method and by execute.
     */
    protected RequestFuture<V> mHttpRequestFuture;

    protected ApiAsyncTask(Context context) {
        mHttpRequestFuture = RequestFuture.newFuture();
        mContext = context;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return mHttpRequestFuture.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return mHttpRequestFuture.isCancelled();
    }

    @Override
    public boolean isDone() {
        return mHttpRequestFuture.isDone();
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        // Each call to get runs attach again, so the work starts once per call. This callback
        // turns the result or error into completion of the RequestFuture that get then waits on.
        attach(new AsyncResult<V>() {
            @Override
            public void onSuccess(V result) {
                mHttpRequestFuture.onResponse(result);
            }

            @Override
            public void onError(Exception e) {
                // Wrapping the exception in VolleyError lets RequestFuture.get report the failure
                // as an ExecutionException with this cause.
                mHttpRequestFuture.onErrorResponse(new VolleyError(e));
            }
        });
        return mHttpRequestFuture.get();
    }

    @Override
    public V get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        attach(new AsyncResult<V>() {
            @Override
            public void onSuccess(V result) {
                mHttpRequestFuture.onResponse(result);
            }

            @Override
            public void onError(Exception e) {
                mHttpRequestFuture.onErrorResponse(new VolleyError(e));
            }
        });
        return mHttpRequestFuture.get(timeout, unit);
    }

    /**
     * @param result 异步任务返回结果包装
     */
    @Override
    public abstract void attach(AsyncResult<V> result);

    public Context getContext() {
        return mContext;
    }

    /**
     * 取消之前的请求，并把新的请求加入请求队列
     * @param httpRequest http请求句柄
     */
    protected void execute(Request<?> httpRequest) {
        // Executing the same request object again does not cancel it, but any other earlier
        // request is cancelled before it is replaced.
        if (mHttpRequest != null && mHttpRequest != httpRequest) {
            mHttpRequest.cancel();
        }

        mHttpRequest = httpRequest;
        // Binding the request lets cancel on the future also cancel the network request.
        mHttpRequestFuture.setRequest(mHttpRequest);
        mHttpRequest.setRetryPolicy(getRetryPolicy());
        // Throws a NullPointerException if RequestQueueInstance.createInstance was never called.
        RequestQueueInstance.getInstance().add(mHttpRequest);
    }

    protected void postResponse(AsyncResult<V> result, V data) {
        if (result != null) {
            result.onSuccess(data);
        }
    }

    protected void postError(AsyncResult<V> result, Exception e) {
        if (result != null) {
            result.onError(e);
        }
    }

    /**
     * Reads a reply body with Gson and posts it. A body that is not JSON is posted as a
     * ParseError; an empty body gives null, as Gson does.
     */
    protected void postJson(AsyncResult<V> result, String body, Class<V> type) {
        V parsed;
        try {
            parsed = new Gson().fromJson(body, type);
        } catch (JsonParseException e) {
            // JSON errors go to postError rather than being thrown, so the caller sees them
            // through onError.
            postError(result, new ParseError(e));
            return;
        }
        postResponse(result, parsed);
    }

    @SuppressWarnings("WeakerAccess")
    public static RetryPolicy getRetryPolicy() {
        return new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
    }
}
