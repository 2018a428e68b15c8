package com.brisatix.rennevel.cache.service;

import com.tencent.mmkv.MMKV;

/**
 * The cellphone of the last sign-in, kept to prefill the login form.
 */
public final class LoginInfoMMKV {

    public static final MMKV mmkv = MMKV.mmkvWithID("login_info");

    private static final String CELL_PHONE = "cellPhone";

    public static String getCellPhone(String def) {
        return mmkv.decodeString(CELL_PHONE, def);
    }

    public static void setCellPhone(String cellPhone) {
        mmkv.encode(CELL_PHONE, cellPhone);
    }

    public static void removeCellPhone() {
        mmkv.removeValueForKey(CELL_PHONE);
    }
}
