/*
 * Holds the list callback that strategies use to write pages into the adapter, falling back to a
 * ListCallbackAdapter when none or null is given.
 */
package app.ui.state.paging.list.strategy;

import app.request.callback.ListCallbackAdapter;
import app.request.callback.ListCallback;

/**
 * 刷新策略基类
 */
public abstract class BaseRefreshStrategy<R> implements RefreshStrategy<R> {

    public final ListCallback<R> store;

    public BaseRefreshStrategy() {
        this(null);
    }

    public BaseRefreshStrategy(ListCallback<R> store) {
        this.store = store == null ? new ListCallbackAdapter<R>() : store;
    }

    public ListCallback<R> getStore() {
        return store;
    }
}
