/*
 * Produces a per-install device identifier and caches it in a private preferences file.
 * getDeviceUuid returns the cached string or, on first use, calls generateDeviceUuid. That method
 * hashes telephony identifiers, the Android ID, a digit string built from Build field lengths and
 * a concatenation of further Build fields into a name-based UUID through NameUuidUtil. clearStore
 * wipes that file, so the next getDeviceUuid call generates and stores a fresh value. Both of
 * those methods are synchronized on the class, so a clear cannot interleave with a lookup.
 */
package app.push.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import timber.log.Timber;

import java.util.UUID;

public class DeviceIdHelper {
    public static final String TAG = "a";

    /**
     * Each digit is a field length modulo 10, so a 12-character field contributes 2. With the
     * two-character prefix and thirteen single digits, the result is 15 characters, and the same
     * build values give the same string.
     */
    public static String buildPseudoId() {
        //after summary we get device pseudo unique id
        return "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
                (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                (Build.USER.length() % 10); //13 digits
    }

    /**
     * The fields are joined with no separators, and SDK_INT is appended as its decimal digits.
     */
    public static String getDeviceInfo() {
        return Build.SERIAL + Build.TIME + Build.HARDWARE +
                Build.VERSION.SDK_INT + Build.VERSION.RELEASE;
    }

    public static synchronized void clearStore(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("brisatix_push.xml",
                Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
        Timber.tag(TAG).d("clear store success");
    }

    public static synchronized String getDeviceUuid(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("brisatix_push.xml",
                Context.MODE_PRIVATE);

        String deviceUUID = sharedPreferences.getString("device_id_215", null);

        // A missing entry is the only trigger for generation; once stored, the same string is
        // returned until clearStore runs.
        if (deviceUUID == null) {
            // Generate a UUID form a DUID
            deviceUUID = generateDeviceUuid(context);
            sharedPreferences.edit().putString("device_id_215", deviceUUID).apply();
        }
        Timber.tag(TAG).d("deviceUUID: %s", deviceUUID);

        return deviceUUID;
    }

    @SuppressLint("MissingPermission")
    public static String generateDeviceUuid(Context context) {
        UUID uuid;
        String pseudoUniqueId = "" + buildPseudoId();
        Timber.tag(TAG).d("pseudoUniqueId: %s", pseudoUniqueId);

        String deviceInfo = "" + getDeviceInfo();
        Timber.tag(TAG).d("deviceInfo: %s", deviceInfo);

        // Any failure in this block, such as a missing permission or a null service, drops all
        // three identifiers and hashes only the build-derived strings.
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The empty-string prefix turns a null result into the text "null", which is then
            // hashed like any other value.
            String deviceId = "" + manager.getDeviceId();
            Timber.tag(TAG).d("deviceId: %s", deviceId);

            String simSerialNumber = "" + manager.getSimSerialNumber();
            Timber.tag(TAG).d("simSerialNumber: %s", simSerialNumber);

            String androidId = "" + Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            Timber.tag(TAG).d("androidId: %s", androidId);

            // The concatenation order is part of the identity, so the same inputs joined in
            // another order give a different UUID.
            uuid = NameUuidUtil.nameUuidFromString(deviceId + simSerialNumber + androidId + pseudoUniqueId + deviceInfo);
        } catch (Exception e) {
            uuid = NameUuidUtil.nameUuidFromString(pseudoUniqueId + deviceInfo);
        }

        return uuid.toString();
    }
}
