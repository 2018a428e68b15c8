package app.ui.state.paging.list;

import android.content.Context;

import app.ui.state.paging.NoOpViewController;
import app.ui.state.paging.list.strategy.SimpleRefreshStrategy;
import app.request.callback.ListCallback;

/**
 * 默认列表加载类.
 *
 * @param <R> 数据类型
 */
public class DefaultListPresenter<R> extends ListPresenter<R, NoOpViewController> {

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public DefaultListPresenter(Context context) {
        // With pageSize 0, no list is shorter than the page size, so every non-empty response goes
        // to onDataLoaded. The no-op controller leaves visibility to the bound views.
        super(context, new NoOpViewController(), new SimpleRefreshStrategy<R>(), 0);
    }

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param callback 回调
     */
    public DefaultListPresenter(Context context, ListCallback<R> callback) {
        // A null store passed here falls back to the default store in BaseRefreshStrategy.
        super(context, new NoOpViewController(), new SimpleRefreshStrategy<>(callback), 0);
    }
}
