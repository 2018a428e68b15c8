/*
 * Converts between dp and px by the display density, rounding to nearest by adding 0.5 before
 * truncating; e.g. density 2.75 and 10 dp give 27.5 + 0.5, so 28 px.
 */
package app.ui.util2;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils2 {
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, int dp) {
        return (int) (getDensity(context) * dp + 0.5);
    }

    public static int pxToDp(Context context, int px) {
        return (int) (px / getDensity(context) + 0.5);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
