/*
 * Applies selection changes to a per-item Boolean list through a FlagList, then notifies the
 * listener or the adapter. Each flag-changing method copies the list before changing it and passes
 * both the copy and the changed list, so the listener can compare them. Adding and removing keep
 * the flag list aligned one-to-one with the adapter's items.
 */
package app.selection;

import java.util.ArrayList;
import java.util.List;

import collections.flags.FlagList;

/**
 * default {@link SelectionOperations} changing the status of items with a {@link FlagList}.
 *
 * @param <T> type of items
 */
public class SelectionController<T> implements SelectionOperations<T> {

    public final FlagList helper;

    public SelectionController(FlagList helper) {
        this.helper = helper;
    }

    @Override
    public void deselectAt(List<Boolean> selection, int pos, SelectionListener listener) {
        // An item that is already deselected returns without notifying, so the listener only hears
        // of real changes; selectAt does the same for selected items.
        if (!selection.get(pos)) {
            return;
        }
        // The snapshot is taken before the change; without it, old and now would be the same list.
        List<Boolean> old = new ArrayList<>(selection);
        helper.setFalse(selection, pos);
        listener.onSelectionChanged(old, selection);
    }

    @Override
    public void selectAll(List<Boolean> selection, SelectionListener listener) {
        List<Boolean> old = new ArrayList<>(selection);
        helper.setAllTrue(selection);
        listener.onSelectionChanged(old, selection);
    }

    @Override
    public void deselectAll(List<Boolean> selection, SelectionListener listener) {
        List<Boolean> old = new ArrayList<>(selection);
        helper.setAllFalse(selection);
        listener.onSelectionChanged(old, selection);
    }

    @Override
    public void removeAt(List<Boolean> selection, int pos, AdapterCallback<T> adapter) {
        // The flag is removed before the item so both lists shift the same way; pos must be valid
        // in both.
        selection.remove(pos);
        adapter.removeItem(pos);
    }

    @Override
    public void removeSelected(List<Boolean> selection, AdapterCallback<T> adapter) {
        // Removing the selected flags from the selection list is left to the adapter
        // implementation.
        adapter.removeSelected(selection);
    }

    @Override
    public void invertSelection(List<Boolean> selection, SelectionListener listener) {
        List<Boolean> old = new ArrayList<>(selection);
        helper.invertAll(selection);
        listener.onSelectionChanged(old, selection);
    }

    @Override
    public void addItem(List<Boolean> selection, T item, AdapterCallback<T> adapter) {
        // New items start unselected and are appended at the end, matching where the adapter adds
        // them.
        selection.add(false);
        adapter.addItem(item);
    }

    @Override
    public void selectAt(List<Boolean> selection, int pos, SelectionListener listener) {
        if (selection.get(pos)) {
            return;
        }

        List<Boolean> old = new ArrayList<>(selection);
        helper.setTrue(selection, pos);
        listener.onSelectionChanged(old, selection);
    }

    public FlagList getHelper() {
        return helper;
    }
}
