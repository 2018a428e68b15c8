/*
 * Reads the screen width, screen height and status bar height in pixels from the context's
 * resources. INSTANCE holds no state, so calls through it and static calls give the same results.
 */
package com.elvotix.yhb.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes in pixels. Kotlin callers use the static methods, Java callers INSTANCE.
 */
public final class DisplayUtils {

    public static final DisplayUtils INSTANCE = new DisplayUtils();

    private DisplayUtils() {
    }

    public static int getWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getStatusHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name, and returns 0 instead of
        // throwing when no id is found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
