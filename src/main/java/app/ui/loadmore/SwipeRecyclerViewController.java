/*
 * A SwipeRefreshController for a strategy that takes a single listener. An empty page switches the
 * footer to no-more-data. applyPage shows the list before the superclass applies each page, then
 * hides the loading footer if more data remains.
 */
package app.ui.loadmore;

import android.content.Context;
import android.view.View;

import com.brisatix.rennevel.ui.pull.swipe.SwipeWithRecyclerViewPullLayout;

import java.util.List;

import app.ui.state.paging.list.strategy.ListenerRefreshStrategy;

public class SwipeRecyclerViewController<R> extends SwipeRefreshController<R> {

    public SwipeRecyclerViewController(Context context,
                                       final SwipeWithRecyclerViewPullLayout layout,
                                       ListenerRefreshStrategy<R> strategy,
                                       int pageSize) {

        super(context, layout, strategy, pageSize);

        strategy.setListener(new ListenerRefreshStrategy.NoOpRefreshListener() {

            public boolean triggered;

            @Override
            public void onEmptyPage() {

                // 没有更多的值了，告诉 UI 不再加载了
                layout.getLoadMore().showNoMoreData();

                triggered = true;
            }
        });
    }

    @Override
    public void applyPage(List<R> result, int page) {
        // Made visible first, so a page that comes after an empty result, which hid the list, is
        // shown again.
        getController().getRecyclerView().setVisibility(View.VISIBLE);

        super.applyPage(result, page);

        if (getController().getLoadMore().hasMoreData()) {
            getController().getLoadMore().hideLoadingMore();
        }
    }
}
