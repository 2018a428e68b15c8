/*
 * Lets web pages tie workflows to their host activity under the "workflow" bridge module. One
 * method records the workflow to return to, optionally with parameters. The other binds a workflow
 * ID to the page and switches page-stay tracking to that ID. Each replies success only when its
 * required key is present.
 */
package com.brisatix.rennevel.widget.x5.module;

import com.alibaba.fastjson.TypeReference;
import com.brisatix.rennevel.widget.x5.bridge.H5JSBridgeCallback;
import com.brisatix.webview.module.H5BaseModule;

import java.util.Map;

import app.json.FastJsonUtils;
import o.e0.d0.tracking.PageStayTracker;
import app.bridge.annotation.JsBridgeMethod;
import app.bridge.core.BridgeResponder;
import app.webview.host.WebViewHost;
import workflow.core.WorkflowRegistry;

import org.json.JSONObject;

public class WorkflowModule extends H5BaseModule {
    @Override
    public String moduleName() {
        return "workflow";
    }

    @JsBridgeMethod
    public static void sSetBackWorkflowID(WebViewHost host, JSONObject params, final BridgeResponder callback) {
        // Without backWorkflowID nothing is registered, and the page gets a failure.
        if (params.has("backWorkflowID")) {
            // params is expected as a JSON string and is parsed with fastjson into a string-keyed
            // map. When it is absent, null is registered with the back workflow.
            Map requestParams = params.has("params") ? (Map) FastJsonUtils.parseObjectWithType(params.optString("params"), new TypeReference<Map<String, Object>>() {
            }.getType()) : null;

            WorkflowRegistry.setBackWorkflow(host.getPageControl().getActivity(), params.optString("backWorkflowID"), requestParams);
            callback.sendResult(H5JSBridgeCallback.applySuccess());
        } else {
            callback.sendResult(H5JSBridgeCallback.applyFail());
        }
    }

    /**
     * 设置workflowID并且与该页面绑定
     */
    @JsBridgeMethod
    public static void sSetWorkflowID(WebViewHost host, JSONObject params, final BridgeResponder callback) {
        if (params.has("workflowID")) {
            String workflowID = params.optString("workflowID");
            WorkflowRegistry.bindWorkflow(host.getPageControl().getActivity(), workflowID);
            // Page-stay tracking switches to the same ID that was just bound.
            PageStayTracker.getInstance().switchPage(workflowID);
            callback.sendResult(H5JSBridgeCallback.applySuccess());
        } else {
            callback.sendResult(H5JSBridgeCallback.applyFail());
        }
    }
}
