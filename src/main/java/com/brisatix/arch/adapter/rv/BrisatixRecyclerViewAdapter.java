/*
 * Keeps its rows in the public items list and sends the matching RecyclerView notify call after
 * each change, except removeItem, which leaves notifying to the caller. onCreateViewHolder looks
 * up the view type in itemTypes, inflates that layout and builds the holder class by reflection.
 * onBindViewHolder passes the item at the position to the holder's onSingleResponse. The several
 * add, set and reset aliases all lead to addItem, appendItems or setItems.
 */
package com.brisatix.arch.adapter.rv;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.common.adapter.ItemAdapter;
import app.common.adapter.rv.RecyclerItemType;
import app.ui.state.paging.list.ListView;

/**
 * RecyclerView adapter over a list of items. Each view type maps to a {@link RecyclerItemType}:
 * the layout to inflate and the holder class to build, whose constructor takes (View, adapter).
 * The adapter registers itself with its list view, which then feeds it pages of items.
 *
 * @param <T> item type
 */
public class BrisatixRecyclerViewAdapter<T> extends RecyclerView.Adapter<BrisatixRecyclerViewViewHolder>
        implements ItemAdapter<T> {

    public final ListView<T> listView;
    public final SparseArray<RecyclerItemType> itemTypes;
    public final List<T> items = new ArrayList<>();

    public BrisatixRecyclerViewAdapter(ListView<T> listView, SparseArray<RecyclerItemType> itemTypes) {
        this.listView = listView;
        // A null map becomes an empty one, so later lookups don't need null checks.
        this.itemTypes = itemTypes != null ? itemTypes : new SparseArray<RecyclerItemType>();
        if (listView != null) {
            // This runs inside the constructor, so the list view receives the adapter before any
            // subclass constructor has finished.
            listView.setAdapter(this);
        }
    }

    /** Whether rows of the view type can be selected (tapped); every type can unless overridden. */
    public boolean isSelectable(int viewType) {
        return isDefaultSelectable(viewType);
    }

    /**
     * Returns true only for view types with a registered RecyclerItemType.
     */
    public boolean isDefaultSelectable(int viewType) {
        return itemTypes.get(viewType) != null;
    }

    public ListView<T> getListView() {
        return listView;
    }

    @Override
    public int getItemViewType(int position) {
        // SparseArray keeps its keys in ascending order, so with types 5 and 9 registered every
        // position reports 5; with none registered it reports 0, and onCreateViewHolder then
        // throws.
        return itemTypes.size() > 0 ? itemTypes.keyAt(0) : 0;
    }

    @NonNull
    @Override
    public BrisatixRecyclerViewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerItemType type = itemTypes.get(viewType);
        if (type == null) {
            throw new IllegalStateException("no item type registered for view type " + viewType);
        }
        // type.viewType is used here as the layout to inflate; attachToRoot false leaves adding
        // the view to the parent to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(type.viewType, parent, false);
        try {
            // getDeclaredConstructor needs the exact parameter types, so a holder whose
            // constructor takes a subclass of this adapter is not found, and the failure is
            // rethrown below.
            Constructor<? extends BrisatixRecyclerViewViewHolder> constructor =
                    type.viewHolderClass.getDeclaredConstructor(View.class, BrisatixRecyclerViewAdapter.class);
            constructor.setAccessible(true);
            return constructor.newInstance(itemView, this);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + type.viewHolderClass.getName(), e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull BrisatixRecyclerViewViewHolder holder, int position) {
        // getItem returns null for a position outside the list, so a holder can be handed null.
        holder.onSingleResponse(getItem(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public List<T> getItems() {
        return items;
    }

    @Override
    public void addItem(T item) {
        items.add(item);
        // The new item sits at the end, so with three items before the call it is announced at
        // position 3.
        notifyItemInserted(items.size() - 1);
    }

    @Override
    public void appendItem(T item) {
        addItem(item);
    }

    @Override
    public void setItemAt(int position, T item) {
        items.set(position, item);
        notifyItemChanged(position);
    }

    @Override
    public void addItems(List<T> list) {
        appendItems(list);
    }

    @Override
    public void appendItems(List<T> list) {
        // Null or empty lists return early, so no zero-length insert is announced.
        if (list == null || list.isEmpty()) return;
        int start = items.size();
        items.addAll(list);
        // The range starts at the old size: with 4 items, appending 3 announces positions 4 to 6.
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public void replaceItem(T oldItem, T newItem) {
        // indexOf compares with equals and finds the first match, so with duplicates only the
        // earliest copy is replaced; an item not found changes nothing.
        int index = items.indexOf(oldItem);
        if (index >= 0) setItemAt(index, newItem);
    }

    @Override
    public void insertItem(int position, T item) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    @Override
    public void insertItems(int position, List<T> list) {
        if (list == null || list.isEmpty()) return;
        items.addAll(position, list);
        notifyItemRangeInserted(position, list.size());
    }

    @Override
    public void removeItemObject(T item) {
        int index = items.indexOf(item);
        if (index >= 0) removeItem(index);
    }

    /** Drops the item without notifying; callers dispatch their own diff. */
    @Override
    public void removeItem(int position) {
        // Out-of-range positions are ignored, and no notify call is made, so the caller must tell
        // RecyclerView about the removal.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
        }
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        // Adjacent swaps carry the item step by step: moving 1 to 3 swaps (1,2) and then (2,3), so
        // the items that were at 2 and 3 each move up one place.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) Collections.swap(items, i, i + 1);
        } else {
            for (int i = fromPosition; i > toPosition; i--) Collections.swap(items, i, i - 1);
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void setItems(List<T> list) {
        items.clear();
        if (list != null) items.addAll(list);
        // Replacing the whole list gives no positions to announce, so everything is redrawn.
        notifyDataSetChanged();
    }

    @Override
    public void resetItems(List<T> list) {
        setItems(list);
    }

    @Override
    public void updateItems(List<T> list) {
        setItems(list);
    }

    @Override
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void notifyRangeChanged(int start, int count) {
        notifyItemRangeChanged(start, count);
    }
}
