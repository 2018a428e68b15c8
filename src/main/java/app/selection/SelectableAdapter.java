package app.selection;

import java.util.List;

/**
 * any option for the customized adapter
 *
 * @param <T> type of it
 */
public interface SelectableAdapter<T> extends AdapterCallback<T>, SelectionListener {

    /**
     * return items count of the adapter
     *
     * @return Adapter items count
     */
    int getItemCount();

    /**
     * set the collection of items to the adapter
     *
     * @param items the collection to set
     */
    void setItems(List<T> items);
}
