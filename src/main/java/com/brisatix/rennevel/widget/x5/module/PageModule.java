/*
 * Lets a page start a native screen: a "target" of "wifi" points the Intent at the system Wi-Fi
 * settings activity before it is started from the host activity.
 */
package com.brisatix.rennevel.widget.x5.module;

import android.content.ComponentName;
import android.content.Intent;

import com.brisatix.webview.module.H5BaseModule;

import app.bridge.annotation.JsBridgeMethod;
import app.bridge.core.BridgeResponder;
import app.webview.host.WebViewHost;

import org.json.JSONObject;

public class PageModule extends H5BaseModule {
    @JsBridgeMethod
    public static void sH5ToNative(WebViewHost container,
                                   JSONObject param,
                                   BridgeResponder callback) {

        String function = param.optString("target");

        Intent intent = new Intent();
        // Any other target, including a missing one, leaves the Intent with no component, and it
        // is still passed to startActivity.
        if ("wifi".equals(function)) {
            intent.setComponent(new ComponentName("com.android.settings",
                    "com.android.settings.wifi.WifiSettings"));
        }
        container.getPageControl().getActivity().startActivity(intent);


    }

    @Override
    public String moduleName() {
        return "page";
    }


}
