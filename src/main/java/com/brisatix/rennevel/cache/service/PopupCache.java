/*
 * Keeps per-user popup state, a new-account-book flag and a red packet show date, in a
 * KeyValueStore opened for the current UserSession user id.
 */
package com.brisatix.rennevel.cache.service;

import com.brisatix.util.app.BaseApplication;

import app.session.KeyValueStore;
import app.session.UserSession;

/**
 * 一些弹窗逻辑
 */
public final class PopupCache {

    /**
     * Resolved on every call, so each read or write follows whichever user is current at that
     * moment.
     */
    public static KeyValueStore getCacheForUser() {
        return KeyValueStore.forUser(BaseApplication.getInstance(), UserSession.getInstance().getUserData().userId);
    }

    public static boolean isNewAccountBook() {
        // Reads false when nothing is stored; a non-Boolean value under this key makes the cast
        // throw ClassCastException.
        Boolean value = (Boolean) getCacheForUser().getObject("newAccountBook");
        if (value != null) {
            return value;
        } else {
            return false;
        }
    };

    public static void setNewAccountBook(boolean value) {
        getCacheForUser().putBoolean("newAccountBook", value);
    };

    public static String getRedPacketShowDate() {
        return getCacheForUser().getString("redPacketShowDate");
    };

    public static void setRedPacketShowDate(String date) {
        getCacheForUser().putString("redPacketShowDate", date);
    };

}
