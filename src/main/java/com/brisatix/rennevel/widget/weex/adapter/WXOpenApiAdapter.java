/*
 * Gives Weex pages JS-callable access to analytics tracking, the cached current user and the
 * configured service hosts. User reads go through UserManager; when no user is cached, they clear
 * biometric ciphers and route to the login screen. User writes rebuild a User from the JS map by
 * converting it to JSON and back with Gson.
 */
package com.brisatix.rennevel.widget.weex.adapter;

import com.google.gson.reflect.TypeToken;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.IWXObject;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.weex.model.WeexResponse;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import auth.BiometricManager;
import app.config2.EnvConfig;
import app.cache.local.UserManager;
import app.core.navigation.router.Router;
import sound.cache.Analytics;
import com.brisatix.util.collection.CollectionUtils;
import app.json.GsonHelper;
import app.weex.container.WeexPageHost;

import org.json.JSONObject;

public class WXOpenApiAdapter implements IWXObject {

    /**
     * Runs off the UI thread. Missing params become an empty JSON object. The callback is optional
     * and receives success, or "track fail" when no tracker is set.
     */
    @JSMethod(uiThread = false)
    public static void addTrack(WeexPageHost pageHost, Map<String, Object> map, JSCallback callback) {
        String name = (String) map.get("name");
        Map<String, Object> params = (Map<String, Object>) map.get("params");
        if (Analytics.getInstance().getTracker() != null) {
            Analytics.getInstance().getTracker().track(name, params != null ? new JSONObject(params) : new JSONObject());
            if (callback != null) {
                callback.invoke(WeexResponse.data());
            }
        } else if (callback != null) {
            callback.invoke(WeexResponse.error("track fail"));
        }
    }

    /**
     * When no user is cached, the callback is never invoked; the page is sent to login instead.
     */
    @JSMethod
    public static void getUserInfo(WeexPageHost pageHost, JSCallback callback) {
        final User user = UserManager.getInstance().getUser();
        if (user == null) {
            BiometricManager.getInstance().clearCiphers();
            Router.getInstance().toLogin();
        } else {
            callback.invoke(WeexResponse.data(user));
        }
    }

    @JSMethod
    public static Map<String, Object> getUserInfoSync(WeexPageHost pageHost) {
        final User user = UserManager.getInstance().getUser();
        if (user == null) {
            BiometricManager.getInstance().clearCiphers();
            Router.getInstance().toLogin();
            return null;
        }
        // Converting the User to JSON and back yields a plain map that can be returned to JS.
        return GsonHelper.fromJson(GsonHelper.toJson(user), new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    /**
     * A null or empty map leaves the stored user unchanged, but success is still reported.
     */
    @JSMethod
    public static void setUserInfo(WeexPageHost pageHost, Map<String, Object> userMap, JSCallback callback) {
        if (CollectionUtils.isNotEmpty(userMap)) {
            User user = GsonHelper.fromJson(GsonHelper.toJson(userMap), User.class);
            UserManager.getInstance().setUser(user);
        }
        if (callback != null) {
            callback.invoke(WeexResponse.data());
        }
    }

    /**
     * Same as setUserInfo without a reply, and run off the UI thread.
     */
    @JSMethod(uiThread = false)
    public static void setUserInfoSync(WeexPageHost pageHost, Map<String, Object> userMap) {
        if (CollectionUtils.isNotEmpty(userMap)) {
            User user = GsonHelper.fromJson(GsonHelper.toJson(userMap), User.class);
            UserManager.getInstance().setUser(user);
        }

    }

    @JSMethod(uiThread = false)
    public static List<String> getHosts(WeexPageHost pageHost) {
        // The order is fixed, pay host first then API host, and Arrays.asList gives a fixed-size
        // list.
        return Arrays.asList(EnvConfig.payHost, EnvConfig.apiHost);
    }
}
