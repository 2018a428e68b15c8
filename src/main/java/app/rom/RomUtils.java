/*
 * Sorts the device into a vendor family from Build.MANUFACTURER and caches the answer. Also reads
 * integer system properties by reflection on a hidden platform class.
 */
package app.rom;

import android.annotation.SuppressLint;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Which vendor ROM the device runs ("Huawei", "Xiaomi", "OPPO", "vivo", or the manufacturer),
 * and system properties read through android.os.SystemProperties.
 */
public final class RomUtils {

    private static String romName;

    private RomUtils() {
    }

    public static String getRomName() {
        // Computed once and kept. Concurrent first calls may each compute it, but they all get the
        // same value.
        if (romName == null) {
            // Locale.ROOT keeps the lowercasing, and so the matching, the same under any default
            // locale.
            String m = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
            if (m.contains("huawei") || m.contains("honor")) {
                romName = "Huawei";
            } else if (m.contains("xiaomi") || m.contains("redmi")) {
                romName = "Xiaomi";
            } else if (m.contains("oppo") || m.contains("realme") || m.contains("oneplus")) {
                romName = "OPPO";
            } else if (m.contains("vivo")) {
                romName = "vivo";
            } else {
                // Other vendors keep the manufacturer string in its original case.
                romName = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
            }
        }
        return romName;
    }

    @SuppressLint("PrivateApi")
    public static int getIntProperty(String key, int def) {
        try {
            Class<?> sp = Class.forName("android.os.SystemProperties");
            Method getInt = sp.getMethod("getInt", String.class, int.class);
            // Any failure, such as a missing class or blocked reflection, returns def.
            return (Integer) getInt.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
