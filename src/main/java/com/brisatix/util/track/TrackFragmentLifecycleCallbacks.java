package com.brisatix.util.track;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import o.e0.d0.tracking.PageStayTracker;
import o.e0.d0.tracking.PageTrackConfig;
import sound.cache.Analytics;

/**
 * Times the stay on each shown fragment, as the activity tracker does for activities: a resumed
 * fragment starts its page (named by its class), a paused one ends it. When a page-track config
 * is set, only the pages it marks trackable are timed.
 */
public class TrackFragmentLifecycleCallbacks extends FragmentManager.FragmentLifecycleCallbacks {

    private static String pageName(Fragment fragment) {
        return fragment.getClass().getSimpleName();
    }

    private static boolean trackable(String pageName) {
        PageTrackConfig config = Analytics.getInstance().getSounds();
        return config == null || config.isTrackable(pageName);
    }

    @Override
    public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment fragment) {
        if (fragment.isHidden() || !fragment.getUserVisibleHint()) return;
        String name = pageName(fragment);
        if (trackable(name)) {
            PageStayTracker.getInstance().startPage(name);
        }
    }

    @Override
    public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment fragment) {
        String name = pageName(fragment);
        if (trackable(name)) {
            PageStayTracker.getInstance().endPage(name);
        }
    }
}
