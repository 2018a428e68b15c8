package app.vendor.device.id;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * A stable id of this install's device: the Android id, or (when the system gives none) a random
 * id made once and kept in the app's preferences.
 */
public final class DeviceIdProvider {

    private static final String PREFS = "device_id";
    private static final String KEY = "device_id";
    private static volatile String cached;

    private DeviceIdProvider() {
    }

    public static String getDeviceId(Context context) {
        if (cached != null) {
            return cached;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String id = null;
        try {
            id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
            // no settings provider: use the stored id
        }
        if (TextUtils.isEmpty(id) || "9774d56d682e549c".equals(id)) {
            SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            id = prefs.getString(KEY, null);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY, id).apply();
            }
        }
        cached = id;
        return id;
    }
}
