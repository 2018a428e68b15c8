/*
 * Gives web pages an address-choosing call. sChooseAddress first asks the host for fine and coarse
 * location. Once both are granted, jumpAddressChoosePage registers the responder's port under
 * "addressChoose" and routes to the map page, passing title and right-text extras taken from the
 * request. On denial the callback does nothing, so the page gets no reply.
 */
package com.brisatix.rennevel.widget.x5.module;

import android.Manifest;
import android.os.Bundle;

import com.brisatix.webview.module.H5BaseModule;

import app.core.navigation.router.Router;
import app.bridge.annotation.JsBridgeMethod;
import app.bridge.core.BridgeResponder;
import app.webview.host.PermissionCallback;
import app.webview.host.WebViewHost;

import org.json.JSONObject;

public class AbbrMapModule extends H5BaseModule {

    @Override
    public String moduleName() {
        return "abbrMapModule";
    }

    @JsBridgeMethod
    public static void sChooseAddress(WebViewHost container, JSONObject param, BridgeResponder callback) {
        requestLocationPermission(container, param, callback);
    }

    /**
     * The permission request is given the value 6 and false. The continuation lives only in
     * onPermissionGranted, so the page opens only after the user grants access.
     */
    public static void requestLocationPermission(WebViewHost container, JSONObject param, BridgeResponder callback) {
        container.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 6, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                jumpAddressChoosePage(container, param, callback);
            }

            @Override
            public void onPermissionDenied(String[] permissions) {

            }
        },false);
    }

    public static void jumpAddressChoosePage(WebViewHost container, JSONObject param, BridgeResponder callback) {
        // The responder's port is stored under "addressChoose" before the map page is started, so
        // it is already in place whenever that page finishes. This method itself never replies.
        container.getWebContainer().getController().registerCallback("addressChoose", callback.getPort());
        Bundle bundle = new Bundle();
        // optString returns an empty string for a missing key, so all three extras are always put
        // into the bundle, and none of them is null.
        bundle.putString("title", param.optString("title"));
        bundle.putString("rightTextDesc", param.optString("rightTextDesc"));
        bundle.putString("rightTextPath", param.optString("rightTextPath"));
        Router.getInstance().route("/page/abbr/map")
                .withExtras(bundle)
                .startForResult(container.getPageControl().getActivity(), 20011);
    }

}
