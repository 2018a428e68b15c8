/*
 * Runs on the panel's single executor thread after updateRecords fills the adapter. It busy-polls
 * fragment and list state, then posts a RecordsNotifier to the RecyclerView so the notify happens
 * on the UI thread.
 */
package app.core.feature.ui.main.home.role.other;

import android.view.View;

import java.util.List;

public class RecordsWaiter implements Runnable {

    public final HomeOtherPanel panel;
    public final boolean showTip;
    public final List records;

    public RecordsWaiter(HomeOtherPanel panel, boolean showTip, List records) {
        this.panel = panel;
        this.showTip = showTip;
        this.records = records;
    }

    @Override
    public void run() {
        // Spin until the page is visible and the list is neither laying out, scrolled nor touched
        while (true) {
            // The loop ends once the page is visible and either the list is not visible or it is
            // neither computing layout, being dragged nor touched; while the page stays hidden,
            // the thread keeps polling.
            if (HomeOtherPanel.getHomeFragment(panel).isPageVisible() && (HomeOtherPanel.getRecyclerView(panel).getVisibility() != View.VISIBLE || (!HomeOtherPanel.getRecyclerView(panel).isComputingLayout() && !HomeOtherPanel.isScrolling(panel) && !HomeOtherPanel.isTouching(panel))))
                break;
        }
        HomeOtherPanel.getRecyclerView(panel).post(new RecordsNotifier(this));
    }
}
