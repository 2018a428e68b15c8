package app.common.adapter.item;

import android.content.Context;
import android.view.View;

import app.common.adapter.ItemHolder;
import app.loading.ContextProvider;

/**
 * base class to hold the view for an item in {@link app.common.adapter.ItemAdapter};
 * the context is taken from the context provider of the adapter.
 */
public abstract class AdapterViewHolder<T> implements ItemHolder<T> {

    /**
     * Fixed at construction; this class never updates it if the item moves.
     */
    public final int position;
    public final BaseItemAdapter adapter;
    public final ContextProvider recyclable;
    public final View itemView;

    public AdapterViewHolder(View itemView, BaseItemAdapter adapter, int position) {
        this.position = position;
        this.adapter = adapter;
        // The adapter must be non-null; its context provider is read once and kept.
        this.recyclable = adapter.getContextProvider();
        this.itemView = itemView;
    }


    @Override
    public Context getContext() {
        // Context comes from the adapter's provider, not from itemView.
        return recyclable.getContext();
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public BaseItemAdapter getAdapter() {
        return adapter;
    }
}
