package com.brisatix.rennevel.ui.finance.card.manage;

import android.util.SparseArray;

import com.brisatix.rennevel.service.model.Content;
import com.brisatix.rennevel.ui.adapter.BaseRenneVelAdapter;

import app.common.adapter.rv.RecyclerItemType;
import app.ui.state.paging.list.ListView;

/**
 * Adapter for bank promotion records; all behaviour comes from BaseRenneVelAdapter and the caller's
 * item-type map.
 */
public class BankPromoAdapter extends BaseRenneVelAdapter<Content.Record> {

    public BankPromoAdapter(ListView<Content.Record> listView, SparseArray<RecyclerItemType> itemTypeSparseArray) {
        super(listView, itemTypeSparseArray);
    }
}
