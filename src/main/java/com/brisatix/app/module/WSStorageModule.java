/*
 * Key-value storage for the bridge, backed either by a registered KeyValueStore or by MmkvStore in
 * the BRISATIX_STORAGE space. Keys from param go through resolver.getStringOr or getStorageKey,
 * both controlled by the distinguishUser flag. On the MmkvStore path, setStorage wraps each value
 * as a JSON object under "data", and getStorage and getStorageSync unwrap it on read.
 */
package com.brisatix.app.module;

import android.text.TextUtils;

import com.brisatix.app.model.BrisatixError;

import java.util.List;
import java.util.Map;

import app.module.ComponentHolder;
import app.module.component.AuthProvider;
import app.module.component.KeyValueStore;
import app.storage.MmkvStore;
import annotation.ModuleMethod;
import invoker.ResultListener2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存储模块
 */
@SuppressWarnings("WeakerAccess")
public class WSStorageModule extends WSBaseModule {
    /**
     * Names the MmkvStore space used when no KeyValueStore is registered, and doubles as this
     * module's name.
     */
    public static final String BRISATIX_STORAGE = "wsStorage";

    @ModuleMethod //获取存储空间中所有key值
    public List<String> getAllKeys() {
        KeyValueStore resolver = ComponentHolder.getInstance().getResolver();
        // With a KeyValueStore registered, all reads and writes go through it. Otherwise every
        // method uses MmkvStore under BRISATIX_STORAGE.
        return resolver != null ? resolver.listKeys() : MmkvStore.getInstance().getAllKeys(BRISATIX_STORAGE);
    }

    //获取存储空间中键值数据
    @ModuleMethod
    public void getStorage(Map<String, Object> param, final ResultListener2 listener) {
        // Without a listener nothing is read at all. An empty param is reported as an error
        // instead.
        if (listener == null) {
            return;
        }

        if (param == null || param.keySet().size() == 0) {
            listener.onError(BrisatixError.apply("必须指定缓存键值"));
            return;
        }

        KeyValueStore resolver = ComponentHolder.getInstance().getResolver();
        if (resolver != null) {
            // distinguishUser defaults to true, and only an explicit false turns off per-user
            // keys. A value that is present must be a Boolean.
            boolean isMerge = !param.containsKey("distinguishUser") || (boolean) param.get("distinguishUser");
            String key = resolver.getStringOr((String) param.get("key"), isMerge);
            resolver.load(key, new KeyValueStore.ValueCallback2() {
                @Override
                public void onResult(Object result) {
                    listener.onResponse(result);
                }
            });
        } else {
            String key = getStorageKey(param);
            String value = MmkvStore.getInstance().decodeString2(BRISATIX_STORAGE, key);
            // An empty or null stored string is handed back as is, without JSON parsing.
            if (TextUtils.isEmpty(value)) {
                listener.onResponse(value);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    // setStorage stored {"data": value}, so this yields the value itself; a stored
                    // "{\"data\":5}" yields 5.
                    listener.onResponse(jsonObject.get("data"));
                } catch (JSONException e) {
                    // For stored text that is not JSON, the listener gets an error.
                    e.printStackTrace();
                    listener.onError(BrisatixError.apply("读取数据失败"));
                }
            }
        }
    }

    /**
     * Builds the MmkvStore key. With distinguishUser absent or true, the AuthProvider token is
     * prefixed, so token "abc" and key "cart" give "abc_cart", and with no AuthProvider the empty
     * token gives "_cart". With distinguishUser false the key stays "cart".
     */
    public String getStorageKey(Map<String, Object> param) {
        String key = (String) param.get("key");
        boolean isMerge = !param.containsKey("distinguishUser") || (boolean) param.get("distinguishUser");
        if (isMerge) {
            AuthProvider loader = ComponentHolder.getInstance().getLoader();
            String provider = loader != null ? loader.getToken() : "";
            key = provider.concat("_").concat(key);
        }
        return key;
    }

    @ModuleMethod(uiThread = false)
    public Object getStorageSync(Map<String, Object> param) {
        if (param == null || param.keySet().size() == 0) {
            // The sync form returns the BrisatixError as its value rather than throwing, so
            // callers must check the returned type.
            return BrisatixError.apply("必须指定缓存键值");
        }

        KeyValueStore resolver = ComponentHolder.getInstance().getResolver();
        if (resolver != null) {
            boolean isMerge = !param.containsKey("distinguishUser") || (boolean) param.get("distinguishUser");
            String key = resolver.getStringOr((String) param.get("key"), isMerge);
            return resolver.getValue(key);
        }

        String key = getStorageKey(param);
        String value = MmkvStore.getInstance().decodeString2(BRISATIX_STORAGE, key);
        if (TextUtils.isEmpty(value)) {
            return value;
        }

        try {
            JSONObject jsonObject = new JSONObject(value);
            return jsonObject.get("data");
        } catch (JSONException e) {
            e.printStackTrace();
            return value;
        }
    }

    //移除存储空间中键值数据
    @ModuleMethod
    public void removeStorage(Map<String, Object> param, ResultListener2 listener) {
        if (param == null || param.keySet().size() == 0) {
            if (listener != null) {
                listener.onError(BrisatixError.apply("空键值，忽略操作"));
            }
            return;
        }

        KeyValueStore resolver = ComponentHolder.getInstance().getResolver();
        if (resolver != null) {
            boolean isMerge = !param.containsKey("distinguishUser") || (boolean) param.get("distinguishUser");
            String key = resolver.getStringOr((String) param.get("key"), isMerge);
            resolver.remove(key);
        } else {
            String key = getStorageKey(param);
            MmkvStore.getInstance().removeKey(BRISATIX_STORAGE, key);
        }

        // Success is reported after either store's remove, since neither call returns a result
        // that is checked.
        if (listener != null) {
            listener.onResponse(null);
        }
    }

    @ModuleMethod
    public void clearStorage() {
        KeyValueStore resolver = ComponentHolder.getInstance().getResolver();
        if (resolver != null) {
            resolver.clear();
        } else {
            MmkvStore.getInstance().clearAll2(BRISATIX_STORAGE);
        }
    }

    //设置存储空间中键值数据
    @ModuleMethod
    public void setStorage(Map<String, Object> param, ResultListener2 listener) {
        // Without a listener the call returns before anything is stored.
        if (listener == null) {
            return;
        }

        if (param == null || param.keySet().size() == 0) {
            listener.onError(BrisatixError.apply("必须指定缓存键值"));
            return;
        }

        Object outdata = param.get("data");
        boolean succeed;

        KeyValueStore resolver = ComponentHolder.getInstance().getResolver();
        if (resolver != null) {
            boolean isMerge = !param.containsKey("distinguishUser") || (boolean) param.get("distinguishUser");
            String key = resolver.getStringOr((String) param.get("key"), isMerge);
            succeed = resolver.save(key, outdata);
        } else {
            String key = getStorageKey(param);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("data", outdata);
            } catch (JSONException e) {
                // A failed put is only logged, and the write then stores an object without "data".
                e.printStackTrace();
            }
            succeed = MmkvStore.getInstance().encode2(BRISATIX_STORAGE, key, jsonObject.toString());
        }

        // succeed comes from resolver.save or encode2 and chooses between the success message and
        // the error.
        if (succeed) {
            listener.onResponse("存储数据成功");
        } else {
            listener.onError(BrisatixError.apply("存储数据失败"));
        }
    }

    @Override
    public String moduleName() {
        return BRISATIX_STORAGE;
    }
}
