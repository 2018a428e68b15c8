/*
 * Holds the user id, role and a JSON-encoded User in a dedicated MMKV instance with ID
 * userInfo_mmkv, apart from the default instance, under fixed keys not tied to any account. Each
 * value has get, set, remove and contains methods, and the User goes through JsonHelper in both
 * directions.
 */
package com.brisatix.rennevel.cache.service;

import com.tencent.mmkv.MMKV;
import com.brisatix.rennevel.data.model.User;

import app.session.JsonHelper;

/**
 *用户数据mmkv仓库
 */
public final class UserInfoMMKV  {

    /**
     * Opened during class initialisation, so MMKV must be initialised before this class is first
     * used.
     */
    public final static MMKV userInfoMMKV = MMKV.mmkvWithID("userInfo_mmkv");


    public static MMKV getUserInfoMMKV() {
        return userInfoMMKV;
    }

    /**
     * Returns def when userId is missing; the overload without a default uses MMKV's own
     * missing-value result.
     */
    public static String getUserId(String def) {
        return userInfoMMKV.decodeString("userId", def);
    }

    public static String getUserId() {
        return userInfoMMKV.decodeString("userId");
    }

    public static User getUser() {
        String value = userInfoMMKV.decodeString("user");
        return JsonHelper.getInstance().fromJson(User.class, value);
    }

    public static String getRole(String def) {
        return userInfoMMKV.decodeString("role", def);
    }

    public static String getRole() {
        return userInfoMMKV.decodeString("role");
    }

    public static void removeUserId() {
        userInfoMMKV.remove("userId");
    }

    public static void removeUser() {
        userInfoMMKV.remove("user");
    }

    public static void removeRole() {
        userInfoMMKV.remove("role");
    }

    public static boolean setUserId(String value) {
        return userInfoMMKV.encode("userId", value);
    }

    public static boolean setUser(User value) {
        return userInfoMMKV.encode("user", JsonHelper.getInstance().toJson(value));
    }

    public static boolean setRole(String value) {
        return userInfoMMKV.encode("role", value);
    }

    public static boolean containsUserId() {
        return userInfoMMKV.contains("userId");
    }


    public static boolean containsUser() {
        return userInfoMMKV.contains("user");
    }

    public static boolean containsRole() {
        return userInfoMMKV.contains("role");
    }
}
