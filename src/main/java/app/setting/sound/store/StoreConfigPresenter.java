/*
 * Abstract paging controller for store configuration lists, built on a swipe-to-refresh recycler
 * load-more controller. Subclasses decide how each store config is bound to the view item at its
 * position.
 */
package app.setting.sound.store;

import android.content.Context;

import com.brisatix.rennevel.ui.pull.swipe.SwipeWithRecyclerViewPullLayout;
import com.brisatix.rennevel.ui.setting.sound.store.domain.model.StoreConfig;

import app.ui.loadmore.SwipeRecyclerLoadMoreController;
import app.ui.state.paging.list.strategy.MultiListenerRefreshStrategy;

public abstract class StoreConfigPresenter<R> extends SwipeRecyclerLoadMoreController<R> {


    /**
     * Passes all four arguments unchanged to the base controller and adds no state of its own.
     */
    public StoreConfigPresenter(Context context, SwipeWithRecyclerViewPullLayout pullLayout, MultiListenerRefreshStrategy refreshStrategy, int pageSize) {
        super(context, pullLayout, refreshStrategy, pageSize);

    }

    /**
     * 将单个门店配置数据绑定到视图项目。
     *
     * @param storeConfig 门店配置响应对象。
     * @param position    门店配置数据的位置。
     */
    public abstract void bindStoreConfig(StoreConfig storeConfig, int position);
}
