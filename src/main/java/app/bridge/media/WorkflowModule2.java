/*
 * Connects pages to the workflow registry. install binds a workflow id to the calling activity and
 * starts stay tracking for it, launch stores a parameter map under a cache key, open sets the
 * workflow to return to, and collect reads stored parameters back. Each method that takes a
 * callback reports a placeholder Object when its key is present and an empty string when it is
 * missing.
 */
package app.bridge.media;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.module.component.AppLauncher;
import app.module.component.AppLauncher.ResultCallback;
import o.e0.d0.tracking.PageStayTracker;
import workflow.core.WorkflowRegistry;

/**
 * 业务流模块
 */
public class WorkflowModule2 implements AppLauncher {
    @Override
    public void install(Context context, Map<String, Object> data, ResultCallback callback) {
        // context must be an Activity, because it is cast before binding.
        if (data.containsKey("workflowID")) {
            String workflowID = (String) data.get("workflowID");
            WorkflowRegistry.bindWorkflow((Activity) context, workflowID);
            PageStayTracker.getInstance().startPage(workflowID);
            if (callback != null) {
                callback.onResult(new Object());
            }
        } else {
            if (callback != null) {
                callback.onResult("");
            }
        }
    }

    @Override
    public void launch(Context context, Map<String, Object> data, ResultCallback callback) {
        // cacheValue is stored as given, so collect with the same cacheKey returns this map.
        if (data.containsKey("cacheKey")) {
            String cacheKey = (String) data.get("cacheKey");
            Map<String, Object> map = (Map<String, Object>) data.get("cacheValue");
            WorkflowRegistry.putParams(cacheKey, map);
            if (callback != null) {
                callback.onResult(new Object());
            }
        } else {
            if (callback != null) {
                callback.onResult("");
            }
        }
    }

    @Override
    public void open(Context context, Map<String, Object> data, ResultCallback callback) {
        if (data.containsKey("backWorkflowID")) {
            String backWorkflowID = (String) data.get("backWorkflowID");
            Map<String, Object> params = (Map<String, Object>) data.get("params");
            WorkflowRegistry.setBackWorkflow((Activity) context, backWorkflowID, params);
            if (callback != null) {
                callback.onResult(new Object());
            }
        } else {
            if (callback != null) {
                callback.onResult("");
            }
        }
    }

    @Override
    public Map<String, Object> collect(Context context, Map<String, Object> data) {
        if (data.containsKey("cacheKey")) {
            String cacheKey = (String) data.get("cacheKey");
            return WorkflowRegistry.getParams(cacheKey);
        }
        // Without cacheKey, a new empty map is returned instead of null.
        return new HashMap<>(1);
    }
}
