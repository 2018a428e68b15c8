// Stand-in for Aliyun real-person identity verification (com.alibaba.security.realidentity, not served; needs the
// camera and native liveness). No face is checked: each verification ends with the result a setting gives
// (RPVerify.setNextResult, for tests), by default AUDIT_NOT with code "-10" (the device cannot verify).
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPVerify {

    private static volatile RPResult nextResult = RPResult.AUDIT_NOT;
    private static volatile String nextCode = "-10";
    private static volatile String nextMsg = "device not supported";

    /** Setting (tests): how the next verification ends. */
    public static void setNextResult(RPResult result, String code, String msg) {
        nextResult = result;
        nextCode = code;
        nextMsg = msg;
    }

    public static void startByNative(Context context, String verifyToken, final RPEventListener listener) {
        final RPResult result = nextResult;
        final String code = nextCode;
        final String msg = nextMsg;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onFinish(result, code, msg);
            }
        });
    }
}
