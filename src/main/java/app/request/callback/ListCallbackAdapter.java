package app.request.callback;

import java.util.List;

import app.common.adapter.ItemAdapter;

/**
 * Default ListCallback that maps each mode straight onto the adapter method of the same name,
 * addItems, setItems or appendItems, and passes the list through unchanged.
 */
public class ListCallbackAdapter<R> implements ListCallback<R> {

    @Override
    public void onAdd(ItemAdapter<R> adapter, List<R> itemList) {
        adapter.addItems(itemList);
    }

    @Override
    public void onSet(ItemAdapter<R> adapter, List<R> itemList) {
        adapter.setItems(itemList);
    }

    @Override
    public void onAppend(ItemAdapter<R> adapter, List<R> itemList) {
        adapter.appendItems(itemList);
    }
}
