package app.selection;

import java.util.List;

/**
 * operations on the items of an adapter
 *
 * @param <T> type of it
 */
public interface AdapterCallback<T> {
    /**
     * add the item to the adapter
     *
     * @param item the item to add
     */
    void addItem(T item);
    /**
     * remove the selected items from the adapter
     *
     * @param selection the status of items
     */
    void removeSelected(List<Boolean> selection);
    /**
     * remove by position from list
     *
     * @param pos 删除Item的索引
     */
    void removeItem(int pos);
}
