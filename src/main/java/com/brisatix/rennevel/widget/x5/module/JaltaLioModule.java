/*
 * Opens the cashier desk page for a payment request from a web page. The responder's port is
 * registered under "OnPay", and the full request JSON is passed unchanged as the "cashier_desk"
 * string extra. The page is then started from the host activity with 10011 through
 * startForResultWithPolicy.
 */
package com.brisatix.rennevel.widget.x5.module;

import android.os.Bundle;

import com.brisatix.webview.module.H5BaseModule;

import app.core.navigation.router.Router;
import app.bridge.annotation.JsBridgeMethod;
import app.bridge.core.BridgeResponder;
import app.webview.host.WebViewHost;

import org.json.JSONObject;

public class JaltaLioModule extends H5BaseModule {

    @Override
    public String moduleName() {
        return "jaltaLio";
    }

    @JsBridgeMethod
    public static void sJaltaLio(WebViewHost container, JSONObject param, BridgeResponder callback) {
        // Registration happens before the page is started, so the "OnPay" entry already exists
        // when the cashier page finishes. This method itself never replies.
        container.getWebContainer().getController().registerCallback("OnPay",callback.getPort());
        Bundle b = new Bundle();
        b.putString("cashier_desk", param.toString());
        Router.getInstance().route("/page/cashier/desk")
                .withExtras(b)
                .startForResultWithPolicy(container.getPageControl().getActivity(), 10011);
    }

}
