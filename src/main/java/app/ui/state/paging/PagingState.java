package app.ui.state.paging;

/**
 * 分页加载状态管理接口.
 */
public interface PagingState {

    /**
     * 刷新模式.
     */
    public static int MODE_REFRESH = 1;
    /**
     * 加载更多模式.
     */
    public static int MODE_LOAD_MORE = 2;

    /**
     * 刷新数据.
     *
     * @param counter 页计数器
     */
    public void refresh(Counter counter);

    /**
     * 加载更多.
     *
     * @param counter 页计数器
     */
    public void loadMore(Counter counter);

    /**
     * 计数器.
     */
    public static class Counter {

        /**
         * 当前页.
         */
        public int current;

        /**
         * 下一页.
         */
        public int next;

        /**
         * 构造函数.
         *
         * @param current 当前页
         * @param next    下一页
         */
        public Counter(int current, int next) {
            // The value -1 for both fields means nothing is loaded. BaseLoadingView starts there
            // and resets to it on empty or failure.
            this.current = current;
            this.next = next;
        }

        /**
         * 是否当前页已加载完成.
         *
         * @return true/已加载完成，false/未加载完成
         */
        public boolean isSettled() {
            // Equal values mean no page request is pending. After a refresh sets next to 0 while
            // current is 2, this stays false until the load completes or is rolled back.
            return this.next == this.current;
        }

        /**
         * 回滚当前页.
         */
        public void rollback() {
            // Discards the pending page request and keeps the last loaded page.
            this.next = this.current;
        }
    }
}
