/*
 * Offers two page calls under "livenessmodule" that both open the "/page/livedetection" route once
 * camera permission is granted. The action string passed along decides three things: the callback
 * name the responder is registered under, the "from" marker put into the page extras, and the
 * request code. sLiveDetect uses "livenessDetection" and also forwards the page's "api" and
 * "params" values; sGetLiveDetectPhoto uses "liveDetectPhoto" and sends only the marker.
 */
package com.brisatix.rennevel.widget.x5.module;

import android.Manifest;
import android.os.Bundle;

import com.brisatix.webview.module.H5BaseModule;

import app.bridge.annotation.JsBridgeMethod;
import app.bridge.core.BridgeResponder;
import app.webview.host.WebViewHost;
import app.webview.host.PermissionCallback;
import app.core.navigation.router.Router;

import org.json.JSONObject;

public class LivenessModule extends H5BaseModule {
    @Override
    public String moduleName() {
        return "livenessmodule";
    }

    /**
     * Registers the responder's port under the action name before navigating, so the detection
     * result can be matched to this call.
     */
    public static void jumpLiveDetectPage(WebViewHost host, JSONObject jsonParam,
                                          final BridgeResponder callback, String action) {
        host.getWebContainer().getController().registerCallback(action, callback.getPort());
        Bundle bundle = new Bundle();
        // Only the exact string "livenessDetection" takes this branch, with request code 10009.
        // Every other action, including "liveDetectPhoto", uses the photo marker and request code
        // 10021. The action must be non-null because equals is called on it.
        if (action.equals("livenessDetection")) {
            bundle.putString("from", "from_merchant_self_network_jsbridge");
            bundle.putString("api", jsonParam.optString("api"));
            bundle.putString("extra", jsonParam.optString("params"));
            Router.getInstance().build("/page/livedetection").with(bundle).navigation(host.getPageControl().getActivity(), 10009);
        } else {
            bundle.putString("from", "from_live_detect_photo_jsbridge");
            Router.getInstance().build("/page/livedetection").with(bundle).navigation(host.getPageControl().getActivity(), 10021);
        }
    }

    public static void requestCameraPermission(final WebViewHost container, final JSONObject jsonParam,
                                               final BridgeResponder callback, final String action) {
        // Asks only for the camera permission, under request code 2. The denied callback is empty,
        // so on denial the page gets no reply.
        container.requestPermissions(new String[]{Manifest.permission.CAMERA},
                2,
                new PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        jumpLiveDetectPage(container, jsonParam, callback, action);
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions) {

                    }
                }, false);
    }

    @JsBridgeMethod
    public static void sGetLiveDetectPhoto(final WebViewHost host, final JSONObject jsonParam, final BridgeResponder callback) {
        requestCameraPermission(host, jsonParam, callback, "liveDetectPhoto");
    }

    @JsBridgeMethod
    public static void sLiveDetect(final WebViewHost host, final JSONObject jsonParam, final BridgeResponder callback) {
        requestCameraPermission(host, jsonParam, callback, "livenessDetection");
    }
}
