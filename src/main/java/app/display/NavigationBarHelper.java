/*
 * Keeps a view's layout height equal to the height of its window's visible display frame, and
 * offers static queries about the system navigation bar. Creating an instance (through attachTo or
 * applyToActivity*) registers a global-layout listener. On each layout pass that listener measures
 * the visible frame and, only when the value changed, writes it into the view's layout params and
 * requests another layout. The static helpers combine a framework boolean resource, a reflective
 * system-property lookup and settings values to decide whether a bar exists, and use resource
 * dimensions or display metrics to size it.
 */
package app.display;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.RequiresApi;

import java.lang.reflect.Method;

/**
 * 监听View的可见区域高度变化，并据此更新View的高度，对Activity的ContentView调用attachTo即可
 *
 * <sample>
 * View mView = activity.findViewById(android.R.id.content);
 * if(NavigationBarHelper.hasNavigationBar(this))
 * NavigationBarHelper.attachTo(mView, false);
 * </sample>
 */
public class NavigationBarHelper {

    /**
     * Last height written into layoutParams; it starts at 0, so the first layout pass that sees a
     * nonzero frame height always applies it.
     */
    public int lastNavBarHeight;
    public View view;
    public ViewGroup.LayoutParams layoutParams;

    /**
     * Nothing in this class removes the listener, so the anonymous listener keeps this instance
     * reachable and attachTo can discard the reference it creates.
     */
    public NavigationBarHelper(final View view, final boolean appendInset) {
        this.view = view;
        this.view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateLayoutHeight(appendInset);
            }
        });
        // Read once and reused by every layout callback; the view must already have layout params,
        // otherwise the height write in updateLayoutHeight fails.
        layoutParams = this.view.getLayoutParams();
    }

    public static void attachTo(View view, boolean appendInset) {
        new NavigationBarHelper(view, appendInset);
    }

    /**
     * @param context
     * @return Returns {@code true} if current context has navigation bar
     */
    public static boolean hasNavigationBar(Context context) {
        // Starts from the framework's config_showNavigationBar boolean (false if the resource is
        // absent), then lets system values override it. A property of "1" or a setting equal to 1
        // forces false, and a property of "0" forces true. Anything else keeps the resource value;
        // e.g. resource true, empty property, setting 0 gives true. Any reflection or settings
        // failure leaves the resource-based answer.
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }

        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");

            int navBarHeight = 0;
            // Before Lollipop the flag is read from Settings.System, afterwards from
            // Settings.Global; a missing key reads as 0, which overrides nothing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                navBarHeight = Settings.System.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
            } else {
                navBarHeight = Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
            }

            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if (1 == navBarHeight) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }

        return hasNavigationBar;
    }

    /**
     * With appendInset the frame's bottom coordinate is returned, which also counts the space
     * above the frame's top; otherwise only the frame's own height. Example: top 63 and bottom
     * 2000 give 2000 with appendInset and 1937 without.
     */
    private int getVisibleFrameHeight(boolean appendInset) {
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        int result = 0;
        if (appendInset) {
            result = r.bottom;
        } else {
            result = r.bottom - r.top;
        }
        return result;
    }

    //确保在setContentView之后调用
    public static void applyToActivity(Activity activity) {
        applyToActivityWithFlag(activity, false);
    }

    //确保在setContentView之后调用
    public static void applyToActivityWithFlag(Activity activity, boolean appendInset) {
        // applyToActivity reaches here with appendInset false, so it applies only the visible
        // frame height.
        View mView = activity.findViewById(android.R.id.content);
        NavigationBarHelper.attachTo(mView, appendInset);
    }

    /**
     * Returns the framework navigation_bar_height dimension whenever hasNavigationBar reports a
     * bar, else 0; it does not check whether the bar is currently visible.
     */
    public static int getNavigationBarHeight(Activity activity) {
        if (hasNavigationBar(activity)) {
            return getNavigationBarResHeight(activity);
        }
        return 0;
    }


    /**
     * Real display height minus the height in the resource display metrics, e.g. 2340 real and
     * 2200 usable give 140. If getRealScreenHeight fails it returns 0, and the result becomes
     * negative.
     */
    public static int getNavBarOffset(Context context) {
        if (hasNavigationBar(context)) {
            int screenHeight = getRealScreenHeight(context);
            int displayHeight = getDisplayHeight(context);
            return screenHeight - displayHeight;
        }
        return 0;
    }

    /**
     * Chooses the settings key that isGestureNavigationEnabled reads, from Build.BRAND compared
     * case-insensitively; an empty or unlisted brand falls back to the first key.
     */
    public static String getNavigationBarSettingKey() {
        String MARK_MIN2 = "navigationbar_is_min";
        String MARK_MIN3 = "force_fsg_nav_bar";
        String MARK_MIN4 = "navigation_gesture_on";
        String navigationBarHeightKey = MARK_MIN2;
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            return navigationBarHeightKey;
        }
        if (brand.equalsIgnoreCase("HUAWEI")) {
            navigationBarHeightKey = MARK_MIN2;
        } else if (brand.equalsIgnoreCase("XIAOMI")) {
            navigationBarHeightKey = MARK_MIN3;
        } else if (brand.equalsIgnoreCase("VIVO")) {
            navigationBarHeightKey = MARK_MIN4;
        } else if (brand.equalsIgnoreCase("OPPO")) {
            navigationBarHeightKey = MARK_MIN4;
        }
        return navigationBarHeightKey;
    }

    /**
     * Calls Display.getRealMetrics by reflection to get the full physical height; on any failure
     * the stack trace is printed and 0 is returned.
     */
    public static int getRealScreenHeight(Context context) {
        int height = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            height = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * Looks up the framework dimension by name; returns 0 when the platform does not define it.
     */
    public static int getNavigationBarResHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Gesture mode yields 0. Otherwise the context is cast to Activity, so callers must pass an
     * Activity or a ClassCastException is thrown.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getNavigationBarHeightIfShown(Context context) {
        if (NavigationBarHelper.isGestureNavigationEnabled(context)) {
            return 0;
        } else {
            return NavigationBarHelper.getNavigationBarHeight((Activity) context);
        }
    }

    /**
     * Height from the resource display metrics, which can be smaller than the value
     * getRealScreenHeight reports.
     */
    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isGestureNavigationEnabled(Context context) {
        // Any nonzero value under the brand-chosen Settings.Global key means gesture mode; a
        // missing key reads as 0.
        return (Settings.Global.getInt(context.getContentResolver(), NavigationBarHelper.getNavigationBarSettingKey(), 0) != 0);
    }

    /**
     * Runs on every global layout. The comparison with lastNavBarHeight stops the requestLayout it
     * issues from looping, because the following pass sees the same height and does nothing.
     */
    private void updateLayoutHeight(boolean appendInset) {
        int visibleFrameHeight = getVisibleFrameHeight(appendInset);
        if (visibleFrameHeight != lastNavBarHeight) {
            layoutParams.height = visibleFrameHeight;
            view.requestLayout();
            lastNavBarHeight = visibleFrameHeight;
        }
    }

    /**
     * No-op below Lollipop, where Window has no navigation bar color setter.
     */
    public static void setNavigationBarColor(Activity activity, @ColorInt int navigationBarColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.setNavigationBarColor(navigationBarColor);
        }
    }

}
