/*
 * Extends Future with attach, which hands its outcome to an AsyncResult.
 */
package cn.alradex.alradex.base.async;

import java.util.concurrent.Future;

public interface AsyncFuture<V> extends Future<V> {
    void attach(AsyncResult<V> result);
}
