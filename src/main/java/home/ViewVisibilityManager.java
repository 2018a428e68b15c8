/*
 * Keeps an insertion-ordered map of keyed views and limits how many it brings back to visible.
 * setViewVisible first stores or hides the keyed view. It then counts the tracked views that are
 * visible and, while fewer than three are, sets hidden tracked views to VISIBLE in insertion
 * order. isViewVisible is true only for a key that is tracked and whose view is currently VISIBLE.
 */
package home;

import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ViewVisibilityManager {

    public static volatile ViewVisibilityManager instance;
    public Map<String, View> visibleViews = new LinkedHashMap<>();

    private void showView(String key, View view) {
        // The view already stored under the key is set to GONE and removed first. Storing a view
        // does not make it visible, so a re-added view stays GONE unless the restore loop turns it
        // back on.
        hideView(key);
        visibleViews.put(key, view);
    }

    public static ViewVisibilityManager getInstance() {
        if (instance == null) {
            synchronized (ViewVisibilityManager.class) {
                if (instance == null) {
                    instance = new ViewVisibilityManager();
                }
            }
        }
        return instance;
    }

    private void hideView(String key) {
        if (visibleViews.containsKey(key)) {
            View view = visibleViews.get(key);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            visibleViews.remove(key);
        }
    }

    public void setViewVisible(String key, View view, boolean isVisible) {
        // Locks on the class, the same lock getInstance uses, so only one update runs at a time.
        synchronized (ViewVisibilityManager.class) {
            if (isVisible) {
                showView(key, view);
            } else {
                hideView(key);
            }

            int visibleCount = 0;
            List<View> cacheHideViews = new ArrayList<>();

            Set<Map.Entry<String, View>> entries = visibleViews.entrySet();
            for (Map.Entry<String, View> entry : entries) {
                View targetView = entry.getValue();
                if (targetView == null) {
                    continue;
                }
                if (targetView.getVisibility() == View.VISIBLE) {
                    ++visibleCount;
                } else {
                    cacheHideViews.add(targetView);
                }
                // The scan stops once three visible views are found. With A visible, B gone, C
                // visible and D visible, it returns at D, and B stays gone.
                if (visibleCount > 2) {
                    return;
                }
            }

            int changeCount = 0;
            for (View tmpView : cacheHideViews) {
                if (tmpView == null) {
                    continue;
                }
                tmpView.setVisibility(View.VISIBLE);
                ++changeCount;
                // Stops as soon as three views are visible. With one visible and three hidden, two
                // are restored and the third stays hidden.
                if (visibleCount + changeCount > 2) {
                    return;
                }
            }

        }
    }

    public boolean isViewVisible(String key) {
        boolean contains = visibleViews.containsKey(key);
        if (contains) {
            View view = visibleViews.get(key);
            // A null view or one that is not VISIBLE returns false even though its key is tracked.
            return view != null && view.getVisibility() == View.VISIBLE;
        }
        return false;
    }
}
