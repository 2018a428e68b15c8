/*
 * Load-more adapter for the bank card list, built from the caller's list view and item-type map.
 * Its checkViewType returns false for every view type.
 */
package com.brisatix.rennevel.ui.finance.card.manage;

import android.util.SparseArray;

import com.brisatix.rennevel.ui.adapter.BaseRenneVelLoadMoreAdapter;

import app.ui.state.paging.list.ListView;

public class BankcardManageAdapter extends BaseRenneVelLoadMoreAdapter {

    public BankcardManageAdapter(ListView listView, SparseArray itemTypeSparseArray) {
        super(listView, itemTypeSparseArray);
    }

    @Override
    public boolean checkViewType(int viewType) {
        return false;
    }

}
