/*
 * Abstract base for a pull-to-refresh list page that loads more pages, with rows of type R. It
 * passes its setup values straight to SwipeRecyclerLoadMoreController and leaves row binding to
 * subclasses.
 */
package app.setting.sound.store.page;

import android.content.Context;

import com.brisatix.rennevel.ui.pull.swipe.SwipeWithRecyclerViewPullLayout;
import com.brisatix.rennevel.ui.setting.sound.store.domain.model.TerminalConfig;

import app.ui.loadmore.SwipeRecyclerLoadMoreController;
import app.ui.state.paging.list.strategy.MultiListenerRefreshStrategy;

public abstract class TerminalConfigPage<R> extends SwipeRecyclerLoadMoreController<R> {
    public TerminalConfigPage(Context context, SwipeWithRecyclerViewPullLayout pullContainer, MultiListenerRefreshStrategy mrs, int initPage) {
        super(context, pullContainer, mrs, initPage);
    }

    /**
     * Subclasses fill the row at position from one TerminalConfig.
     */
    public abstract void bindTerminalConfig(TerminalConfig terminalConfig, int position);
}
