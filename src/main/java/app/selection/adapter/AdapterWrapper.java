/*
 * Adapts an ItemAdapter to SelectableAdapter, refreshing the whole list with notifyDataSetChanged
 * after selection changes and bulk removals.
 */
package app.selection.adapter;

import java.util.Collections;
import java.util.List;

import app.common.adapter.ItemAdapter;
import app.selection.SelectableAdapter;

public class AdapterWrapper<T> implements SelectableAdapter<T> {
    public final ItemAdapter<T> adapter;

    public AdapterWrapper(ItemAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void setItems(List<T> items) {
        adapter.setItems(items);
    }

    @Override
    public void addItem(T item) {
        adapter.addItem(item);
    }

    @Override
    public void removeSelected(List<Boolean> selection) {
        boolean deleted = false;
        // Walks from the end so that removing index i never shifts the lower indices still to be
        // visited; selection [true,false,true] removes item 2, then item 0.
        for (int i = selection.size() - 1; i >= 0; i--) {
            if (selection.get(i)) {
                adapter.removeItem(i);
                deleted = true;
            }
        }

        if (deleted) {
            // Drops every true flag afterwards, leaving [false] in that example, with one refresh
            // for the whole batch.
            selection.removeAll(Collections.singleton(Boolean.TRUE));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSelectionChanged(List<Boolean> old, List<Boolean> now) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void removeItem(int pos) {
        adapter.removeItem(pos);
    }

    public ItemAdapter<T> getAdapter() {
        return adapter;
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

}
