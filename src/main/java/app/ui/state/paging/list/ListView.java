package app.ui.state.paging.list;

import app.common.adapter.ItemAdapter;
import app.callback.ListCallback;
import app.ui.state.paging.PagingView;

/**
 * 列表视图接口
 *
 * @param <R> 适配器产物元数据类型
 */
public interface ListView<R> extends ListCallback<R>, PagingView {

    /**
     * 注入适配器.
     *
     * @param adapter 适配器
     */
    public void setAdapter(ItemAdapter<R> adapter);
}
