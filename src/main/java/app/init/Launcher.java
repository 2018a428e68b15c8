package app.init;

import android.content.Context;

import app.router.RouteRequest;

/**
 * 启动器
 */
public interface Launcher extends Initializer{

    /**
     * 启动，结果通过 callback 返回
     */
    void start(Context context, RouteRequest request, Callback callback);
}
