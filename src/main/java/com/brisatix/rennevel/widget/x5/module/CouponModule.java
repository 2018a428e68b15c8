/*
 * Shows a coupon at a web page's request. The request JSON is converted into a plain map and
 * handed to CouponManager together with the host activity. The page hears back once, on show or on
 * error. Select and close events send nothing.
 */
package com.brisatix.rennevel.widget.x5.module;

import com.alibaba.fastjson.TypeReference;
import com.brisatix.rennevel.widget.x5.bridge.H5JSBridgeCallback;
import com.brisatix.coupon.CouponManager;
import com.brisatix.webview.module.H5BaseModule;

import java.util.Map;

import app.coupon.CouponListener;
import app.json.FastJsonUtils;
import app.bridge.annotation.JsBridgeMethod;
import app.bridge.core.BridgeResponder;
import app.webview.host.WebViewHost;

import org.json.JSONObject;

public class CouponModule extends H5BaseModule {

    @Override
    public String moduleName() {
        return "coupon";
    }

    @JsBridgeMethod
    public static void sShowCoupon(WebViewHost container, JSONObject param, BridgeResponder callback) {
        // "callStartTime" is removed first so it is not among the values given to the coupon
        // manager. If the key is absent, remove has no effect.
        param.remove("callStartTime");
        // The JSON is passed through its string form and parsed with a TypeReference, so the
        // manager gets a Map<String, Object> instead of an org.json object. The cast is unchecked.
        Map<String, Object> map = (Map<String, Object>)FastJsonUtils.parseObjectWithType(param.toString(), new TypeReference<Map<String, Object>>() {}.getType());
        CouponManager.getInstance().showCoupon(container.getActivityCompact(), map, true, new CouponListener<Object>() {
            @Override
            public void onCouponShow() {
                callback.sendResult(H5JSBridgeCallback.applySuccess());
            }

            @Override
            public void onCouponError(String error) {
                callback.sendResult(H5JSBridgeCallback.applyFail(error));
            }

            @Override
            public void onCouponSelect(Object coupon) {

            }

            @Override
            public void onCouponClose(Object coupon) {

            }
        });
    }
}
