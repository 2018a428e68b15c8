/*
 * The bridge module "titleBar": its setTitle copies the page's "title" parameter onto the host's
 * native title bar.
 */
package com.brisatix.webview.module;

import org.json.JSONObject;

import app.bridge.annotation.JsBridgeMethod;
import app.bridge.core.BridgeResponder;
import app.bridge.core.ResultFactory;
import app.webview.host.WebViewHost;

/**
 * Lets an H5 page set the native title bar's title.
 */
public class TitleBarModule extends H5BaseModule {

    @Override
    public String moduleName() {
        return "titleBar";
    }

    @JsBridgeMethod
    public static void setTitle(WebViewHost host, JSONObject param, BridgeResponder responder) {
        // Without a page control the title is dropped, but the call still reports success; a
        // missing "title" sets an empty title.
        if (host.getPageControl() != null) {
            host.getPageControl().setTitle(param.optString("title"));
        }
        responder.sendResult(ResultFactory.newSuccess());
    }
}
