package app.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * App/device form helpers.
 */
public class AppUtil {

    /** True on large or extra-large screens (tablets and big POS terminals). */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
