/*
 * Converts between dp and pixels using the display density, rounding by adding 0.5 before the int
 * cast truncates; for example, 3 dp at density 2.75 is 8.25 + 0.5, which gives 8.
 */
package o.e0.l.badge;

import android.content.Context;

/**
 * dp/px conversion for badge sizes.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }
}
