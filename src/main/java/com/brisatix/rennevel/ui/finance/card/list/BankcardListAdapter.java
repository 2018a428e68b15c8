/*
 * Load-more list adapter for the card rows. Its only change to the base behaviour is that it
 * reports no footer.
 */
package com.brisatix.rennevel.ui.finance.card.list;

import android.util.SparseArray;

import com.brisatix.rennevel.ui.adapter.BaseRenneVelLoadMoreAdapter;

import app.common.adapter.rv.RecyclerItemType;
import app.ui.state.paging.list.ListView;

public class BankcardListAdapter extends BaseRenneVelLoadMoreAdapter {

    public BankcardListAdapter(ListView listView, SparseArray<RecyclerItemType> viewTypes) {
        super(listView, viewTypes);
    }

    /**
     * Returns false for every position, so the base adapter never treats a row as a footer here.
     */
    @Override
    public boolean hasFooter(int position) {
        return false;
    }
}
