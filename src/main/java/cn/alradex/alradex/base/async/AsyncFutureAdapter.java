/*
 * Turns an AsyncFuture of R into one of V. Subclasses supply adapt, and both the callback path
 * (attach) and the blocking path (get) pass each result through it. Cancel, progress and error
 * events are forwarded unchanged. cancel, isCancelled and isDone are delegated, so the adapter
 * holds no state beyond the wrapped future.
 */
package cn.alradex.alradex.base.async;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Wraps a future of type R and hands its result on as type V through adapt. An exception thrown by
 * adapt reaches the caller through onError, like an error of the wrapped future.
 */
public abstract class AsyncFutureAdapter<V, R> implements AsyncFuture<V> {

    private final AsyncFuture<R> mAsyncFuture;

    public AsyncFutureAdapter(AsyncFuture<R> asyncFuture) {
        mAsyncFuture = asyncFuture;
    }

    /**
     * Called once for each delivered result: once per attach callback and once per get call. It
     * may therefore run more than once for the same value.
     */
    public abstract V adapt(R result) throws Exception;

    @Override
    public void attach(final AsyncResult<V> result) {
        mAsyncFuture.attach(new AsyncResult<R>() {
            @Override
            public void onCancel() {
                result.onCancel();
            }

            @Override
            public void onProgress(int proportion) {
                result.onProgress(proportion);
            }

            @Override
            public void onError(Exception e) {
                result.onError(e);
            }

            @Override
            public void onSuccess(R r) {
                V v;
                try {
                    // Runs on whatever thread the wrapped future uses to call onSuccess.
                    v = adapt(r);
                } catch (Exception e) {
                    result.onError(e);
                    // Returning here stops onSuccess from also firing after onError, so the
                    // listener sees exactly one outcome.
                    return;
                }
                result.onSuccess(v);
            }
        });
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return mAsyncFuture.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return mAsyncFuture.isCancelled();
    }

    @Override
    public boolean isDone() {
        return mAsyncFuture.isDone();
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        // Blocks in the wrapped get. An InterruptedException or ExecutionException from it
        // propagates before adapt is tried.
        return adaptOrThrow(mAsyncFuture.get());
    }

    @Override
    public V get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return adaptOrThrow(mAsyncFuture.get(timeout, unit));
    }

    /**
     * Wrapping the exception in ExecutionException makes a failed conversion look, to callers of
     * get, like a failure of the computation itself.
     */
    private V adaptOrThrow(R r) throws ExecutionException {
        try {
            return adapt(r);
        } catch (Exception e) {
            throw new ExecutionException(e);
        }
    }
}
