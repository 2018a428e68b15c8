package com.brisatix.ui.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items. Subclasses create and bind the holders; rows that
 * are "special" (headers, footers) or full-span take the whole row of a grid.
 *
 * @param <T> item type
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<T> data = new ArrayList<>();

    public List<T> getData() {
        return data;
    }

    /** Replaces the items and redraws the list. */
    public void setData(List<T> items) {
        data.clear();
        if (items != null) data.addAll(items);
        notifyDataSetChanged();
    }

    public void addData(List<T> items) {
        if (items == null || items.isEmpty()) return;
        int start = data.size();
        data.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** Whether position is a header or footer rather than an item row. */
    public boolean isSpecialPosition(int position) {
        return false;
    }

    /** Whether the row at position is a section header; sectioned adapters override it. */
    public boolean isHeader(int position) {
        return false;
    }

    /** Section headers are view type 0, item rows 1. */
    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? 0 : 1;
    }

    /** Whether the row at position spans the whole width of a grid. */
    public boolean isFullSpan(int position) {
        return isSpecialPosition(position) || isHeader(position);
    }

    /** Whether reaching position should load the next page. */
    public boolean canLoadMore(int position) {
        return false;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup previous = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isFullSpan(position)) return grid.getSpanCount();
                    return previous != null ? previous.getSpanSize(position) : 1;
                }
            });
        }
    }
}
