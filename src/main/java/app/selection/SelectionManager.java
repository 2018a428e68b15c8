package app.selection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>Manager for the selection of items.
 * It provides methods such as
 * <ul>
 * <li>{@link #selectAt(int)} to perform selection on position</li>
 * <li>{@link #removeSelected()}to perform remove on selected items</li>
 * </ul>
 * </p>
 *
 * @param <T> type of items
 */
public class SelectionManager<T> {
    public final SelectionOperations<T> operations;
    public final SelectableAdapter<T> adapter;
    /**
     * Parallel to the adapter's items: index i says whether item i is selected. setItems replaces
     * the list instead of clearing it, so references from getSelection go stale.
     */
    public List<Boolean> selection;

    public SelectionManager(SelectionOperations<T> operations, SelectableAdapter<T> adapter) {
        this.operations = operations;
        this.adapter = adapter;
        this.selection = new ArrayList<>(Collections.nCopies(adapter.getItemCount(), false));
    }

    public void add(T item) {
        operations.addItem(selection, item, adapter);
    }

    public List<Boolean> getSelection() {
        return selection;
    }

    public void removeAt(int pos) {
        operations.removeAt(selection, pos, adapter);
    }

    public void removeSelected() {
        operations.removeSelected(selection, adapter);
    }

    public void setItems(List<T> items) {
        // Items are set first so getItemCount reflects the new list.
        adapter.setItems(items);
        this.selection = new ArrayList<>(Collections.nCopies(adapter.getItemCount(), false));
    }

    public void deselectAll() {
        // The adapter also acts as the SelectionListener, so every change it is told about redraws
        // it.
        operations.deselectAll(selection, adapter);
    }

    public void selectAll() {
        operations.selectAll(selection, adapter);
    }

    public void selectAt(int pos) {
        operations.selectAt(selection, pos, adapter);
    }

    public void invertSelection() {
        operations.invertSelection(selection, adapter);
    }

    /**
     * deselect the item on the given position
     *
     * @param pos the position to unselect
     */
    public void deselectAt(int pos) {
        operations.deselectAt(selection, pos, adapter);
    }
}
