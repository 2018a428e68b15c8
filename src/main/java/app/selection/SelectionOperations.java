package app.selection;

import java.util.List;

/**
 * define all operations about selecting items
 *
 * @param <T> type of items
 */
public interface SelectionOperations<T> {
    /**
     * remove item by the given position
     *
     * @param selection the status of items
     * @param pos       which item will be removed
     * @param adapter   notify the Adapter to update date
     */
    void removeAt(List<Boolean> selection, int pos, AdapterCallback<T> adapter);
    /**
     * append an item to the adapter
     *
     * @param selection the status of items
     * @param item      item to append
     * @param adapter   notify the Adapter to appending data
     */
    void addItem(List<Boolean> selection, T item, AdapterCallback<T> adapter);
    /**
     * remove the selected items
     *
     * @param selection the status of items
     * @param adapter   notify the Adapter to removing data
     */
    void removeSelected(List<Boolean> selection, AdapterCallback<T> adapter);
    /**
     * select the item by the given position
     *
     * @param selection the status of items
     * @param pos       the position of items
     * @param listener  notify the listener for state changed
     */
    void selectAt(List<Boolean> selection, int pos, SelectionListener listener);
    /**
     * select all items
     *
     * @param selection the status of items
     * @param listener  notify the listener for state changed
     */
    void selectAll(List<Boolean> selection, SelectionListener listener);
    /**
     * deselect the given item
     *
     * @param selection the status of items
     * @param pos       the position of items to change
     * @param listener  notify the listener for state changed
     */
    void deselectAt(List<Boolean> selection, int pos, SelectionListener listener);
    /**
     * deselect all items
     *
     * @param selection the list of selection
     * @param listener  notify the listener for state changed
     */
    void deselectAll(List<Boolean> selection, SelectionListener listener);
    /**
     * what was selected now would be unselected then,
     * and vice versa.
     *
     * @param selection the list of selection
     * @param listener  notify the listener for state changed
     */
    void invertSelection(List<Boolean> selection, SelectionListener listener);
}
