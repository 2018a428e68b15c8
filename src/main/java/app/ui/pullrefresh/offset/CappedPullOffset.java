package app.ui.pullrefresh.offset;

import com.brisatix.ui.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

public class CappedPullOffset implements QMUIPullRefreshLayout.RefreshOffsetCalculator {
    /**
     * @param from                从哪里开始
     * @param to                  到哪里结束
     * @param refreshViewHeight   刷新的view高度
     * @param currentOffset       当前拉的位置
     * @param headerHeight        headview高度
     * @param pullRefreshViewHeight 下拉刷新view高度
     **/
    @Override
    public int calculateRefreshOffset(int from, int to, int refreshViewHeight, int currentOffset, int headerHeight, int pullRefreshViewHeight) {
        // Subtracts the larger of refreshViewHeight and the sum of both halves; heights 100 and
        // 300 give currentOffset minus 200, with integer halving.
        return Math.min(currentOffset - refreshViewHeight, currentOffset - (pullRefreshViewHeight/2 + refreshViewHeight/2));
    }
}
