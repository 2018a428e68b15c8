/*
 * Wraps SharedPreferences with fixed-default getters and with put methods that each write one
 * value in their own synchronous commit. It caches two instances: one over the app's default
 * preferences, created with double-checked locking, and one over a named preferences file, created
 * without locking. resetInstances drops both, so the next lookup builds new ones.
 */
package app.mqtt.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {

    public static volatile PreferenceStore instance;
    public static PreferenceStore namedInstance;

    public SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public PreferenceStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void resetInstances() {
        namedInstance = null;
        instance  = null;
    }

    public static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    // The context from the first call is the one used; later contexts are ignored
                    // until resetInstances.
                    instance = new PreferenceStore(context);
                }
            }
        }
        return instance;
    }

    public void clear(){
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        // commit writes to disk before returning, so this blocks the caller; its success flag is
        // ignored.
        editor.commit();
    }

    public static PreferenceStore getNamedInstance(Context context, String name) {
        if (namedInstance == null) {
            namedInstance = new PreferenceStore(context, name);
        }
        return namedInstance;
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    /**
     * Missing keys read as false, 0 or 0L, so a stored false or zero cannot be told apart from an
     * absent key; getString returns null instead.
     */
    public Boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public int getIntOrDefault(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public Long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.commit();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void putBoolean(String key, boolean enabled) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, enabled);
        editor.commit();
    }
}
