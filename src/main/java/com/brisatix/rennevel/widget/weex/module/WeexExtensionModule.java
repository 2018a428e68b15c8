/*
 * Exposes two script-callable methods under the module name "wsExtension", both run off the UI
 * thread. addTrack hands a non-empty parameter map to the adapter's "addTrack" handler, together
 * with the current container and the caller's callback, but only if that handler exists.
 * recordUserBusinessAction reads a nested map, builds a LocationPresenter.LocationRequest from its
 * fields and starts it through TaskRunner with no callback.
 */
package com.brisatix.rennevel.widget.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.brisatix.weex.module.WeexBaseModule;

import java.util.Map;

import app.home.operation.presenter.LocationPresenter;
import async.task.TaskRunner;
import app.weex.container.WeexModuleAdapter;

public class WeexExtensionModule extends WeexBaseModule {
    @Override
    public String getModuleName() {
        return "wsExtension";
    }

    @JSMethod(uiThread = false)
    public void addTrack(Map<String, Object> params, final JSCallback callback) {
        // A null or empty map ends the call at once, so the callback is never invoked in that
        // case.
        if (params == null || params.keySet().size() == 0)
            return;

        if (!WeexModuleAdapter.hasJsMethod("addTrack"))
            return;

        WeexModuleAdapter.invokeWithValueAndPage("addTrack", getWeexContainer(), params, callback);
    }

    @JSMethod(uiThread = false)
    public void recordUserBusinessAction(Map<String, Object> params, final JSCallback callback) {
        // The action fields sit one level down, under the "params" key. A missing outer or inner
        // map ends the call with no task started, and the callback goes unused either way.
        Map<String, Object> userActionMap = params != null ? (Map<String, Object>) params.get("params") : null;
        if (userActionMap == null)
            return;
        Object tmp = userActionMap.get("action_name");
        String actionName = tmp != null ? String.valueOf(tmp) : null;
        tmp = userActionMap.get("result");
        String result = tmp != null ? String.valueOf(tmp) : null;
        LocationPresenter.LocationRequest locationInfo = new LocationPresenter.LocationRequest(actionName, result);
        tmp = userActionMap.get("business_type");
        // business_type and business_id are optional. Each value that is present goes through
        // String.valueOf, so a number 12 becomes "12".
        if (tmp != null)
            locationInfo.withCardHolder(String.valueOf(tmp));
        tmp = userActionMap.get("business_id");
        if (tmp != null)
            locationInfo.withBankName(String.valueOf(tmp));
        TaskRunner.direct().startTask(new LocationPresenter(), locationInfo, null);
    }
}
