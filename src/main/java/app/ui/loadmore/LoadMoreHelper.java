/*
 * Decides, 100 ms after being called, whether all of a list's items fit on screen. It switches the
 * adapter's load-more footer to match, with optional callbacks for each outcome.
 */
package app.ui.loadmore;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.rennevel.ui.adapter.BaseRenneVelLoadMoreAdapter;

import app.common.base.Action;

public class LoadMoreHelper {

    public static void checkLoadMore(RecyclerView recyclerView, final BaseRenneVelLoadMoreAdapter adapter) {
        checkLoadMoreWithCallbacks(recyclerView, adapter, null, null);
    }

    public static void checkLoadMoreWithCallbacks(final RecyclerView recyclerView,
                                                  final BaseRenneVelLoadMoreAdapter adapter,
                                                  final Action onAllVisible,
                                                  final Action onNotAllVisible) {

        // The layout manager must be a LinearLayoutManager; the cast runs at once, before anything
        // is posted.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {

                // 计算正确的显示逻辑
                int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                final int itemCount = adapter.getItemCount();

                // All items fit when the first fully visible position is 0 and the last is at
                // least itemCount - 1: with 5 items, positions 0 and 4 qualify. With no items the
                // first position is RecyclerView.NO_POSITION, so the else branch runs.
                if (lastVisiblePosition >= itemCount - 1 &&
                        firstVisiblePosition == 0) {
                    adapter.hideLoadingMore();

                    if (onAllVisible != null) {
                        onAllVisible.call();
                    }

                    // Re-checks after the footer is hidden, against the item count read before
                    // hiding. If the last item is no longer fully visible, the no-more-data footer
                    // and onNotAllVisible follow onAllVisible.
                    recyclerView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                            if (lastVisiblePosition < itemCount - 1) {
                                adapter.showNoMoreData();

                                if (onNotAllVisible != null) {
                                    onNotAllVisible.call();
                                }
                            }
                        }
                    }, 100);
                } else {
                    // When the items overflow the screen, the footer goes straight to
                    // no-more-data.
                    adapter.showNoMoreData();

                    if (onNotAllVisible != null) {
                        onNotAllVisible.call();
                    }
                }
            }
        }, 100);
    }
}
