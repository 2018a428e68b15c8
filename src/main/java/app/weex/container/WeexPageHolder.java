/*
 * Singleton that holds a weak reference to the current WeexPageContainer. getPage hands the page
 * out only while its host Activity is the top of ActivityStack and not destroyed, and returns null
 * otherwise.
 */
package app.weex.container;

import android.app.Activity;
import android.os.Build;

import java.lang.ref.WeakReference;

import app.device.ui.ActivityStack;

public class WeexPageHolder {

    /**
     * Static and weak, so the holder never keeps a page alive. setPage replaces the reference and
     * clearPage empties it.
     */
    public static WeakReference<WeexPageContainer> pageRef;

    public static WeexPageHolder instance = new WeexPageHolder();

    public static WeexPageHolder getInstance() {
        return instance;
    }

    public void clearPage() {
        if (null != pageRef) {
            pageRef.clear();
        }
    }

    public WeexPageContainer getPage() {
        WeexPageContainer weexPageContainer = null;
        if (null != pageRef) {
            WeexPageContainer containerTemp = pageRef.get();
            if (null != containerTemp) {
                Activity activity = containerTemp.getHost().getActivityCompact();
                boolean isRunning = ActivityStack.getInstance().getTopActivity() == activity;
                // isDestroyed needs API 17, so older devices rely only on the top-activity check.
                // A null activity counts as not running.
                if (isRunning && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && (activity ==null || activity.isDestroyed())) {
                    isRunning = false;
                }
                if (isRunning) {
                    weexPageContainer = containerTemp;
                }
            }
        }
        return weexPageContainer;
    }

    public void setPage(WeexPageContainer page) {
        pageRef = new WeakReference<>(page);
    }
}
