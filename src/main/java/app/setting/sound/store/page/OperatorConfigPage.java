/*
 * Abstract base for a pull-to-refresh list page that loads more pages, with rows of type R. It
 * passes its setup values straight to SwipeRecyclerLoadMoreController and leaves row binding to
 * subclasses.
 */
package app.setting.sound.store.page;

import android.content.Context;

import com.brisatix.rennevel.ui.pull.swipe.SwipeWithRecyclerViewPullLayout;
import com.brisatix.rennevel.ui.setting.sound.store.domain.model.OperatorConfig;

import app.ui.loadmore.SwipeRecyclerLoadMoreController;
import app.ui.state.paging.list.strategy.MultiListenerRefreshStrategy;

public abstract class OperatorConfigPage<R> extends SwipeRecyclerLoadMoreController<R> {
    public OperatorConfigPage(Context context, SwipeWithRecyclerViewPullLayout pullContainer, MultiListenerRefreshStrategy mrs, int initPage) {
        super(context, pullContainer, mrs, initPage);
    }

    /**
     * Subclasses fill the row at position from one OperatorConfig.
     */
    public abstract void bindOperatorConfig(OperatorConfig operatorConfig, int position);
}
