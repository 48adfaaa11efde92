/*
 * An AsyncFutureAdapter with both type arguments set to V, wrapping an AsyncFuture.
 */
package cn.alradex.alradex.base.async;

public abstract class AsyncFutureHandler<V> extends AsyncFutureAdapter<V, V> {
    public AsyncFutureHandler(AsyncFuture<V> asyncFuture) {
        super(asyncFuture);
    }
}
