/*
 * Base for one row's holder: the adapter builds it by reflection with (View, adapter) and passes
 * each item to its onSingleResponse. It keeps the adapter for getAdapter, takes its context from
 * the row view, and can hide a row completely.
 */
package com.brisatix.arch.adapter.rv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.common.adapter.ItemAdapter;
import app.common.adapter.ItemHolder;

/**
 * Holder of one row of a {@link BrisatixRecyclerViewAdapter}; the adapter hands it its item
 * through {@link #onSingleResponse}.
 *
 * @param <T> item type
 */
public abstract class BrisatixRecyclerViewViewHolder<T> extends RecyclerView.ViewHolder implements ItemHolder<T> {

    public final BrisatixRecyclerViewAdapter adapter;

    public BrisatixRecyclerViewViewHolder(View itemView, BrisatixRecyclerViewAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <A extends ItemAdapter> A getAdapter() {
        // The cast is unchecked: the caller picks the adapter type it expects, and a wrong choice
        // fails where the result is used.
        return (A) adapter;
    }

    @Override
    public Context getContext() {
        return itemView.getContext();
    }

    /** Shows or collapses the whole row. */
    public void setVisibility(boolean visible) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (visible) {
            itemView.setVisibility(View.VISIBLE);
            // Height is put back to WRAP_CONTENT only when it is 0, the mark a hide leaves, so a
            // row with a fixed height keeps it.
            if (lp != null && lp.height == 0) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                itemView.setLayoutParams(lp);
            }
        } else {
            itemView.setVisibility(View.GONE);
            if (lp != null) {
                // Setting the height to 0 as well as GONE collapses the row's space, and leaves
                // the 0 that a later show looks for.
                lp.height = 0;
                itemView.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onCancel() {
    }
}
