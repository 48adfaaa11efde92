/*
 * Failed future that returns an error through the AsyncFuture interface without running any work.
 * It always reports done and never cancelled, and both get methods wrap the stored exception.
 */
package cn.alradex.alradex.base.async;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * A future that has already failed: attach delivers the exception to onError at once.
 */
public class AsyncError<V> implements AsyncFuture<V> {

    private final Exception mException;

    public AsyncError(Exception exception) {
        mException = exception;
    }

    @Override
    public void attach(AsyncResult<V> result) {
        // Runs on the thread that calls attach, so onError fires before attach returns.
        result.onError(mException);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // There is no work left to stop, so cancelling always reports failure.
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public V get() throws ExecutionException {
        throw new ExecutionException(mException);
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws ExecutionException {
        throw new ExecutionException(mException);
    }
}
