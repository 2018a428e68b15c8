/*
 * Holds from until the pull passes headerHeight, then moves linearly to reach to at
 * pullRefreshHeight; e.g. from 0, to 100, header 20, refresh 120, pull 70 gives 50.
 */
package app.ui.pullrefresh.offset;

import com.brisatix.ui.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

public class LinearPullOffset implements QMUIPullRefreshLayout.RefreshOffsetCalculator {
    @Override
    public int calculateRefreshOffset(int from, int to, int refreshViewHeight, int currentOffset, int headerHeight, int pullRefreshHeight) {
        int offset = from;
        if (currentOffset >= pullRefreshHeight) {
            offset = to;//头部不再动了
        } else if (currentOffset > headerHeight) {
            offset = (int) (from + (currentOffset - headerHeight) * 1.0f / (pullRefreshHeight - headerHeight) * (to - from));//给一个阻尼系数
        }
        return offset;
    }
}
