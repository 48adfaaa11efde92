package cn.alradex.alradex.base.async;

/**
 * 接收异步任务结果
 */
public abstract class AsyncResult<T> {
    /**
     * 取消时回调，默认不做处理
     */
    public void onCancel() {

    }

    /**
     * 具体任务处理进度，默认不做处理
     */
    public void onProgress(int proportion) {

    }

    /**
     * 异步操作失败
     * @param e 异常
     */
    public abstract void onError(Exception e);

    /**
     * 异步操作结果
     */
    public abstract void onSuccess(T result);
}
