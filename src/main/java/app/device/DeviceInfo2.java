/*
 * Gathers device facts through static getters that read Build fields, system services and
 * settings, returning "", 0, -1 or false instead of throwing when a source is missing. Two values
 * are cached in static fields for the process: the install's device id, which is also persisted in
 * preferences, and whether the device has a phone radio. The singleton instance only serves the
 * one-line description.
 */
package app.device;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.brisatix.util.app.BaseApplication;

import java.util.UUID;

/**
 * 设备信息：型号、系统版本、设备标识、电量与内存等。
 */
public class DeviceInfo2 {

    /**
     * Preferences file and key under which getAppDeviceId keeps its id across starts.
     */
    private static final String PREFS = "device_info";
    private static final String KEY_DEVICE_ID = "app_device_id";

    /** True when the VM heap limit is large enough for full-size bitmap decodes (256 MB or more). */
    public static boolean largeMemory = Runtime.getRuntime().maxMemory() >= 256L * 1024 * 1024;

    /**
     * In-memory copy of the stored id; once set, later calls skip preferences and settings.
     */
    private static String appDeviceId;
    /**
     * Null until the first isHandsetCached call; a Boolean so that "not yet checked" differs from
     * false.
     */
    private static Boolean handsetCached;

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceName(Context context) {
        String name = null;
        if (context != null) {
            name = Settings.Global.getString(context.getContentResolver(), "device_name");
        }
        // When the user-set device name is missing or empty, manufacturer and model joined by a
        // space are returned instead.
        return TextUtils.isEmpty(name) ? Build.MANUFACTURER + " " + Build.MODEL : name;
    }

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The low-end MT6580 terminals get lighter settings (smaller pools, no animations). */
    public static boolean isMt6580Device() {
        // Both fields are null-guarded and lower-cased, so the match ignores case and either field
        // alone can flag the chip.
        String hardware = Build.HARDWARE == null ? "" : Build.HARDWARE.toLowerCase();
        String board = Build.BOARD == null ? "" : Build.BOARD.toLowerCase();
        return hardware.contains("mt6580") || board.contains("mt6580");
    }

    /**
     * A device id for this install: ANDROID_ID when available, otherwise a random UUID; kept in
     * preferences so it stays the same across starts.
     */
    public static synchronized String getAppDeviceId() {
        if (!TextUtils.isEmpty(appDeviceId)) {
            return appDeviceId;
        }
        // Before the application instance exists, "" is returned and nothing is cached, so a later
        // call tries again.
        Context context = BaseApplication.getInstance();
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // An empty ANDROID_ID, or the one value singled out here, is replaced by a random UUID
            // with its dashes removed, 32 hex characters.
            if (TextUtils.isEmpty(id) || "9774d56d682e549c".equals(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
            }
            // Saving the id before returning keeps it stable across restarts; apply writes it in
            // the background.
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        appDeviceId = id;
        return id;
    }

    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getImei(Context context) {
        // Without READ_PHONE_STATE the telephony lookup is not tried at all and "" is returned.
        if (context == null || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // Any exception from the telephony service, including a security refusal, also yields
            // "".
            return "";
        }
    }

    public static boolean isLocationEnabled(Context context) {
        if (context == null) {
            return false;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        // Either GPS or network location being enabled counts as on.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** Whether the device can place phone calls (has a phone radio); the answer is cached. */
    public static boolean isHandsetCached(Context context) {
        if (handsetCached == null) {
            // The result of the first call is kept for the process; later calls do not look at
            // their context.
            TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            handsetCached = tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
        }
        return handsetCached;
    }

    /** Memory used by this process (total PSS), in MB. */
    public static int getProcessMemoryMb(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
            if (infos != null && infos.length > 0) {
                // Total PSS is reported in kB, so dividing by 1024 gives whole MB, e.g. 153600 kB
                // gives 150.
                return infos[0].getTotalPss() / 1024;
            }
        } catch (Exception ignored) {
        }
        // Any failure, or no memory info for this pid, gives 0.
        return 0;
    }

    /** Battery capacity in mAh, read from the framework's PowerProfile; 0 when unknown. */
    public static double getBatteryCapacity(Context context) {
        try {
            // PowerProfile is an internal framework class reached by reflection; any failure,
            // including its absence, is caught as a Throwable and reported as 0.
            Class<?> cls = Class.forName("com.android.internal.os.PowerProfile");
            Object profile = cls.getConstructor(Context.class).newInstance(context);
            return (double) cls.getMethod("getBatteryCapacity").invoke(profile);
        } catch (Throwable e) {
            return 0;
        }
    }

    /** Battery level in percent; -1 when unknown. */
    public static int getBatteryLevel(Context context) {
        if (context == null) {
            return -1;
        }
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        if (bm != null) {
            int level = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            // A capacity of 0 or less is treated as unavailable, and the sticky battery broadcast
            // is read instead.
            if (level > 0) {
                return level;
            }
        }
        // Registering a null receiver just returns the last sticky ACTION_BATTERY_CHANGED intent
        // without subscribing to later ones.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            return -1;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // The level is scaled to percent, e.g. level 45 of scale 50 gives 90; a missing level or a
        // non-positive scale gives -1.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    private static final DeviceInfo2 INSTANCE = new DeviceInfo2();

    public static DeviceInfo2 getInstance() {
        return INSTANCE;
    }

    /** The device in one line: brand, model and Android version. */
    public String getDescription() {
        return getBrand() + " " + getModel() + " Android " + getOsVersion();
    }
}
