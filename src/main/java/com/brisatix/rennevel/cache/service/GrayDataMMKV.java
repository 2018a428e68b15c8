/*
 * Keeps two gray-release values in their own MMKV file. One is a CareSelect object stored as JSON
 * through GsonHelper; the other is a store-visibility flag that defaults to false.
 */
package com.brisatix.rennevel.cache.service;

import com.tencent.mmkv.MMKV;
import com.brisatix.rennevel.ui.main.domain.model.CareSelect;

import app.json.GsonHelper;

/**
 * Gray release data: the points store (CareSelect) tab config and whether the store tab shows.
 */
public final class GrayDataMMKV {

    public static final MMKV mmkv = MMKV.mmkvWithID("gray_data");

    private static final String CARE_SELECT = "careSelect";
    private static final String STORE_VISIBLE = "storeVisible";

    /**
     * Null when nothing was stored.
     */
    public static CareSelect getCareSelect() {
        // A missing key returns null without parsing; otherwise the result is whatever GsonHelper
        // builds from the stored JSON.
        String json = mmkv.decodeString(CARE_SELECT, null);
        if (json == null) {
            return null;
        }
        return GsonHelper.fromJson(json, CareSelect.class);
    }

    public static void setCareSelect(CareSelect careSelect) {
        // Null removes the key so the getter returns null again, instead of storing JSON for null.
        if (careSelect == null) {
            mmkv.removeValueForKey(CARE_SELECT);
        } else {
            mmkv.encode(CARE_SELECT, GsonHelper.toJson(careSelect));
        }
    }

    public static boolean getStoreVisibile() {
        // False until setStoreVisibile writes a value.
        return mmkv.decodeBool(STORE_VISIBLE, false);
    }

    public static void setStoreVisibile(boolean visible) {
        mmkv.encode(STORE_VISIBLE, visible);
    }
}
