/*
 * Keeps the rating popup's record in its own MMKV file: the last cancel, submit and complaint
 * times, a running cancel count, and per-name appear and cancel times. Per-name keys are built by
 * appending the name to a prefix. Getters return 0 for keys never written, and times are stored
 * exactly as the caller passes them.
 */
package com.brisatix.rennevel.cache.service;

import com.tencent.mmkv.MMKV;

/**
 * Times and counts of the app rating popup (shown, cancelled, submitted, complained), in its own MMKV file.
 */
public final class AppRate {

    /**
     * Opened when the class loads, so MMKV has to be initialized before this class is first used.
     */
    public static final MMKV mmkv = MMKV.mmkvWithID("app_rate");

    private static final String CANCEL_COUNT = "cancelCount";
    private static final String LAST_CANCEL_TIME = "lastCancelTime";
    private static final String LAST_SUBMIT_TIME = "lastSubmitTime";
    private static final String LAST_COMPLAIN_TIME = "lastComplainTime";
    /**
     * For the name "home" the key is "lastAppearTime_home"; each name gets its own key beside the
     * global ones.
     */
    private static final String LAST_APPEAR_TIME_OF = "lastAppearTime_";
    private static final String LAST_CANCEL_TIME_OF = "lastCancelTime_";

    public static int getCancelCount() {
        // 0 before the first cancel and after clearCancelCount.
        return mmkv.decodeInt(CANCEL_COUNT, 0);
    }

    public static void clearCancelCount() {
        mmkv.removeValueForKey(CANCEL_COUNT);
    }

    /**
     * Records a cancel: stores the time and counts it.
     */
    public static void putLastCancelTime(long time) {
        // Each call adds one to the count, 0 becoming 1 on the first cancel; only clearCancelCount
        // resets it.
        mmkv.encode(LAST_CANCEL_TIME, time);
        mmkv.encode(CANCEL_COUNT, getCancelCount() + 1);
    }

    /**
     * Boxed from decodeLong's primitive, so the result is never null, only 0 when unset.
     */
    public static Long getLastCancelTime() {
        return mmkv.decodeLong(LAST_CANCEL_TIME, 0L);
    }

    public static void putLastSubmitTime(long time) {
        mmkv.encode(LAST_SUBMIT_TIME, time);
    }

    public static Long getLastSubmitTime() {
        return mmkv.decodeLong(LAST_SUBMIT_TIME, 0L);
    }

    public static void putLastComplainTime(long time) {
        mmkv.encode(LAST_COMPLAIN_TIME, time);
    }

    public static Long getLastComplainTime() {
        return mmkv.decodeLong(LAST_COMPLAIN_TIME, 0L);
    }

    public static void putLastAppearTimeOfName(String name, long time) {
        mmkv.encode(LAST_APPEAR_TIME_OF + name, time);
    }

    public static Long getLastAppearTimeOfName(String name) {
        return mmkv.decodeLong(LAST_APPEAR_TIME_OF + name, 0L);
    }

    public static void putLastCancelTimeOfName(String name, long time) {
        mmkv.encode(LAST_CANCEL_TIME_OF + name, time);
    }

    public static Long getLastCancelTimeOfName(String name) {
        return mmkv.decodeLong(LAST_CANCEL_TIME_OF + name, 0L);
    }
}
