/*
 * Exposes user, tracking and host calls to the module bridge. Each call fetches its component from
 * the ComponentHolder singleton and delegates to it. Each method checks that component for null
 * first, so a missing AuthProvider, RequestSender or SdkInitializer makes a call do nothing,
 * return null or report failure. Asynchronous methods answer through the supplied ResultListener2,
 * while the Sync variants return their result directly.
 */
package com.brisatix.app.module;

import app.module.ComponentHolder;
import app.module.component.AuthProvider;
import app.module.component.RequestSender;
import app.module.component.SdkInitializer;
import invoker.ResultListener2;
import annotation.ModuleMethod;
import com.brisatix.app.model.BrisatixError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"WeakerAccess", "unused"})
public class WSOpenApiModule extends WSBaseModule {

    @ModuleMethod(uiThread = false)
    public void addTrack(Map<String, Object> param, final ResultListener2 listener) {
        // A null or empty map returns before the SdkInitializer is fetched, so init only receives
        // a non-empty param.
        if (param == null || param.keySet().size() == 0) {
            return;
        }
        SdkInitializer provider = ComponentHolder.getInstance().getProvider();
        if (provider != null) {
            provider.init(getContext(), param);
        }
    }

    @ModuleMethod(uiThread = false)
    public List<String> getHosts() {
        RequestSender policy = ComponentHolder.getInstance().getPolicy();
        // Returns null rather than an empty list when no RequestSender is registered.
        return policy != null ? policy.getHeaderNames() : null;
    }

    @ModuleMethod
    public void getUserInfo(final ResultListener2 listener) {
        if (listener == null) {
            return;
        }
        AuthProvider loader = ComponentHolder.getInstance().getLoader();
        if (loader != null) {
            loader.requestLogin(new AuthProvider.ResultCallback() {
                @Override
                public void onResult(Object result) {
                    listener.onResponse(result);
                }
            });
        }
    }

    @ModuleMethod(uiThread = false)
    public Map<String, Object> getUserInfoSync() {
        AuthProvider loader = ComponentHolder.getInstance().getLoader();
        Map<String, Object> map = loader != null ? loader.getUserInfo() : null;
        // A missing AuthProvider and a null map from getUserInfo both become a one-entry map under
        // "error", so callers never receive null.
        if (map == null) {
            map = new HashMap<>(1);
            map.put("error", "获取失败");
        }

        return map;
    }

    @ModuleMethod
    public void setUserInfo(Map<String, Object> param, final ResultListener2 listener) {
        AuthProvider loader = ComponentHolder.getInstance().getLoader();
        // A missing AuthProvider counts as invalid, so the listener gets onError; the sync variant
        // checks isAuthorized instead of isValid.
        boolean valid = loader != null && loader.isValid(param);
        if (listener != null) {
            if (valid) {
                listener.onResponse(null);
            } else {
                listener.onError(BrisatixError.apply());
            }
        }
    }

    @ModuleMethod(uiThread = false)
    public boolean setUserInfoSync(Map<String, Object> param) {
        AuthProvider loader = ComponentHolder.getInstance().getLoader();
        return loader != null && loader.isAuthorized(param);
    }

    @Override
    public String moduleName() {
        return "wsOpenApi";
    }
}
