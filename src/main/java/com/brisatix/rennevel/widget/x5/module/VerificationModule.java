/*
 * Starts a verification flow from a web page and relays its outcome: a token becomes success data,
 * and an error message becomes a fail reply. sCloseNoTraceVerify closes the current verification
 * through the same VerifyManager and sends no reply.
 */
package com.brisatix.rennevel.widget.x5.module;

import com.brisatix.rennevel.widget.x5.bridge.H5JSBridgeCallback;
import com.brisatix.webview.module.H5BaseModule;

import app.bridge.annotation.JsBridgeMethod;
import app.bridge.core.BridgeResponder;
import app.verification.VerifyCallback;
import app.verification.VerifyManager;
import app.verification.VerifyResultCallback;
import app.webview.host.WebViewHost;

import org.json.JSONObject;

public class VerificationModule extends H5BaseModule {

    /**
     * 安全验证
     * appKey string业务标识
     * scene string场景标识
     * times number 1：无痕验证 2：滑块验证
     * title string滑块验证的标题
     */
    @JsBridgeMethod
    public static void sNoTraceVerify(WebViewHost container, JSONObject parmas, final BridgeResponder callback) {
        String appKey = parmas.optString("appKey");
        String scene = parmas.optString("scene");
        // optInt yields 0 when "times" is missing or not a number, which falls through to the fail
        // branch.
        int times = parmas.optInt("times");
        final String title = parmas.optString("title");
        if (times == 1) {
            // appKey and scene are used only on this path; title is used only by the slider.
            VerifyManager.getInstance().showVerify(container.getActivityCompact(), appKey, scene, new VerifyResultCallback() {
                @Override
                public void onError(int errorCode, String message) {
                    callback.sendResult(H5JSBridgeCallback.applyFail(message));
                }

                @Override
                public void onSuccess(String token) {
                    callback.sendResult(H5JSBridgeCallback.applySuccess(token));
                }
            });
        } else if (times == 2) {
            VerifyManager.getInstance().showSlideVerify(container.getActivityCompact(), title, new VerifyCallback() {
                @Override
                public void onError(int errorCode, String message) {
                    callback.sendResult(H5JSBridgeCallback.applyFail(message));
                }

                @Override
                public void onSuccess(String token) {
                    callback.sendResult(H5JSBridgeCallback.applySuccess(token));
                }
            });
        } else {
            // Any value other than 1 or 2, such as 0 or 3, fails with this message.
            callback.sendResult(H5JSBridgeCallback.applyFail("times必须为1或2"));
        }
    }

    @JsBridgeMethod
    public static void sCloseNoTraceVerify(WebViewHost container, JSONObject parmas, BridgeResponder callback) {
        // Closes the verification without sending a reply.
        VerifyManager.getInstance().closeVerify();
    }

    @Override
    public String moduleName() {
        return "verification";
    }
}
