/*
 * Static accessors over one default PreferenceStore for six debug settings, each under its own
 * key: a presence check, a raw read, a read with fallback, a removal and a write. The getInstance
 * singleton only exposes the inherited DebugConfig fields, which none of these static methods read
 * or update, so the settings live in the store alone.
 */
package app.debug;

import app.session.storage.PreferenceStore;

public final class DebugSwitches extends DebugConfig {

    /**
     * Shared by every method and every instance, so a write from one caller is seen by all later
     * reads.
     */
    public static final PreferenceStore store = PreferenceStore.getDefault();

    public static DebugSwitches mInstance;

    public static DebugSwitches getInstance() {
        if (mInstance == null) {
            mInstance = new DebugSwitches();
        }
        return mInstance;
    }

    //----------------------判断是否存在值----------------------

    public static boolean isEnvFlag() {
        // Presence checks: a key counts as set even when its stored boolean is false, and turns
        // unset once the matching clear call removes it.
        return store.contains("envFlag");
    }

    public static boolean isLogCollect() {
        return store.contains("logCollect");
    }

    public static boolean isBatteryMonitor() {
        return store.contains("openBatteryMonitor");
    }

    public static boolean isCatching() {
        return store.contains("openCatching");
    }

    public static boolean isCatchingTime() {
        return store.contains("openCatchingTime");
    }

    public static boolean isSyvoRioTranslucent() {
        return store.contains("openSyvoRioTranslucent");
    }

    //----------------------获取值----------------------

    public static String getEnvFlag() {
        // Raw reads with no caller-supplied default; use the update methods when a setting may
        // never have been saved.
        return store.getString("envFlag");
    }

    public static boolean hasLogCollect() {
        return store.getBoolean("logCollect");
    }

    public static boolean hasBatteryMonitor() {
        return store.getBoolean("openBatteryMonitor");
    }

    public static boolean hasCatching() {
        return store.getBoolean("openCatching");
    }

    public static long getCatchingTime() {
        return store.getLong("openCatchingTime");
    }

    public static boolean hasSyvoRioTranslucent() {
        return store.getBoolean("openSyvoRioTranslucent");
    }

    //----------------------获取值或者默认值----------------------

    public static String updateEnvFlag(String defaultValue) {
        // Despite the update prefix these only read, handing defaultValue to the store's fallback
        // getter; nothing is written, so the presence check is unchanged afterwards.
        return store.getStringOr("envFlag", defaultValue);
    }

    public static boolean updateLogCollect(boolean defaultValue) {
        return store.getBooleanOr("logCollect", defaultValue);
    }

    public static boolean updateBatteryMonitor(boolean defaultValue) {
        return store.getBooleanOr("openBatteryMonitor", defaultValue);
    }

    public static boolean updateCatching(boolean defaultValue) {
        return store.getBooleanOr("openCatching", defaultValue);
    }

    public static long updateCatchingTime(long defaultValue) {
        return store.getLongOr("openCatchingTime", defaultValue);
    }

    public static boolean updateSyvoRioTranslucent(boolean defaultValue) {
        return store.getBooleanOr("openSyvoRioTranslucent", defaultValue);
    }

    //----------------------删除值----------------------

    public static void clearEnvFlag() {
        // Removing a key makes its presence check false and sends its update read back to the
        // supplied default.
        store.remove("envFlag");
    }

    public static void clearLogCollect() {
        store.remove("logCollect");
    }

    public static void clearBatteryMonitor() {
        store.remove("openBatteryMonitor");
    }

    public static void clearCatching() {
        store.remove("openCatching");
    }

    public static void clearCatchingTime() {
        store.remove("openCatchingTime");
    }

    public static void clearSyvoRioTranslucent() {
        store.remove("openSyvoRioTranslucent");
    }

    //----------------------保存值----------------------

    public static void setEnvFlag(String envFlag) {
        // Writes use the same key strings as the reads above; a changed key here would leave the
        // readers looking at the old entry.
        store.putString("envFlag", envFlag);
    }

    public static void setLogCollect(boolean logCollect) {
        store.putBoolean("logCollect", logCollect);
    }

    public static void setBatteryMonitor(boolean isOpen) {
        store.putBoolean("openBatteryMonitor", isOpen);
    }

    public static void setCatching(boolean isOpen) {
        store.putBoolean("openCatching", isOpen);
    }

    public static void setCatchingTime(long openCatchingTime) {
        store.putLong("openCatchingTime", openCatchingTime);
    }

    public static void setSyvoRioTranslucent(boolean isOpen) {
        store.putBoolean("openSyvoRioTranslucent", isOpen);
    }

}
