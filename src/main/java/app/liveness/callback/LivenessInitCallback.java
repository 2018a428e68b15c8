package app.liveness.callback;

import liveness.detector.LivenessResultListener;

import liveness.prestart.PrestartCallback;

/**
 * 活体控制接口
 */
public interface LivenessInitCallback extends LivenessResultListener, PrestartCallback {
    /**
     * 活体探测SDK和图片预检测SDK初始化成功回调接口
     */
    void onInitializeSucc();

    /**
     * 活体探测SDK和图片预检测SDK初始化失败回调接口
     *
     * @param throwable 相应错误
     */
    void onInitializeFail(Throwable throwable);
}
