/*
 * Forwards analytics from web pages. sAddTrack parses the "params" JSON string into a map and
 * sends it, with "name", to the Analytics tracker. sRecordUserBusinessAction builds a
 * LocationPresenter request from business fields and runs it without a callback.
 */
package com.brisatix.rennevel.widget.x5.module;

import com.alibaba.fastjson.TypeReference;
import com.brisatix.rennevel.widget.x5.bridge.H5JSBridgeCallback;
import com.brisatix.webview.module.H5BaseModule;

import java.util.Map;

import async.task.TaskRunner;
import app.bridge.annotation.JsBridgeMethod;
import app.bridge.core.BridgeResponder;
import app.home.operation.presenter.LocationPresenter;
import app.json.FastJsonUtils;
import app.webview.host.WebViewHost;
import sound.cache.Analytics;

import org.json.JSONObject;

public class TrackModule extends H5BaseModule {

    @JsBridgeMethod
    public static void sAddTrack(WebViewHost container, JSONObject params, BridgeResponder callback) {
        String name = params.optString("name");
        // "params" arrives as a JSON string, not an object. It is parsed with fastjson, then
        // wrapped in an org.json object for the tracker.
        Map<String, Object> attrs = (Map<String, Object>) FastJsonUtils.parseObjectWithType(
                params.optString("params"),
                new TypeReference<Map<String, Object>>() {
                }.getType()
        );
        if (Analytics.getInstance().getTracker() != null) {
            Analytics.getInstance().getTracker().track(name, new JSONObject(attrs));
            callback.sendResult(H5JSBridgeCallback.applySuccess( ));
        } else {
            // Without a tracker the event is dropped and the call fails.
            callback.sendResult(H5JSBridgeCallback.applyFail());
        }
    }

    @JsBridgeMethod
    public static void sRecordUserBusinessAction(WebViewHost container, JSONObject params, BridgeResponder callback) {
        if (params != null) {
            // Fields map as the builder names them: business_id goes to withCardHolder and
            // business_type to withBankName.
            LocationPresenter.LocationRequest locationRequest = new LocationPresenter.LocationRequest(
                    params.optString("action_name"),
                    params.optString("result")
            )
                    .withCardHolder(params.optString("business_id"))
                    .withBankName(params.optString("business_type"))
                    ;
            // The task runs with a null callback, so no reply reaches the page; a null params
            // object does nothing.
            TaskRunner.direct().startTask(new LocationPresenter(), locationRequest, null);
        }
    }

    @Override
    public String moduleName() {
        return "track";
    }
}
