/*
 * Rescales the app and activity display metrics so that a design width in dp spans the full screen
 * width. The first call records the original density and scaled density, and registers a listener
 * that refreshes the stored scaled density when the configuration changes. Every call then
 * recomputes density from the current pixel width and copies the same values into the activity's
 * metrics.
 */
package app.ui2;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

/**
 * 屏幕适配器
 */

public class DensityAdapter {
    /**
     * The original system density, captured once; zero means adapt has not run yet.
     */
    public static float sNoncompatDensity;
    public static float sNoncompatScaledDensity;

    public static float getScaledDensity() {
        return sNoncompatScaledDensity;
    }

    public static float setScaledDensity(float scaledDensity) {
        sNoncompatScaledDensity = scaledDensity;
        return sNoncompatScaledDensity;
    }

    /**
     * * 设计图尺寸  单位 dp
     **/
    public static void adapt(@NonNull final Activity activity, @NonNull final Application app, float sDesignWidth) {
        final DisplayMetrics appDisplayMetrics = app.getResources().getDisplayMetrics();
        // Zero doubles as the not-yet-initialised flag, so the listener is registered only once.
        if (sNoncompatDensity == 0) {
            sNoncompatDensity = appDisplayMetrics.density;
            sNoncompatScaledDensity = appDisplayMetrics.scaledDensity;
            //监听字体大小改变
            app.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig != null && newConfig.fontScale > 0) {
                        // Only the stored value changes; metrics that were already adapted keep
                        // their old scaledDensity until adapt runs again.
                        setScaledDensity(app.getResources().getDisplayMetrics().scaledDensity);
                        System.out.println("sNoncompatScaledDensity = " + getScaledDensity());
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }

        float sVerticalScale = appDisplayMetrics.widthPixels / sDesignWidth;

        //根据设计尺寸计算
        appDisplayMetrics.density = sVerticalScale;
        // Keeps the user's font scale. With an original density of 2.75 and a scaledDensity of 3.3
        // (ratio 1.2), a 1440px screen on a 360dp design gives a density of 4.0 and a
        // scaledDensity of 4.8.
        appDisplayMetrics.scaledDensity = appDisplayMetrics.density * (sNoncompatScaledDensity / sNoncompatDensity);
        // DENSITY_DEFAULT (160) is the baseline dpi, so a density of 3.0 gives 480.
        appDisplayMetrics.densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * appDisplayMetrics.density);

        final DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        // The activity's resources hold their own metrics, so the values are copied there as well.
        activityDisplayMetrics.density = appDisplayMetrics.density;
        activityDisplayMetrics.scaledDensity = appDisplayMetrics.scaledDensity;
        activityDisplayMetrics.densityDpi = appDisplayMetrics.densityDpi;
    }
}
