/*
 * Keeps a weak, process-wide reference to the current WebContainer. It returns that container only
 * while the container's activity is the top of the ActivityStack and has not been destroyed.
 */
package app.webview;

import android.app.Activity;
import android.os.Build;

import java.lang.ref.WeakReference;

import app.device.ui.ActivityStack;
import app.webview.host.WebContainer;

public class WebPageHolder {

    public static WebPageHolder INSTANCE = new WebPageHolder();

    /**
     * Static, so every holder shares it; the weak reference lets a closed page be
     * garbage-collected.
     */
    public static WeakReference<WebContainer> currentPage;

    public static WebPageHolder getInstance() {
        return INSTANCE;
    }

    public void clear() {
        if (currentPage != null) {
            currentPage.clear();
        }
    }

    public WebContainer getCurrentPage() {
        if (currentPage == null)
            return null;

        WebContainer container = currentPage.get();
        if (container != null) {
            Activity activity = container.getHost().getActivityCompact();
            // A page whose activity is covered by another, or destroyed, is reported as null, so
            // callers do not act on a background page.
            if (ActivityStack.getInstance().getTopActivity() != activity) {
                return null;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && (activity == null || activity.isDestroyed())) {
                return null;
            }
        }
        return container;
    }

    public void setCurrentPage(WebContainer container) {
        currentPage = new WeakReference<>(container);
    }

}
