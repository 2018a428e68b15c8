/*
 * Keeps a User as JSON in two stores named UserDataNew, the aes256Preferences store and a plain
 * PreferenceStore, reading the first and using the second only as a fallback.
 */
package com.brisatix.rennevel.cache.service;

import com.brisatix.rennevel.data.model.User;

import app.session.storage.ContextHolder;
import app.session.storage.PreferenceStore;
import app.storage.SecureSharedPreferences;

public final class UserDataNewPreferences {
    public static final String USER = "user";
    public static final PreferenceStore preferencesHelper = PreferenceStore.getStore("UserDataNew");
    public static final SecureSharedPreferences aes256Preferences = SecureSharedPreferences.getNamed("UserDataNew");

    public static boolean containsUser() {
        return aes256Preferences.contains(USER);
    }

    public static User getUser() {
        String json;
        // Falls back to the plain store only when the aes256 store lacks the key, while
        // containsUser checks the aes256 store alone.
        if (aes256Preferences.contains(USER)) {
            json = aes256Preferences.getStringOrNull(USER);
        } else {
            json = preferencesHelper.getString(USER);
        }
        return ContextHolder.getAppConfig().fromJson(User.class, json);
    }

    public static void removeUser() {
        aes256Preferences.removeKey(USER);
        preferencesHelper.remove(USER);
    }

    public static boolean setUser(User value) {
        // The plain copy is dropped first, so after a set the user lives only in the aes256 store.
        preferencesHelper.remove(USER);
        return aes256Preferences.saveObjectAndCommit(USER, ContextHolder.getAppConfig().toJson(value));
    }
}
