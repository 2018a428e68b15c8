package app.selection;

import java.util.List;

/**
 * when any operation making the state
 * changed, it will be notified by retrieving the data transported in this interface.
 */
public interface SelectionListener {
    /**
     * the status of items changed. Committed just from
     * <ul>
     * <li>{@link SelectionOperations#selectAt(List, int, SelectionListener)}</li>
     * <li>{@link SelectionOperations#deselectAt(List, int, SelectionListener)}</li>
     * <li>{@link SelectionOperations#selectAll(List, SelectionListener)} </li>
     * <li>{@link SelectionOperations#deselectAll(List, SelectionListener)}</li>
     * <li>{@link SelectionOperations#invertSelection(List, SelectionListener)}</li>
     * </ul>
     *
     * @param old 选中Item前
     * @param now 选中Item后
     */
    void onSelectionChanged(List<Boolean> old, List<Boolean> now);
}
