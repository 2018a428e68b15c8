/*
 * Abstract load-more controller for operator configuration lists, driven by a recycler load-more
 * helper. Subclasses fill in how each operator config is bound at its position.
 */
package app.setting.sound.store.cashier;

import android.content.Context;

import com.brisatix.rennevel.ui.setting.sound.store.domain.model.OperatorConfig;

import app.ui.loadmore.RecyclerLoadMoreController;
import app.ui.loadmore.RecyclerLoadMoreHelper;
import app.ui.state.paging.list.strategy.MultiListenerRefreshStrategy;

public abstract class OperatorConfigPresenter<R> extends RecyclerLoadMoreController<R> {


    /**
     * Forwards the helper, refresh strategy and page size unchanged to the base controller; this
     * class keeps no fields of its own.
     */
    public OperatorConfigPresenter(Context context, RecyclerLoadMoreHelper loadMoreHelper, MultiListenerRefreshStrategy refreshStrategy, int pageSize) {
        super(context, loadMoreHelper, refreshStrategy, pageSize);
    }

    /**
     * 绑定单个收银员配置数据到视图项目。
     *
     * @param operatorConfig 收银员配置响应对象。
     * @param position 收银员数据的位置。
     */
    public abstract void bindOperatorConfig(OperatorConfig operatorConfig, int position);
}
