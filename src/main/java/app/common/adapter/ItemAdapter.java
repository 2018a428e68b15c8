/*
 * Declares the operations an adapter over items of type T offers: single and bulk changes by
 * position or by object, moves, clearing, lookups by index or count, and notices for whole-list or
 * ranged changes.
 */
package app.common.adapter;

import java.util.List;

public interface ItemAdapter<T> {
    void addItem(T item);

    void setItemAt(int position, T item);

    void addItems(List<T> items);

    void appendItem(T item);

    void replaceItem(T oldItem, T newItem);

    void insertItem(int position, T item);

    void removeItemObject(T item);

    void removeItem(int position);

    void moveItem(int fromPosition, int toPosition);

    void setItems(List<T> items);

    void resetItems(List<T> items);

    void appendItems(List<T> items);

    void updateItems(List<T> items);

    void insertItems(int position, List<T> items);

    void clear();

    List<T> getItems();

    T getItem(int index);

    int getItemCount();

    void notifyDataSetChanged();

    void notifyRangeChanged(int start, int count);
}
