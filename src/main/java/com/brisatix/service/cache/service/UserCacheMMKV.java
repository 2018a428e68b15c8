package com.brisatix.service.cache.service;

import com.tencent.mmkv.MMKV;
import com.brisatix.service.data.model.UserData;

import app.json.GsonHelper;

/**
 * The signed-in user's UserData, kept as JSON in its own MMKV file.
 */
public final class UserCacheMMKV {

    public static final MMKV mmkv = MMKV.mmkvWithID("user_cache");

    private static final String USER_DATA = "userData";

    /**
     * Null when nothing was stored.
     */
    public static UserData getUserData() {
        String json = mmkv.decodeString(USER_DATA, null);
        return json == null ? null : GsonHelper.fromJson(json, UserData.class);
    }

    public static void setUserData(UserData userData) {
        mmkv.encode(USER_DATA, GsonHelper.toJson(userData));
    }

    public static void removeUserData() {
        mmkv.removeValueForKey(USER_DATA);
    }
}
