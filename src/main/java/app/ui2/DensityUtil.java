/*
 * Converts between dp and pixels, rounding to the nearest integer by adding 0.5 before truncating;
 * 10dp at density 2.75 gives 27.5 + 0.5, so 28px.
 */
package app.ui2;

import android.app.Activity;

public class DensityUtil {

    // 根据手机的分辨率从 dp 的单位 转成为 px(像素)
    public static int dpToPx(float dp, Activity activity) {
        // Reads the application's density, whereas pxToDp reads the activity's; the two agree once
        // DensityAdapter.adapt has set both.
        final float densityScale = activity.getApplication().getResources().getDisplayMetrics().density;
        return (int) (dp * densityScale + 0.5f);
    }

    // 根据手机的分辨率从 px(像素) 的单位 转成为 dp
    public static int pxToDp(float px, Activity activity) {
        final float densityScale = activity.getResources().getDisplayMetrics().density;
        return (int) (px / densityScale + 0.5f);
    }

}
