/*
 * Counts how many taps in a row arrive less than MIN_INTERVAL_MS apart on the uptime clock. A gap
 * of at least that interval resets the count to zero.
 */
package app.popup.view;

import android.os.SystemClock;

import app.common.base.Marker;

public class ClickThrottler implements Marker {

    public int clickCount = 0; // 快速点击的次数
    public long lastClickTime; // 记录上次点击的时间
    public static final long MIN_INTERVAL_MS = 1000L;

    public void checkRapidClick() {
        long clickTime = SystemClock.uptimeMillis();
        long interval = clickTime - lastClickTime; //计算两次点击间隔
        lastClickTime = clickTime;

        if (interval < MIN_INTERVAL_MS) {
            clickCount++;
        } else {
            clickCount = 0;
        }

        if (9 == clickCount) {
            return;
        }
    }

}
