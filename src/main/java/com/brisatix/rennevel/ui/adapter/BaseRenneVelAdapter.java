package com.brisatix.rennevel.ui.adapter;

import android.util.SparseArray;

import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;

import app.common.adapter.rv.RecyclerItemType;
import app.ui.state.paging.list.ListView;

/**
 * Base RecyclerView adapter of the app: the rows of the list view, each view type built by the
 * holder class registered for it.
 *
 * @param <T> item type
 */
public class BaseRenneVelAdapter<T> extends BrisatixRecyclerViewAdapter<T> {

    public BaseRenneVelAdapter(ListView<T> listView, SparseArray<RecyclerItemType> itemTypes) {
        super(listView, itemTypes);
    }

    /**
     * Reports a click on an item for tracking; adapters whose items are tracked override it.
     */
    public void trackClick(Object item) {
    }
}
