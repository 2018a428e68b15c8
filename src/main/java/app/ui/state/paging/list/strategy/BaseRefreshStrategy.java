package app.ui.state.paging.list.strategy;

import app.base.ui.state.paging.list.strategy.store.DefaultListStore;
import app.base.ui.state.paging.list.strategy.store.ListStore;

/**
 * 刷新策略基类
 */
public abstract class BaseRefreshStrategy<R> implements RefreshStrategy<R> {

    /**
     * Never null: a missing store is replaced by the default store.
     */
    public final ListStore<R> store;

    public BaseRefreshStrategy() {
        this(null);
    }

    public BaseRefreshStrategy(ListStore<R> store) {
        // Both the no-argument path and an explicit null end up with a new DefaultListStore.
        this.store = store == null ? new DefaultListStore<R>() : store;
    }

    public ListStore<R> getStore() {
        return store;
    }
}
