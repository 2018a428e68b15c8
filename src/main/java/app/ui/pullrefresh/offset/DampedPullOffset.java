/*
 * Below refreshViewHeight the view tracks the pull one to one, beyond it at half speed; e.g. pull
 * 100, height 40 gives (100 - 40) / 2 = 30.
 */
package app.ui.pullrefresh.offset;

import com.brisatix.ui.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

public class DampedPullOffset implements QMUIPullRefreshLayout.RefreshOffsetCalculator {
    @Override
    public int calculateRefreshOffset(int from, int to, int refreshViewHeight, int pullDistance, int headerHeight, int pullRefreshHeight) {
        final int diff = pullDistance - refreshViewHeight;
        if (pullDistance < refreshViewHeight) {
            return diff;
        }
        return diff / 2;
    }
}
