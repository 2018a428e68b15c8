/*
 * Exposes the WeChat pay and share actions to web pages under the "wechat" bridge module, through
 * static @JsBridgeMethod methods. Each method maps the JSON argument to a request object with Gson
 * and registers the responder's port with the web container's controller under "OnPay" or
 * "OnShare". It then starts the action through the PayAppChecker singleton. Only payment checks
 * first whether WeChat is installed.
 */
package com.brisatix.rennevel.widget.x5.module;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.widget.x5.bridge.H5JSBridgeCallback;
import com.brisatix.webview.module.H5BaseModule;
import com.brisatix.wechat.Share;
import com.brisatix.wechat.WapPayRequest;

import app.json.GsonHelper;
import app.bridge.annotation.JsBridgeMethod;
import app.bridge.core.BridgeResponder;
import app.webview.host.WebViewHost;
import app.pay.PayAppChecker;

import org.json.JSONObject;

public class WechatModule extends H5BaseModule {
    @Override
    public String moduleName() {
        return "wechat";
    }

    @JsBridgeMethod
    public static void wWxPay(WebViewHost webViewHost, JSONObject json, final BridgeResponder responder) {
        // When WeChat is missing, the failure is answered at once and nothing is registered.
        // Otherwise the result comes back later through the port registered under "OnPay".
        if (PayAppChecker.getInstance().isWxInstalled()) {
            // The port is registered before the pay call, so the controller already holds it when
            // the outcome is reported.
            webViewHost.getWebContainer().getController().registerCallback("OnPay", responder.getPort());
            PayAppChecker.getInstance().payByWx(GsonHelper.fromJson(json.toString(), WapPayRequest.class));
        } else {
            responder.sendResult(
                    H5JSBridgeCallback.applyFail("未安装微信", false));
        }
    }

    @JsBridgeMethod
    public static void wShareWx(WebViewHost webViewHost, JSONObject json, final BridgeResponder responder) {
        // Plain share: the whole JSON is mapped to Share, with no thumbnail and no installed
        // check.
        Share share = GsonHelper.fromJson(json.toString(), Share.class);
        webViewHost.getWebContainer().getController().registerCallback("OnShare", responder.getPort());
        PayAppChecker.getInstance().shareToWx(share);
    }

    @JsBridgeMethod
    public static void wShareWxSession(WebViewHost webViewHost, JSONObject json, final BridgeResponder responder) {
        Share.Params params = GsonHelper.fromJson(json.toString(), Share.Params.class);
        // Session and timeline shares both attach the app's launcher icon, decoded from resources,
        // as the thumbnail. Only the share target differs between them.
        Bitmap thumb = BitmapFactory.decodeResource(webViewHost.getContext().getResources(), R.mipmap.ic_launcher);
        webViewHost.getWebContainer().getController().registerCallback("OnShare", responder.getPort());
        PayAppChecker.getInstance().shareToSession(params, thumb);
    }

    @JsBridgeMethod
    public static void wShareWxTimeline(WebViewHost webViewHost, JSONObject json, final BridgeResponder responder) {
        Share.Params params = GsonHelper.fromJson(json.toString(), Share.Params.class);
        Bitmap thumb = BitmapFactory.decodeResource(webViewHost.getContext().getResources(), R.mipmap.ic_launcher);
        webViewHost.getWebContainer().getController().registerCallback("OnShare", responder.getPort());
        PayAppChecker.getInstance().shareToTimeline(params, thumb);
    }
}
