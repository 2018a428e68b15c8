package com.brisatix.rennevel.ui.main.home.component.report;

import android.util.SparseArray;

import com.brisatix.rennevel.service.model.accountbook.AccountBookRecords;
import com.brisatix.rennevel.ui.adapter.BaseRenneVelAdapter;

import java.util.List;

import app.common.adapter.rv.RecyclerItemType;
import app.ui.state.paging.list.ListView;

/**
 * The latest transactions of the boss home page's real-time account book card.
 */
public class BookAdapter extends BaseRenneVelAdapter<AccountBookRecords.Order.Transaction> {

    public BookAdapter(ListView<AccountBookRecords.Order.Transaction> listView, SparseArray<RecyclerItemType> itemTypes) {
        super(listView, itemTypes);
    }

    public List<AccountBookRecords.Order.Transaction> getData() {
        return getItems();
    }

    /**
     * Replaces the rows; the caller notifies.
     */
    public void setData(List<AccountBookRecords.Order.Transaction> records) {
        if (records == getItems()) {
            return;
        }
        getItems().clear();
        if (records != null) {
            getItems().addAll(records);
        }
    }

    /**
     * Called when a row is opened, so the card's "new" book icon turns back to normal.
     */
    public void resetBookIcon() {
    }
}
