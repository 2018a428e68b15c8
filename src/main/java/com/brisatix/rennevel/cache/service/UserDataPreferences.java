/*
 * Keeps two per-user date strings, the account book view date and the collect user profile date,
 * plus one User as JSON, in the default PreferenceStore. The date keys get the UserSession user id
 * appended after an underscore at call time, while the user entry sits under a single shared key.
 * getInstance lazily creates one object of the UserData subtype, though every accessor is static.
 */
package com.brisatix.rennevel.cache.service;

import com.brisatix.rennevel.data.model.User;

import app.session.UserSession;
import app.session.storage.ContextHolder;
import app.session.storage.PreferenceStore;

public final class UserDataPreferences extends UserData {
    public static final PreferenceStore preferencesHelper = PreferenceStore.getDefault();
    public static UserDataPreferences instance;

    public static UserDataPreferences getInstance() {
        if (instance == null) {
            instance = new UserDataPreferences();
        }
        return instance;
    }

    /**
     * For user id 42 this reads account_book_view_date_42, returning def if that key is absent.
     */
    public static String getAccountBookViewDate(String def) {
        return preferencesHelper.getStringOr("account_book_view_date_" + UserSession.getInstance().getUserData().userId, def);
    }

    public static String getCollectUserProfileDate(String def) {
        return preferencesHelper.getStringOr("collect_user_profile_date_" + UserSession.getInstance().getUserData().userId, def);
    }

    public static String getAccountBookViewDate() {
        return preferencesHelper.getString("account_book_view_date_" + UserSession.getInstance().getUserData().userId);
    }

    public static String getCollectUserProfileDate() {
        return preferencesHelper.getString("collect_user_profile_date_" + UserSession.getInstance().getUserData().userId);
    }

    /**
     * Parses the JSON under the shared user key with the app config's fromJson, the same converter
     * setUser uses for writing.
     */
    public static User getUser() {
        String value = preferencesHelper.getString("user");
        return ContextHolder.getAppConfig().fromJson(User.class, value);
    }

    public static void removeAccountBookViewDate() {
        preferencesHelper.remove("account_book_view_date_" + UserSession.getInstance().getUserData().userId);
    }

    public static void removeCollectUserProfileDate() {
        preferencesHelper.remove("collect_user_profile_date_" + UserSession.getInstance().getUserData().userId);
    }

    public static void removeUser() {
        preferencesHelper.remove("user");
    }

    public static void setAccountBookViewDate(String value) {
        preferencesHelper.putString("account_book_view_date_" + UserSession.getInstance().getUserData().userId, value);
    }

    public static void setCollectUserProfileDate(String value) {
        preferencesHelper.putString("collect_user_profile_date_" + UserSession.getInstance().getUserData().userId, value);
    }

    /**
     * Written through commitObject, so the boolean result reports the write; the date setters use
     * putString and return nothing.
     */
    public static boolean setUser(User value) {
        return preferencesHelper.commitObject("user", ContextHolder.getAppConfig().toJson(value));
    }

    /**
     * Checks the key for the user who is current now, so a date stored under another id reads as
     * absent.
     */
    public static boolean containsAccountBookViewDate() {
        return preferencesHelper.contains("account_book_view_date_" + UserSession.getInstance().getUserData().userId);
    }

    public static boolean containsCollectUserProfileDate() {
        return preferencesHelper.contains("collect_user_profile_date_" + UserSession.getInstance().getUserData().userId);
    }

    public static boolean containsUser() {
        return preferencesHelper.contains("user");
    }
}
