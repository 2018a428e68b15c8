package app.core.common.screen;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen density adaptation: pages are laid out for a 375dp-wide design, so on adaptation the
 * density becomes screen width / 375 (times the scale ratio, when one is set). A ratio of 0
 * switches adaptation off for the next call; square-ish screens use that.
 */
public final class DensityHelper {

    public static final float DESIGN_WIDTH_DP = 375f;

    /** Extra factor on the adapted density; 0 means "no adaptation". */
    public static float scaleRatio = 1f;
    private static float systemDensity;
    private static float systemScaledDensity;

    private DensityHelper() {
    }

    public static void setScaleRatio(float ratio) {
        scaleRatio = ratio;
    }

    /** Applies the design-width density to the application and the activity. */
    public static void adaptDensity(Application application, Activity activity) {
        if (application == null) return;
        DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
        if (systemDensity == 0) {
            systemDensity = appMetrics.density;
            systemScaledDensity = appMetrics.scaledDensity;
        }
        float ratio = scaleRatio == 0f ? 1f : scaleRatio;
        if (scaleRatio == 0f) {
            scaleRatio = 1f;
            return;
        }
        int width = Math.min(appMetrics.widthPixels, appMetrics.heightPixels);
        float targetDensity = width / DESIGN_WIDTH_DP * ratio;
        float targetScaledDensity = targetDensity * (systemScaledDensity / systemDensity);
        int targetDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);
        apply(appMetrics, targetDensity, targetScaledDensity, targetDpi);
        if (activity != null) {
            apply(activity.getResources().getDisplayMetrics(), targetDensity, targetScaledDensity, targetDpi);
        }
    }

    private static void apply(DisplayMetrics metrics, float density, float scaledDensity, int dpi) {
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = dpi;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
