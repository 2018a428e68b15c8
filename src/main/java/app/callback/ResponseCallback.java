package app.callback;

/**
 * 处理异步请求回来的逻辑
 */
public interface ResponseCallback {

    /**
     * 任务执行错误
     *
     * @param e 发生的错误
     */
    void onError(Throwable e);

    /**
     * 通知当前任务已经取消掉
     */
    void onCancel();
}
