/*
 * Stores the merchant registration token and URL in the default PreferenceStore under fixed keys
 * shared by every account on the device. All accessors are static, so getInstance only hands out a
 * lazily created object of the MerchantRegister subtype, reused after the first call.
 */
package com.brisatix.rennevel.cache.service;

import app.session.storage.PreferenceStore;

public final class MerchantRegisterPreferences extends MerchantRegister {
    public static final PreferenceStore preferencesHelper = PreferenceStore.getDefault();
    public static MerchantRegisterPreferences instance;

    public static MerchantRegisterPreferences getInstance() {
        if (instance == null) {
            instance = new MerchantRegisterPreferences();
        }
        return instance;
    }

    /**
     * The overloads that take def return def when the key is absent.
     */
    public static String getMerchantRegToken(String def) {
        return preferencesHelper.getStringOr("merchantRegToken", def);
    }

    public static String getMerchantRegToken() {
        return preferencesHelper.getString("merchantRegToken");
    }

    public static String getMerchantRegUrl(String def) {
        return preferencesHelper.getStringOr("merchantRegUrl", def);
    }

    public static String getMerchantRegUrl() {
        return preferencesHelper.getString("merchantRegUrl");
    }

    public static void removeMerchantRegToken() {
        preferencesHelper.remove("merchantRegToken");
    }

    public static void removeMerchantRegUrl() {
        preferencesHelper.remove("merchantRegUrl");
    }

    /**
     * The token goes through commitObject and returns its boolean result, while setMerchantRegUrl
     * uses putString and returns nothing.
     */
    public static boolean setMerchantRegToken(String value) {
        return preferencesHelper.commitObject("merchantRegToken", value);
    }

    public static void setMerchantRegUrl(String url) {
        preferencesHelper.putString("merchantRegUrl", url);
    }

    public static boolean containsMerchantRegToken() {
        return preferencesHelper.contains("merchantRegToken");
    }

    public static boolean containsMerchantRegUrl() {
        return preferencesHelper.contains("merchantRegUrl");
    }
}
