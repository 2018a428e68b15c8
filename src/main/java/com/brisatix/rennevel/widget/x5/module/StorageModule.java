/*
 * Stores key-value data for web pages in two stores at once: H5TokenStorage under a key from
 * getStorageKey, and the default PreferenceStore under a key from getWeexStorageKey, wrapped as
 * {"data": value}. sSetStorage writes both stores. sGetStorage reads the PreferenceStore copy
 * first and falls back to H5TokenStorage only when that copy is missing or empty. Keys are scoped
 * per user by hashing, with the phone taking precedence over the user id.
 */
package com.brisatix.rennevel.widget.x5.module;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brisatix.rennevel.widget.x5.bridge.H5JSBridgeCallback;
import com.brisatix.webview.module.H5BaseModule;

import app.bridge.annotation.JsBridgeMethod;
import app.bridge.core.BridgeResponder;
import app.session.storage.PreferenceStore;
import app.webview.host.WebViewHost;
import app.cache.local.UserCache;
import app.cache.local.UserManager;
import h5.token.H5TokenStorage;
import crypto.Encryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class StorageModule extends H5BaseModule {

    @JsBridgeMethod
    public static void sGetStorage(WebViewHost container, JSONObject params, BridgeResponder callback) {
        // A hit in the PreferenceStore copy has already sent the response, so returning here
        // avoids a second reply.
        if (getWeexStorage(params, callback)) {
            return;
        }

        String originKey = params.optString("key");
        com.alibaba.fastjson.JSONObject jsonObject;
        // "distinguishUser" defaults to true when absent. The key is derived as in getStorageKey:
        // with no phone, user id "42" and key "cart", the lookup key is the uppercase MD5 hex of
        // "42_cart". With neither a phone nor an id, the raw key is used.
        if (params.optBoolean("distinguishUser", true)) {
            String phone = UserCache.getUserPhone();
            if (!TextUtils.isEmpty(phone)) {
                originKey = Encryptor.md5Hex(phone.concat("_").concat(originKey)).toUpperCase();
            } else {
                String userId = UserManager.getInstance().getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    originKey = Encryptor.md5Hex(userId.concat("_").concat(originKey)).toUpperCase();
                }
            }
            jsonObject = H5TokenStorage.readJson(originKey);
            // When the per-user entry is empty, the raw unhashed key is tried as a fallback.
            if (jsonObject.isEmpty()) {
                jsonObject = H5TokenStorage.readJson(params.optString("key"));
            }
        } else {
            // Without per-user scoping, the key is hashed with the fixed prefix "H5_".
            originKey = Encryptor.md5Hex("H5".concat("_").concat(originKey)).toUpperCase();
            jsonObject = H5TokenStorage.readJson(originKey);
        }

        callback.sendResult(H5JSBridgeCallback.applySuccess(jsonObject));
    }

    /**
     * Differs from getStorageKey only when distinguishUser is false: here the raw key is returned
     * unhashed.
     */
    public static String getWeexStorageKey(JSONObject params) {
        String originKey = params.optString("key");
        if (params.optBoolean("distinguishUser", true)) {
            String phone = UserCache.getUserPhone();
            if (!TextUtils.isEmpty(phone)) {
                originKey = Encryptor.md5Hex(phone.concat("_").concat(originKey)).toUpperCase();
            } else {
                String userId = UserManager.getInstance().getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    originKey = Encryptor.md5Hex(userId.concat("_").concat(originKey)).toUpperCase();
                }
            }
        }
        return originKey;
    }

    @JsBridgeMethod
    public static void sSetStorage(WebViewHost container, JSONObject params, BridgeResponder callback) {
        String key = getStorageKey(container.getContext(), params);
        Object value = params.opt("value");
        // The reply reflects only this H5TokenStorage write; the PreferenceStore write below does
        // not affect success.
        boolean success = H5TokenStorage.saveValue(key, value);
        setWeexStorage(params, value);

        if (success) {
            callback.sendResult(H5JSBridgeCallback.applySuccess( ));
        } else {
            callback.sendResult(H5JSBridgeCallback.applyFail());
        }
    }

    public static boolean getWeexStorage(JSONObject params, BridgeResponder callback) {
        String key = getWeexStorageKey(params);
        String json = PreferenceStore.getDefault().getString(key);
        // A stored "{}" parses to an empty object and counts as absent, so the method returns
        // false without replying.
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(json);
        if (jsonObject == null || jsonObject.isEmpty()) {
            return false;
        }
        // Only the "data" field is returned, unwrapping what setWeexStorage stored.
        callback.sendResult(H5JSBridgeCallback.applySuccess(jsonObject.get("data")));
        return true;
    }

    public static void setWeexStorage(JSONObject params, Object value) {
        String key = getWeexStorageKey(params);
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json rejects non-finite numbers here. The exception is swallowed and "{}" is
            // stored, which getWeexStorage later treats as absent.
            jsonObject.put("data", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PreferenceStore.getDefault().putString(key, jsonObject.toString());
    }

    public static String getStorageKey(Context context, JSONObject params) {
        String originKey = params.optString("key");
        if (params.optBoolean("distinguishUser", true)) {
            String phone = UserCache.getUserPhone();
            if (!TextUtils.isEmpty(phone)) {
                originKey = Encryptor.md5Hex(phone.concat("_").concat(originKey)).toUpperCase();
            } else {
                String userId = UserManager.getInstance().getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    originKey = Encryptor.md5Hex(userId.concat("_").concat(originKey)).toUpperCase();
                }
            }
        } else {
            originKey = Encryptor.md5Hex("H5".concat("_").concat(originKey)).toUpperCase();
        }
        return originKey;
    }

    @Override
    public String moduleName() {
        return "storage";
    }
}
