/*
 * Reads the default display's size in pixels from the WindowManager, and either method can be
 * called with any Context.
 */
package app.ui.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕基本信息获取工具类
 */

public class ScreenUtils {

    public static int getScreenWidth(Context activity) {
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // The assert only runs when assertions are enabled; otherwise a null WindowManager fails
        // on the next line.
        assert windowManager != null;
        windowManager.getDefaultDisplay().getMetrics(displaysMetrics);
        return displaysMetrics.widthPixels;
    }

    public static int getScreenHeight(Context activity) {
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displaysMetrics);
        // Returns the height in pixels, filled in by the same getMetrics call as the width.
        return displaysMetrics.heightPixels;
    }
}
