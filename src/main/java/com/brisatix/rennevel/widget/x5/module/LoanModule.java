/*
 * Offers one page call under "credit" that starts the SDK reached through YHB.with, using the
 * page's access token and Glide to load the SDK's images.
 */
package com.brisatix.rennevel.widget.x5.module;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brisatix.rennevel.widget.x5.bridge.H5JSBridgeCallback;
import com.brisatix.webview.module.H5BaseModule;
import com.elvotix.yhb.core.YHB;
import com.elvotix.yhb.rximagepicker.rximagepicker_extension.engine.ImageEngine;

import app.bridge.annotation.JsBridgeMethod;
import app.bridge.core.BridgeResponder;
import app.webview.host.WebViewHost;
import app.config2.EnvConfig;

import org.json.JSONObject;

public class LoanModule extends H5BaseModule {
    @Override
    public String moduleName() {
        return "credit";
    }

    /**
     * 打开YHB SDK
     */
    @JsBridgeMethod
    public static void sOpenYHB(WebViewHost host, JSONObject jsonParam, BridgeResponder callback) {
        // Only the presence of "access_token" is checked; a present but blank token still goes
        // ahead to the SDK.
        if (!jsonParam.has("access_token")) {
            callback.sendResult(H5JSBridgeCallback.applyFail("access_token为空"));
            return;
        }
        YHB.with(host.getContext())
                .imageEngine(new ImageEngine() {
                    @Override
                    public void loadImage(Context context, ImageView imageView, Uri uri) {
                        Glide.with(context)
                                .load(uri)
                                .into(imageView);
                    }
                })
                .baseUrl(jsonParam.has("yhbhost") ? jsonParam.optString("yhbhost") :
                        EnvConfig.isTestEnv ? "https://test-yhb-node.elvotix.com/zfb/" : "https://bbbank-yhb-node.elvotix.com/zfb/")
                .goWithToken(jsonParam.optString("access_token"));
        // Success is sent as soon as goWithToken returns without throwing, so it reports the
        // launch and not anything the SDK does afterwards.
        callback.sendResult(H5JSBridgeCallback.applySuccess());
    }
}
