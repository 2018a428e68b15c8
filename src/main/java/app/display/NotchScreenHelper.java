/*
 * Detects display cutouts through per-ROM checks chosen by RomUtils.getRomName(), reports a top
 * inset height, and sets the window's cutout layout mode. hasNotch and getNotchHeight switch on
 * the same ROM names and use vendor classes by reflection, a package feature or a system property;
 * unknown ROMs report no notch. The static cutoutEnabled flag is the shared state:
 * setupInsetsListener or setCutoutEnabled sets it, and getStatusBarHeight and both mode setters
 * read it. So on API 28+ devices without a vendor-detected notch, the mode setters change nothing
 * until the flag has been set.
 */
package app.display;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import app.rom.RomUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 刘海屏帮助类
 */
public class NotchScreenHelper {

    public static String TAG = "e";
    public static int fallbackNotchHeight = 27;
    public static int defaultStatusBarHeight = 80;
    public static final int FT_NOTCH_FLAG = 32;
    public static final int LAYOUT_FLAG = 8;
    /**
     * Stays false until the insets listener sees cutout rectangles or setCutoutEnabled is called,
     * and stays true until setCutoutEnabled(false).
     */
    public static boolean cutoutEnabled;


    public static String getTag() {
        return TAG;
    }

    /**
     * 设置是否使用刘海的区域
     *
     * @param flag
     */
    public static boolean setCutoutEnabled(boolean flag) {
        cutoutEnabled = flag;
        return flag;
    }

    /**
     * 监听回调设置，仅对厂商接口未识别出刘海的设备生效
     *
     * @param activity
     */
    @TargetApi(Build.VERSION_CODES.P)
    public static void setupInsetsListener(Activity activity) {
        if (NotchScreenHelper.hasNotch(activity)) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        Window window = activity.getWindow();
        View content = window.getDecorView().findViewById(android.R.id.content);
        // Set on the root view, replacing any listener already there; insets are always returned
        // unchanged, so dispatch carries on as normal.
        content.getRootView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                DisplayCutout cutout = insets.getDisplayCutout();
                // Insets without a cutout leave cutoutEnabled untouched.
                if (cutout == null) {
                    return insets;
                }
                List<Rect> rects = cutout.getBoundingRects();
                // Any non-empty list of bounding rects turns the flag on.
                if (rects != null && rects.size() != 0) {
                    NotchScreenHelper.setCutoutEnabled(true);
                    // 调试信息（未输出）
                    String sizeMessage = "rect size:" + rects.size();
                    for (Rect rect : rects) {
                        String rectMessage =
                                "cutout.getSafeInsetTop():" + cutout.getSafeInsetTop() + ", " +
                                        "cutout.getSafeInsetBottom():" + cutout.getSafeInsetBottom() + ", " +
                                        "cutout.getSafeInsetLeft():" + cutout.getSafeInsetLeft() + ", " +
                                        "cutout.getSafeInsetRight():" + cutout.getSafeInsetRight() + ", " +
                                        "cutout.rects:" + rect;
                    }
                }
                return insets;
            }
        });
    }

    /**
     * 根据窗口标志设置刘海模式
     *
     * @param activity
     */
    public static void applyCutoutMode(Activity activity) {
        // The fullscreen window flag selects short-edges mode. Otherwise the default mode is used.
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            // Both targets return early unless their gates pass, so calling this before
            // cutoutEnabled is set has no effect.
            setShortEdgesMode(activity);
        } else {
            setDefaultCutoutMode(activity);
        }
    }

    /**
     * android P安全区域，想要正常获取到View的高度必须放在布局加载完成后的方法中.
     *
     * @param activity
     */
    @TargetApi(Build.VERSION_CODES.P)
    public static void logSafeInsets(Activity activity) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                DisplayCutout displayCutout = decorView.getRootWindowInsets().getDisplayCutout();
                if (displayCutout != null) {
                    // 调试信息（未输出）
                    String leftMessage = "安全区域距离屏幕左边的距离 SafeInsetLeft:" + displayCutout.getSafeInsetLeft();
                    String rightMessage = "安全区域距离屏幕右部的距离 SafeInsetRight:" + displayCutout.getSafeInsetRight();
                    String topMessage = "安全区域距离屏幕顶部的距离 SafeInsetTop:" + displayCutout.getSafeInsetTop();
                    String bottomMessage = "安全区域距离屏幕底部的距离 SafeInsetBottom:" + displayCutout.getSafeInsetBottom();
                    List<Rect> rects = displayCutout.getBoundingRects();
                    if (rects != null && rects.size() != 0) {
                        String countMessage = "刘海屏数量:" + rects.size();
                        for (Rect rect : rects) {
                            String rectMessage = "刘海屏区域：" + rect;
                        }
                    }
                }
            }
        });
    }

    /**
     * The first case returns index 1 of the reflective notch-size array, which is 0 when the
     * vendor class is unreachable. The fourth case converts fallbackNotchHeight from dp to pixels
     * with ScreenUtil.dpToPx. Every other case, including unknown ROMs, returns the framework
     * status_bar_height dimension.
     */
    public static int getNotchHeight(Context context) {
        switch (RomUtils.getRomName()) {
            case "Huawei":
                return getHuaweiNotchSize(context)[1];
            case "Xiaomi":
                return getStatusBarHeightRes(context);
            case "OPPO":
                return getStatusBarHeightRes(context);
            case "vivo":
                return ScreenUtil.dpToPx(context, fallbackNotchHeight);
            default:
                return getStatusBarHeightRes(context);
        }
    }

    /**
     * The class object is passed as the receiver, which reflection ignores for a static method;
     * any failure keeps the {0, 0} default.
     */
    public static int[] getHuaweiNotchSize(Context context) {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Top status bar height. On devices with a vendor-detected notch the notch height is returned instead.
     */
    public static int getNotchAwareStatusBarHeight(Context context) {
        // A status bar height of 0 or less is returned as is, even on a notched device. On KitKat+
        // a vendor-detected notch replaces a positive value with getNotchHeight.
        int statusBar = ScreenUtil.getStatusBarHeight(context);
        if (statusBar > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return NotchScreenHelper.hasNotch(context) ? NotchScreenHelper.getNotchHeight(context) : statusBar;
            }
        }
        return statusBar;
    }


    /**
     * Below KitKat always 0. A vendor notch takes priority. Otherwise, API 28+ with cutoutEnabled
     * gives 0, and any other case gives ScreenUtil's status bar height.
     */
    public static int getStatusBarHeight(Context mContext) {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (hasNotch(mContext)) {
                return NotchScreenHelper.getNotchHeight(mContext);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && isCutoutEnabled()) {
                return result;
            } else {
                result = ScreenUtil.getStatusBarHeight(mContext);
            }
        }
        return result;
    }

    /**
     * 0 when the framework does not define the dimension.
     */
    public static int getStatusBarHeightRes(Context mContext) {
        int result = 0;
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Catching Throwable also turns a missing class, a linkage error or a null unboxed result into
     * false.
     */
    public static boolean hasHuaweiNotch(Context context) {
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            return (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable ignore) {
            return false;
        }
    }

    /**
     * Answered from a vendor system feature reported by the package manager, with no reflection.
     */
    public static boolean hasOppoNotch(Context mContext) {
        return mContext.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * Passes FT_NOTCH_FLAG to the vendor feature check; any reflection failure leaves false.
     */
    public static boolean hasVivoNotch(Context context) {
        boolean hasNotch = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            hasNotch = (boolean) get.invoke(FtFeature, FT_NOTCH_FLAG);
        } catch (Exception e) {
        }
        return hasNotch;
    }

    public static boolean hasXiaomiNotch(Context context) {
        // Only an integer property value of exactly 1 counts; a missing property defaults to 0.
        return RomUtils.getIntProperty("ro.miui.notch", 0) == 1;
    }

    /**
     * The switch matches ROM names case-sensitively. Any unlisted name returns false, which is
     * also what lets the platform-cutout path in the listener and mode setters run.
     */
    public static boolean hasNotch(Context mContext) {
        switch (RomUtils.getRomName()) {
            case "Huawei":
                return hasHuaweiNotch(mContext);
            case "Xiaomi":
                return hasXiaomiNotch(mContext);
            case "OPPO":
                return hasOppoNotch(mContext);
            case "vivo":
                return hasVivoNotch(mContext);
            default:
                return false;
        }
    }

    public static boolean isCutoutEnabled() {
        return NotchScreenHelper.cutoutEnabled;
    }

    /**
     * 全屏并允许内容延伸到刘海区域
     *
     * @param activity
     */
    public static void setShortEdgesMode(Activity activity) {
        // Three gates in order: a vendor-detected notch, an API level below 28, or cutoutEnabled
        // being false each make this a no-op.
        if (NotchScreenHelper.hasNotch(activity)) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        if (!NotchScreenHelper.isCutoutEnabled()) {
            return;
        }
        Window window = activity.getWindow();
        // Hides the status bar and lays content out behind it before short-edges mode is selected,
        // so content can draw into the cutout area.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(attributes);
    }

    /**
     * 不使用刘海区域
     *
     * @param activity
     */
    public static void setDefaultCutoutMode(Activity activity) {
        // Same gates as setShortEdgesMode; only the cutout mode changes here, and the system UI
        // visibility flags set by setShortEdgesMode are left as they are.
        if (NotchScreenHelper.hasNotch(activity)) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        if (!NotchScreenHelper.isCutoutEnabled()) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        window.setAttributes(attributes);
    }
}
