/*
 * Load-more list adapter for the finance records; it keeps the base adapter's binding and
 * view-type table but never asks for another page.
 */
package com.brisatix.rennevel.ui.finance.record;

import android.util.SparseArray;

import com.brisatix.rennevel.ui.adapter.BaseRenneVelLoadMoreAdapter;

import app.common.adapter.rv.RecyclerItemType;
import app.ui.state.paging.list.ListView;

public class FinanceRecordAdapter extends BaseRenneVelLoadMoreAdapter {
    public FinanceRecordAdapter(ListView listView, SparseArray<RecyclerItemType> viewTypes) {
        super(listView, viewTypes);
    }


    @Override
    public boolean canLoadMore(int visibleThreshold) {
        // Returns false whatever the threshold.
        return false;
    }
}
