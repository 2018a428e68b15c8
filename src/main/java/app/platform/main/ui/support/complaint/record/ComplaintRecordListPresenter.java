/*
 * Adds nothing to SwipeRecyclerLoadMoreController. It forwards the context, pull layout,
 * multi-listener refresh strategy and total count to it and keeps the row type R generic.
 */
package app.platform.main.ui.support.complaint.record;

import android.content.Context;

import com.brisatix.rennevel.ui.pull.swipe.SwipeWithRecyclerViewPullLayout;

import app.ui.state.paging.list.strategy.MultiListenerRefreshStrategy;
import app.ui.loadmore.SwipeRecyclerLoadMoreController;

public class ComplaintRecordListPresenter<R> extends SwipeRecyclerLoadMoreController<R> {

    public ComplaintRecordListPresenter(Context context, final SwipeWithRecyclerViewPullLayout swipe, MultiListenerRefreshStrategy refreshStrategy, int totalCount) {
        super(context, swipe, refreshStrategy, totalCount);
    }
}
