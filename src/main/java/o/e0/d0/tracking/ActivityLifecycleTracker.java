/*
 * Application lifecycle callbacks that drive page-stay timing. On resume, an activity's page name
 * is looked up through Analytics, and a PageStayTracker timing is started if that page is
 * trackable. On stop, the same lookup ends the timing. Activities without a name, or untrackable
 * ones, clear the tracker's current page on resume instead. Fragment activities also get
 * TrackFragmentLifecycleCallbacks on creation.
 */
package o.e0.d0.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.brisatix.util.track.TrackFragmentLifecycleCallbacks;

import sound.cache.Analytics;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public ActivityLifecycleTracker() {
        // 默认构造函数
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof FragmentActivity) {
            FragmentManager fragmentManager =
                    ((FragmentActivity) activity).getSupportFragmentManager();
            // The true flag registers the callbacks recursively, so child fragments are reported
            // as well.
            fragmentManager.registerFragmentLifecycleCallbacks(
                    new TrackFragmentLifecycleCallbacks(), true);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        String pageName = Analytics.getInstance().getSounds().getPageName(activity);
        if (!TextUtils.isEmpty(pageName)) {
            boolean isTrackable = Analytics.getInstance().getSounds().isTrackable(pageName);
            if (isTrackable) {
                // startPage keeps the earlier start time if this page is already being timed.
                PageStayTracker.getInstance().startPage(pageName);
            } else {
                PageStayTracker.getInstance().setCurrentPage("");
            }
        } else {
            // Clearing the current page makes a later switchPage start the new page without ending
            // any previous one.
            PageStayTracker.getInstance().setCurrentPage("");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        String pageName = Analytics.getInstance().getSounds().getPageName(activity);

        if (!TextUtils.isEmpty(pageName)) {
            boolean isTrackable = Analytics.getInstance().getSounds().isTrackable(pageName);
            if (isTrackable) {
                // endPage reports and removes the timing; nothing happens if no timing was started
                // for this name.
                PageStayTracker.getInstance().endPage(pageName);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
