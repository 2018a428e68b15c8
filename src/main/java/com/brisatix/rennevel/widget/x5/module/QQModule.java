/*
 * Shares to QQ. The whole param object is mapped onto a QQShareBean through Gson, and a
 * ShareCallback is registered under the container's instance id before the share starts. Each
 * outcome sends one reply and removes every callback under that id. Cancel is reported as success,
 * the same as completion.
 */
package com.brisatix.rennevel.widget.x5.module;

import com.tencent.tauth.UiError;
import com.brisatix.rennevel.qq.model.QQShareBean;
import com.brisatix.rennevel.widget.x5.bridge.H5JSBridgeCallback;
import com.brisatix.webview.module.H5BaseModule;

import app.qqshare.QQShareManager;
import app.json.GsonHelper;
import app.bridge.annotation.JsBridgeMethod;
import app.bridge.core.BridgeResponder;
import app.webview.host.WebViewHost;

import org.json.JSONObject;

public class QQModule extends H5BaseModule {

    @JsBridgeMethod
    public static void sQQShare(final WebViewHost container, JSONObject param, final BridgeResponder callback) {


        final String port = container.getInstanceId();
        final QQShareBean bean = GsonHelper.fromJson(param.toString(), QQShareBean.class);


        // The callback is added before shareToQQ so a result that arrives during the share finds
        // it.
        QQShareManager.getInstance().addCallback(port, new QQShareManager.ShareCallback() {
            @Override
            public void onCancel() {
                callback.sendResult(H5JSBridgeCallback.applySuccess());
                QQShareManager.getInstance().removeAll(port);

            }

            @Override
            public void onComplete(Object o) {
                callback.sendResult(H5JSBridgeCallback.applySuccess());
                QQShareManager.getInstance().removeAll(port);

            }

            @Override
            public void onError(UiError uiError) {

                // Errors are sent as raw text from uiError.errorMessage, not wrapped as a fail
                // result.
                callback.replyRaw(uiError.errorMessage);
                QQShareManager.getInstance().removeAll(port);

            }

        });
        QQShareManager.getInstance().shareToQQ(container.getActivityCompact(), bean, port);
    }
}
