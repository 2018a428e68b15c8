/*
 * Tells the page which permissions it holds. Each name in the "permissions" array that is
 * "camera", "location" or "externalStorage" maps to true when none of its Android permissions is
 * denied. The map goes back through applySuccess, unknown names are skipped, and a repeated name
 * overwrites its own entry.
 */
package com.brisatix.rennevel.widget.x5.module;

import android.Manifest;

import com.brisatix.rennevel.widget.x5.bridge.H5JSBridgeCallback;
import com.brisatix.webview.module.H5BaseModule;

import java.util.HashMap;
import java.util.Map;

import app.permission.PermissionHelper;
import app.bridge.annotation.JsBridgeMethod;
import app.bridge.core.BridgeResponder;
import app.webview.host.WebViewHost;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PermissionModule extends H5BaseModule {

    @JsBridgeMethod
    public static void sPermission(WebViewHost container,
                                   JSONObject param,
                                   BridgeResponder callback) {

        // Without a "permissions" key, the call returns with no reply at all.
        if (!param.has("permissions")) {
            return;
        }

        Map<String, Boolean> map = new HashMap<>();
        try {
            // A "permissions" value that is not an array becomes an empty array, so the page gets
            // an empty map rather than no reply.
            JSONArray permissions = param.optJSONArray("permissions") != null ? param.optJSONArray("permissions") : new JSONArray();

            for (int i = 0; i < permissions.length(); i++) {
                if (permissions.get(i).equals("camera")) {
                    map.put("camera", !PermissionHelper.anyDenied(container.getContext() , Manifest.permission.CAMERA));
                } else if (permissions.get(i).equals("location")) {
                    // "location" checks coarse location only.
                    map.put("location", !PermissionHelper.anyDenied(container.getContext() , Manifest.permission.ACCESS_COARSE_LOCATION));
                } else if (permissions.get(i).equals("externalStorage")) {
                    // "externalStorage" is true only if neither read nor write storage is denied.
                    map.put("externalStorage", !PermissionHelper.anyDenied(container.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
                }
            }
            callback.sendResult(H5JSBridgeCallback.applySuccess(map));
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    @Override
    public String moduleName() {
        return "permission";
    }
}
