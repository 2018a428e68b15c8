/*
 * Answers the "skin" module's single bridge call with a success result built from a freshly
 * created SkinInfo; the params are not read, so every call gets the same default object.
 */
package com.brisatix.rennevel.widget.x5.module;

import com.brisatix.rennevel.data.model.SkinInfo;
import com.brisatix.rennevel.widget.x5.bridge.H5JSBridgeCallback;
import com.brisatix.webview.module.H5BaseModule;

import app.bridge.annotation.JsBridgeMethod;
import app.bridge.core.BridgeResponder;
import app.webview.host.WebViewHost;

import org.json.JSONObject;

public class SkinModule extends H5BaseModule {

    @JsBridgeMethod
    public static void sGetFontTag(WebViewHost container, JSONObject params, final BridgeResponder callback) {
        callback.sendResult(H5JSBridgeCallback.applySuccess(new SkinInfo()));
    }

    @Override
    public String moduleName() {
        return "skin";
    }
}
