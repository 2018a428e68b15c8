/*
 * Abstract load-more controller for terminal configuration lists over a recycler load-more helper.
 * Subclasses supply the binding of each terminal config to its list position.
 */
package app.setting.sound.store.device;

import android.content.Context;

import com.brisatix.rennevel.ui.setting.sound.store.domain.model.TerminalConfig;

import app.ui.loadmore.RecyclerLoadMoreController;
import app.ui.loadmore.RecyclerLoadMoreHelper;
import app.ui.state.paging.list.strategy.MultiListenerRefreshStrategy;

public abstract class TerminalConfigPresenter<R> extends RecyclerLoadMoreController<R> {


    /**
     * Hands every argument unchanged to the base controller and holds no extra state.
     */
    public TerminalConfigPresenter(Context context, RecyclerLoadMoreHelper loadMoreHelper, MultiListenerRefreshStrategy refreshStrategy, int pageSize) {
        super(context, loadMoreHelper, refreshStrategy, pageSize);
    }

    /**
     * 绑定单个终端配置数据到视图项目。
     *
     * @param TerminalConfig 终端配置响应对象。
     * @param position 终端数据的位置。
     */
    public abstract void bindTerminalConfig(TerminalConfig TerminalConfig, int position);
}
