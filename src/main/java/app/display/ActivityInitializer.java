/*
 * Sets up an activity's window so content is laid out behind a transparent status bar with light
 * or dark icons, switches the window's full-screen flag, and records which activities show an
 * overlay in one map that setOverlayShowing writes and isOverlayShowing reads. The init overloads
 * only forward to initialize, and the one-argument forms default to dark icons.
 */
package app.display;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Window set-up shared by the pages: content drawn under a transparent status bar, status bar
 * icon colour, full screen for videos, and whether an in-page overlay (popup) is showing.
 */
public final class ActivityInitializer {

    /**
     * Weak keys let an activity that never cleared its overlay flag be collected. Only key
     * presence counts, so the value is always TRUE. Every access synchronizes on this map because
     * WeakHashMap is not thread-safe.
     */
    private static final Map<Activity, Boolean> OVERLAYS = new WeakHashMap<>();

    private ActivityInitializer() {
    }

    public static void initialize(Activity activity) {
        initialize(activity, true);
    }

    /**
     * @param darkIcons dark status bar icons, for pages with a light background
     */
    public static void initialize(Activity activity, boolean darkIcons) {
        Window window = activity.getWindow();
        // setStatusBarColor needs API 21, so older devices keep their default window.
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE keeps the
        // insets steady as the bars change.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // The light-status-bar flag exists only from API 23, so on API 21 and 22 the icons stay
        // light even when darkIcons is true.
        if (darkIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // This replaces the decor view's whole flag set, so any system UI flags set earlier are
        // cleared.
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public static void init(Activity activity) {
        initialize(activity);
    }

    public static void init(Activity activity, boolean darkIcons) {
        initialize(activity, darkIcons);
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void setOverlayShowing(Activity activity, boolean showing) {
        if (activity == null) {
            return;
        }
        synchronized (OVERLAYS) {
            if (showing) {
                OVERLAYS.put(activity, Boolean.TRUE);
            } else {
                // The entry is removed rather than stored as FALSE, because isOverlayShowing
                // checks only whether the key is present.
                OVERLAYS.remove(activity);
            }
        }
    }

    /**
     * Returns false for null, since setOverlayShowing never stores a null key.
     */
    public static boolean isOverlayShowing(Activity activity) {
        synchronized (OVERLAYS) {
            return OVERLAYS.containsKey(activity);
        }
    }
}
