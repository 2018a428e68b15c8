package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered by {@link PageTracker#registerLifecycle}: every activity that comes to the front is
 * reported as a page display (PageTracker skips the ignored ones).
 */
public class PageLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        PageTracker.getInstance().trackPageDisplay(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
