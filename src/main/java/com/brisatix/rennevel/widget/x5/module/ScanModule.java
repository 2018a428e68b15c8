/*
 * Exposes two camera-scanning bridge calls to web pages. Each copies display options from the JSON
 * params into a Bundle and asks for the camera permission through openCameraPermission. Only once
 * the permission is granted does it register the responder's port under a named callback and open
 * a scan page for a result. The scan result is not sent from here; it comes back later through the
 * callback name registered just before navigation.
 */
package com.brisatix.rennevel.widget.x5.module;

import android.Manifest;
import android.os.Bundle;

import com.alibaba.android.arouter.utils.TextUtils;
import com.alibaba.fastjson.TypeReference;
import com.brisatix.webview.module.H5BaseModule;

import java.io.Serializable;
import java.util.Map;

import app.bridge.annotation.JsBridgeMethod;
import app.bridge.core.BridgeResponder;
import app.json.FastJsonUtils;
import app.core.navigation.router.Router;
import app.webview.host.PermissionCallback;
import app.webview.host.WebViewHost;
import app.permission.dialog.PermissionTips;

import org.json.JSONObject;

public class ScanModule extends H5BaseModule {

    /**
     * 终端扫码。参数dest作为提示文字传给扫码页，结果通过 terminalScan 回调返回。
     */
    @JsBridgeMethod
    public static void sTerminalScan(final WebViewHost container, final JSONObject params, final BridgeResponder responder) {
        // Optional "dest" becomes the scan page's "tips" extra; an empty or missing value leaves
        // the Bundle without it.
        final Bundle bundle = new Bundle();
        String dest = params.optString("dest");
        if (!TextUtils.isEmpty(dest)) {
            bundle.putString("tips", dest);
        }
        openCameraPermission(container, new Runnable() {
            @Override
            public void run() {

                // Registering before navigating binds "terminalScan" to this responder by the time
                // the scan page reports back.
                container.getWebContainer().getController().registerCallback("terminalScan", responder.getPort());
                // 10005 is the request code for this scan page; wScan uses 10000 for its own page.
                Router.getInstance().build("/page/terminal/scan").withExtras(bundle).navigateForResult(container.getActivityCompact(), 10005);
            }
        });

    }

    /**
     * 扫码并返回结果。可传入title、desc和extra，结果通过 OnScanCode 回调返回。
     */
    @JsBridgeMethod
    public static void wScan(final WebViewHost container, final JSONObject params, final BridgeResponder responder) {
        final String title = params.optString("title");
        final String desc = params.optString("desc");
        final Bundle extras = new Bundle();
        if (!TextUtils.isEmpty(title)) {
            extras.putString("title", title);
        }
        if (!TextUtils.isEmpty(desc)) {
            extras.putString("tips", desc);
        }
        // The optional "extra" object is converted to a Map with fastjson and stored as a
        // Serializable under "extra", so it travels to the scan page with the Bundle.
        if (params.optJSONObject("extra") != null) {
            Map<String, Object> extraParam = (Map<String, Object>) FastJsonUtils.parseObjectWithType(
                    params.optJSONObject("extra").toString(),
                    new TypeReference<Map<String, Object>>() {
                    }.getType()
            );
            extras.putSerializable("extra", (Serializable) extraParam);
        }

        openCameraPermission(container, new Runnable() {
            @Override
            public void run() {
                container.getWebContainer().getController().registerCallback("OnScanCode", responder.getPort());
                Router.getInstance().build("/page/widget/scan").withExtras(extras).navigateForResult(container.getPageControl().getActivity(), 10000);
            }
        });
    }

    /**
     * Runs the action only when the camera permission is granted. On denial a toast is shown and
     * the action never runs, so no callback is registered and the page gets no reply.
     */
    public static void openCameraPermission(WebViewHost container, final Runnable runnable) {
        container.requestPermissions(new String[]{Manifest.permission.CAMERA}, 2, new PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        runnable.run();
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions) {
                        PermissionTips.showDeniedToastWithoutContext(10002);
                    }
                }, false
        );
    }

    @Override
    public String moduleName() {
        return "scan";
    }


}
