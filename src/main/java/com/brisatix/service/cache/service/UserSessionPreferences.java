/*
 * Reads and writes session values through PreferenceStore.getDefault(), one fixed key per value,
 * and looks the store up again on every call, so the class keeps no state of its own. UserData is
 * stored as a Gson JSON string and parsed back on read, so its field names make up the stored
 * format.
 */
package com.brisatix.service.cache.service;

import com.brisatix.service.data.model.UserData;

import app.json.GsonHelper;
import app.session.storage.PreferenceStore;

/**
 * Session values in the default preferences: the user token, the push client id and the
 * signed-in UserData (as JSON).
 */
public final class UserSessionPreferences {

    /**
     * Renaming any of these keys leaves values already written under the old key unreachable.
     */
    private static final String USER_TOKEN = "user_token";
    private static final String PUSH_CLIENT_ID = "push_client_id";
    private static final String USER_DATA = "user_data";

    public static String getUserToken() {
        return PreferenceStore.getDefault().getString(USER_TOKEN);
    }

    public static void setUserToken(String token) {
        PreferenceStore.getDefault().putString(USER_TOKEN, token);
    }

    public static void removeUserToken() {
        // Clears by writing null rather than removing the key; what that leaves behind depends on
        // PreferenceStore.
        PreferenceStore.getDefault().putString(USER_TOKEN, null);
    }

    public static String getPushClientId() {
        return PreferenceStore.getDefault().getString(PUSH_CLIENT_ID);
    }

    public static void setPushClientId(String clientId) {
        PreferenceStore.getDefault().putString(PUSH_CLIENT_ID, clientId);
    }

    public static void removePushClientId() {
        PreferenceStore.getDefault().putString(PUSH_CLIENT_ID, null);
    }

    /**
     * Checks only for the key, not whether its value parses into UserData.
     */
    public static boolean containsUserData() {
        return PreferenceStore.getDefault().contains(USER_DATA);
    }

    /**
     * Null when nothing was stored.
     */
    public static UserData getUserData() {
        String json = PreferenceStore.getDefault().getString(USER_DATA);
        return json == null ? null : GsonHelper.fromJson(json, UserData.class);
    }

    public static void setUserData(UserData userData) {
        PreferenceStore.getDefault().putString(USER_DATA, GsonHelper.toJson(userData));
    }

    public static void removeUserData() {
        PreferenceStore.getDefault().putString(USER_DATA, null);
    }
}
