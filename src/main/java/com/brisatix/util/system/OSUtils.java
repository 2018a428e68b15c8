package com.brisatix.util.system;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * Facts about the device's system: which vendor ROM it runs, its MIUI version, whether it is
 * rooted.
 */
public final class OSUtils {

    public enum ROM_TYPE {
        MIUI_ROM,
        EMUI_ROM,
        FLYME_ROM,
        COLOROS_ROM,
        FUNTOUCH_ROM,
        OTHER_ROM
    }

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_COLOROS_VERSION = "ro.build.version.opporom";
    private static final String KEY_FUNTOUCH_VERSION = "ro.vivo.os.version";
    private static final String KEY_FLYME_DISPLAY = "ro.build.display.id";

    private static ROM_TYPE romType;

    private OSUtils() {
    }

    public static ROM_TYPE getRomType() {
        if (romType == null) {
            if (!TextUtils.isEmpty(getSystemProperty(KEY_MIUI_VERSION_NAME))) {
                romType = ROM_TYPE.MIUI_ROM;
            } else if (!TextUtils.isEmpty(getSystemProperty(KEY_EMUI_VERSION))) {
                romType = ROM_TYPE.EMUI_ROM;
            } else if (!TextUtils.isEmpty(getSystemProperty(KEY_COLOROS_VERSION))) {
                romType = ROM_TYPE.COLOROS_ROM;
            } else if (!TextUtils.isEmpty(getSystemProperty(KEY_FUNTOUCH_VERSION))) {
                romType = ROM_TYPE.FUNTOUCH_ROM;
            } else if (getSystemProperty(KEY_FLYME_DISPLAY).toLowerCase(Locale.ROOT).contains("flyme")) {
                romType = ROM_TYPE.FLYME_ROM;
            } else {
                romType = fromManufacturer();
            }
        }
        return romType;
    }

    private static ROM_TYPE fromManufacturer() {
        String name = getRomName();
        switch (name) {
            case "Xiaomi":
                return ROM_TYPE.MIUI_ROM;
            case "Huawei":
                return ROM_TYPE.EMUI_ROM;
            case "OPPO":
                return ROM_TYPE.COLOROS_ROM;
            case "vivo":
                return ROM_TYPE.FUNTOUCH_ROM;
            case "Meizu":
                return ROM_TYPE.FLYME_ROM;
            default:
                return ROM_TYPE.OTHER_ROM;
        }
    }

    /**
     * The vendor as the rest of the app spells it: "Xiaomi", "Huawei", "Meizu", "OPPO", "vivo",
     * "Samsung", or {@link Build#MANUFACTURER} as is.
     */
    public static String getRomName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String lower = manufacturer.toLowerCase(Locale.ROOT);
        if (lower.contains("xiaomi") || lower.contains("redmi")) return "Xiaomi";
        if (lower.contains("huawei") || lower.contains("honor")) return "Huawei";
        if (lower.contains("meizu")) return "Meizu";
        if (lower.contains("oppo") || lower.contains("realme") || lower.contains("oneplus")) return "OPPO";
        if (lower.contains("vivo")) return "vivo";
        if (lower.contains("samsung")) return "Samsung";
        return manufacturer;
    }

    /** MIUI's version name ("V6" ... "V12"), or "" on other ROMs. */
    public static String getMiuiVersion() {
        return getSystemProperty(KEY_MIUI_VERSION_NAME);
    }

    /**
     * Whether pushes go through the mainland push channel only: true on every ROM but MIUI, whose
     * own push service reaches the device directly.
     */
    public static boolean isChinaServerEnv() {
        return getRomType() != ROM_TYPE.MIUI_ROM;
    }

    /** Android's "ignore battery optimisations" list exists from Android 6.0 on. */
    public static boolean supportsHighPowerSettings() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** True when an su binary is present or the build was signed with test keys. */
    public static boolean isRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su", "/data/local/bin/su",
                "/system/app/Superuser.apk"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** Reads a system property through getprop; "" when absent or unreadable. */
    public static String getSystemProperty(String key) {
        BufferedReader reader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"getprop", key});
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }
}
