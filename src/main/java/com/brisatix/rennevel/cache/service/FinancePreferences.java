package com.brisatix.rennevel.cache.service;

import android.util.Pair;

import com.tencent.mmkv.MMKV;

/**
 * Finance page settings: how often and when the finance home alert popped up automatically,
 * and the auto purchase switch.
 */
public final class FinancePreferences {

    public static final MMKV mmkv = MMKV.mmkvWithID("finance");

    private static final String AUTO_ALERT_COUNT = "financeHomeAutoAlertCount";
    private static final String AUTO_ALERT_TIME = "financeHomeAutoAlertTime";
    private static final String AUTO_PURCHASE = "autoPurchase";

    /**
     * Null until the alert was shown once; else (times shown, last time shown).
     */
    public static Pair<Integer, Long> getFinanceHomeAutoAlert() {
        if (!mmkv.containsKey(AUTO_ALERT_COUNT)) {
            return null;
        }
        return new Pair<>(mmkv.decodeInt(AUTO_ALERT_COUNT, 0), mmkv.decodeLong(AUTO_ALERT_TIME, 0L));
    }

    public static void setFinanceHomeAutoAlert(Pair<Integer, Long> alert) {
        mmkv.encode(AUTO_ALERT_COUNT, alert.first);
        mmkv.encode(AUTO_ALERT_TIME, alert.second);
    }

    public static boolean getAutoPurchase() {
        return mmkv.decodeBool(AUTO_PURCHASE, false);
    }

    public static void setAutoPurchase(boolean autoPurchase) {
        mmkv.encode(AUTO_PURCHASE, autoPurchase);
    }
}
