/*
 * Persists bridge key-value data in the default PreferenceStore. Each value is wrapped as a JSON
 * object under data when saved and unwrapped when read, so save("k", 5) stores {"data":5} and
 * getValue("k") returns 5.
 */
package app.bridge.media;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.cache.local.UserCache;
import app.cache.local.UserManager;
import app.module.component.KeyValueStore;
import app.session.storage.PreferenceStore;

import java.util.List;

/**
 * 存储模块
 */
public class StorageModule3 implements KeyValueStore {

    @Override
    public List<String> listKeys() {
        return PreferenceStore.getDefault().getKeys();
    }

    @Override
    public void load(String key, ValueCallback2 callback) {
        // A missing or empty entry yields a fresh placeholder Object rather than null. Otherwise
        // the stored JSON is parsed and its data field is returned.
        String value = PreferenceStore.getDefault().getString(key);
        if (TextUtils.isEmpty(value)) {
            callback.onResult(new Object());
        } else {
            JSONObject object = JSON.parseObject(value);
            callback.onResult(object.get("data"));
        }
    }

    @Override
    public void clear() {
        // do nothing
    }

    @Override
    public void remove(String key) {
        PreferenceStore.getDefault().remove(key);
    }

    @Override
    public Object getValue(String key) {
        String value = PreferenceStore.getDefault().getString(key);
        if (TextUtils.isEmpty(value)) {
            return new Object();
        }
        JSONObject object = JSON.parseObject(value);
        return object.get("data");
    }

    @Override
    public boolean save(String key, Object value) {
        JSONObject object = new JSONObject();
        object.put("data", value);
        return PreferenceStore.getDefault().commitObject(key, object.toString());
    }

    /**
     * When uph is true, the key is prefixed with the cached user phone and an underscore, or with
     * the user id if no phone is cached. With neither, or with uph false, the key is returned as
     * is. Phone u1 and key k give u1_k.
     */
    @Override
    public String getStringOr(String key, boolean uph) {
        if (uph) {
            // prefix the key with the current user's namespace
            String nameSpace = UserCache.getUserPhone();
            if (!TextUtils.isEmpty(nameSpace)) {
                key = nameSpace.concat("_").concat(key);
            } else {
                String userId = UserManager.getInstance().getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    key = userId.concat("_").concat(key);
                }
            }
        }
        return key;
    }
}
