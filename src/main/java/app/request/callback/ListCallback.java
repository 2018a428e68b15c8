/*
 * Each method receives the target adapter together with the item list, and the implementer decides
 * how the two are combined.
 */
package app.request.callback;

import java.util.List;

import app.common.adapter.ItemAdapter;

/**
 * 向列表适配器提交结果的三种方式。
 */
public interface ListCallback<R> {
    void onAdd(ItemAdapter<R> adapter, List<R> itemList);

    void onSet(ItemAdapter<R> adapter, List<R> itemList);

    void onAppend(ItemAdapter<R> adapter, List<R> itemList);
}
