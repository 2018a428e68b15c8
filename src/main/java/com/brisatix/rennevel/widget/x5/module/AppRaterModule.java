/*
 * Lets a web page close the rating screen. It reads the required "name" field, posts it on the
 * default RxBus inside a PageKeyHolder, and then finishes the host activity.
 */
package com.brisatix.rennevel.widget.x5.module;

import android.app.Activity;

import com.brisatix.util.rx.RxBus;
import com.brisatix.webview.module.H5BaseModule;

import app.popup.rate.PageKeyHolder;
import app.bridge.annotation.JsBridgeMethod;
import app.bridge.core.BridgeResponder;
import app.webview.host.WebViewHost;

import org.json.JSONException;
import org.json.JSONObject;

public class AppRaterModule extends H5BaseModule {

    @Override
    public String moduleName() {
        return "appRater";
    }

    @JsBridgeMethod
    public static void sApprater(WebViewHost container, JSONObject param, BridgeResponder callback) {
        // getString throws when "name" is missing or null. In that case nothing is posted, the
        // activity stays open, the page gets no reply, and only a stack trace is printed.
        try {
            String name = param.getString("name");
            RxBus.getDefault().post(new PageKeyHolder(name));
            ((Activity) container.getContext()).finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
