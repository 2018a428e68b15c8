package app.init;

import app.router.RouteRequest;

/**
 * 回调，用来返回启动结果
 */
public interface Callback {
    /**
     * 成功回调
     */
    void onSuccess(RouteRequest request);
    /**
     * 启动中断回调
     */
    void onInterrupt(Throwable e);
}
