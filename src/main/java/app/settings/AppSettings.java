/*
 * Static holder, shared across the process, for a settings path (default "/local/setting") and a
 * cached settings string that starts as null. Both fields are public and mutable, so setters and
 * direct assignment change the value every caller sees.
 */
package app.settings;

public class AppSettings {

    public static String LOCAL_SETTING_PATH = "/local/setting";

    public static String cachedSetting;

    public static String getLocalSettingPath() {
        return LOCAL_SETTING_PATH;
    }

    public static String getCachedSetting() { return cachedSetting; }

    public static void setLocalSettingPath(String localSettingPath) {
        LOCAL_SETTING_PATH = localSettingPath;
    }

    public static void setCachedSetting(String cachedSetting) {
        AppSettings.cachedSetting = cachedSetting;
    }
}
