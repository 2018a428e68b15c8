package app.session;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.session.storage.PreferenceStore;

/**
 * A named key-value file (SharedPreferences) with JSON helpers; one instance per name. The
 * default store holds app-wide values, named stores hold per-user or per-feature values.
 */
public class KeyValueStore extends PreferenceStore {

    public static final String DEFAULT_NAME = "key_value_store";

    private static final Map<String, KeyValueStore> STORES = new ConcurrentHashMap<>();
    private static Context appContext;

    public KeyValueStore(Context context, String name) {
        super(context, name);
    }

    /**
     * The store of the given name, created on first use. Path separators in the name (user id /
     * cache name) are kept apart in the file name.
     */
    public static KeyValueStore get(Context context, String name) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        String file = TextUtils.isEmpty(name) ? DEFAULT_NAME : name.replace('/', '_').replace('\\', '_');
        KeyValueStore store = STORES.get(file);
        if (store == null) {
            synchronized (STORES) {
                store = STORES.get(file);
                if (store == null) {
                    store = new KeyValueStore(appContext, file);
                    STORES.put(file, store);
                }
            }
        }
        return store;
    }

    public static KeyValueStore of(Context context, String name) {
        return get(context, name);
    }

    /** The store of one user; a missing user id falls back to the default store. */
    public static KeyValueStore forUser(Context context, String userId) {
        return get(context, TextUtils.isEmpty(userId) ? DEFAULT_NAME : "user_" + userId);
    }

    public static KeyValueStore getInstance(Context context) {
        return get(context, DEFAULT_NAME);
    }

    /** The default store; needs a context given once before (any of the factories). */
    public static KeyValueStore getInstance() {
        return get(null, DEFAULT_NAME);
    }

    /** The JSON object stored under key, or null when absent or unreadable. */
    public JSONObject getJson(String key) {
        String text = getPreferences().getString(key, null);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public void putJson(String key, JSONObject value) {
        if (value == null) {
            remove(key);
        } else {
            putString(key, value.toString());
        }
    }

    public void clearAll() {
        getPreferences().edit().clear().apply();
    }
}
