/*
 * Static helpers that set screen brightness at two levels. Per window, they use
 * WindowManager.LayoutParams.screenBrightness on a 0 to 1 scale, which affects only that window.
 * System wide, they use Settings.System, which changes the device setting on a 0 to 255 scale and
 * needs the app to hold permission to write settings. The reads return 0 or false when a setting
 * is missing.
 */
package app.device.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public class ScreenBrightness {

    public static void applyWindowBrightness(Activity activity, float brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The value is passed through unchanged, so a negative value such as -1 hands control back
        // to the system setting, unlike setWindowBrightness.
        params.screenBrightness = brightness;
        window.setAttributes(params);
    }

    public static void enableAutoBrightness(Activity activity) {
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        // Observers registered on the brightness URI are notified, although only the mode setting
        // changed.
        activity.getContentResolver().notifyChange(uri, null);
    }

    public static void disableAutoBrightness(Activity activity) {
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        activity.getContentResolver().notifyChange(uri, null);
    }

    public static int getScreenBrightness(Context context) {
        int value = 0;
        ContentResolver cResolver = context.getContentResolver();

        try {
            // Read as the system's 0 to 255 level; 0 is returned if the setting is missing.
            value = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return value;
    }

    public static boolean isAutoBrightness(Activity activity) {
        ContentResolver aContentResolver = activity.getContentResolver();
        boolean automicBrightness = false;

        try {
            automicBrightness = Settings.System.getInt(aContentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return automicBrightness;
    }

    public static void setAutoBrightnessMode(Activity activity, int mode) {
        // mode is written as given; the expected values are SCREEN_BRIGHTNESS_MODE_MANUAL or
        // SCREEN_BRIGHTNESS_MODE_AUTOMATIC.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
    }

    public static void setKeepScreenOn(Activity activity, boolean isOn) {
        // FLAG_KEEP_SCREEN_ON holds only while this window is visible.
        if (isOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void setSystemBrightness(Context context, int value) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        // Writes the system level on a 0 to 255 scale, then notifies observers of that setting.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, value);
        resolver.notifyChange(uri, null);
    }

    public static void setWindowBrightness(Activity activity, float value) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();

        // Negative values become 0, so this method cannot restore system control;
        // applyWindowBrightness with a negative value does that.
        if (value <= 0) {
            value = 0;
        }

        params.screenBrightness = value;
        activity.getWindow().setAttributes(params);
    }

    public static void setWindowBrightnessFromLevel(Activity activity, int value) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();

        if (value <= 0) {
            params.screenBrightness = (float) 0;
        } else {
            // Maps a 0 to 255 level onto the window's 0 to 1 range: 128 gives 128/255 ≈ 0.502.
            params.screenBrightness = (float) value / 255;
        }

        activity.getWindow().setAttributes(params);
    }
}
