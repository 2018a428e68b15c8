/*
 * Forwards a share request from a web page. The whole parameter object is serialized and mapped
 * onto an AliShare through GsonHelper, and the responder's port is registered under "aliShare".
 * The share helper is then invoked, and no result is sent back from here.
 */
package com.brisatix.rennevel.widget.x5.module;

import com.brisatix.alipay.AliShare;
import com.brisatix.webview.module.H5BaseModule;

import app.alipay.ZfbShareHelper;
import app.json.GsonHelper;
import app.bridge.annotation.JsBridgeMethod;
import app.bridge.core.BridgeResponder;
import app.webview.host.WebViewHost;

import org.json.JSONObject;

public class AlipayModule extends H5BaseModule {

    @Override
    public String moduleName() {
        return "alipay";
    }

    @JsBridgeMethod
    public static void sAliShare(WebViewHost container, JSONObject param, BridgeResponder callback) {
        String json = param.toString();
        AliShare aliShare = GsonHelper.fromJson(json, AliShare.class);
        container.getWebContainer().getController().registerCallback("aliShare", callback.getPort());
        ZfbShareHelper.getInstance().share(aliShare);
    }

}
