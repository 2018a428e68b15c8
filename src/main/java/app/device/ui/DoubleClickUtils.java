/*
 * Debounces clicks: isFastClick returns true and records the time only when more than 500 ms have
 * passed since the last accepted click.
 */
package app.device.ui;

import android.os.SystemClock;

public class DoubleClickUtils {
    public static long lastClickTime;
    public static final int DEBOUNCE_INTERVAL = 500;

    public static boolean isFastClick() {
        // elapsedRealtime counts from boot, so wall-clock changes do not affect the gap.
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - lastClickTime > DEBOUNCE_INTERVAL) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }
}
