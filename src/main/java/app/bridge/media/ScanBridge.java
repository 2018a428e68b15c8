/*
 * Opens the scan page for a script call and returns the scanned text to that call's callback. The
 * constructor registers the instance for activity results; execute stores the callback and starts
 * the scan route with request code 10019, and onActivityResult answers only that code with
 * RESULT_OK.
 */
package app.bridge.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.utils.TextUtils;

import java.util.Map;

import app.module.component.ScriptBridge;
import app.bridge.ActivityResultListener;
import app.bridge.HostEventRegistry;
import app.bridge.PageHost;
import app.core.navigation.router.Router;

/**
 * 打开扫码页面，并通过页面返回结果回调扫码内容
 */
public class ScanBridge implements ScriptBridge, ActivityResultListener {
    public ScanBridge() {
        HostEventRegistry.getInstance().addListener(this);
    }

    /**
     * Holds the callback of the most recent execute call; a later call replaces an earlier pending
     * one.
     */
    public ScriptBridge.ErrorCallback resultCallback;

    @Override
    public void register(ScriptBridge.ErrorCallback callback) {
    }

    @Override
    public void execute(PageHost host, Map<String, Object> data, ScriptBridge.ErrorCallback callback) {
        resultCallback = callback;
        String title = (String) data.get("title");
        String desc = (String) data.get("desc");
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(title)) bundle.putString("title", title);
        // The description is passed to the scan page under the "tips" key; empty values are left
        // out of the bundle.
        if (!TextUtils.isEmpty(desc)) bundle.putString("tips", desc);
        Router.getInstance().route("/page/widget/scan")
                .withBundle(bundle)
                .startForResult(host.getActivityCompact(), 10019);
    }

    @Override
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10019) {
                // Consumes the result only when a callback is set; otherwise false lets other
                // listeners handle it.
                if (resultCallback != null) {
                    String result = data.getStringExtra("result");
                    resultCallback.onSuccess(result);
                    return true;
                }
            }
        }
        return false;
    }
}
