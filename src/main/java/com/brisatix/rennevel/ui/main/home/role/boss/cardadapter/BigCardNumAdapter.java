/*
 * Holds a big number card's figures. Its view holders call performDetailClick, which forwards the
 * tapped figure to the single listener set with setOnDetailClickListener.
 */
package com.brisatix.rennevel.ui.main.home.role.boss.cardadapter;

import android.util.SparseArray;

import com.brisatix.rennevel.ui.adapter.BaseRenneVelAdapter;
import com.brisatix.rennevel.ui.main.domain.model.OperationCard;

import app.common.adapter.rv.RecyclerItemType;
import app.ui.state.paging.list.ListView;

/**
 * The figures (label and value) of a big "number" card on the boss home page.
 */
public class BigCardNumAdapter extends BaseRenneVelAdapter<OperationCard.Card.Content.NumDetail> {

    public interface OnDetailClickListener {
        void onDetailClick(OperationCard.Card.Content.NumDetail detail);
    }

    /**
     * This is null until set, and each call to the setter replaces the earlier listener.
     */
    public OnDetailClickListener onDetailClickListener;

    public BigCardNumAdapter(ListView<OperationCard.Card.Content.NumDetail> listView, SparseArray<RecyclerItemType> itemTypes) {
        super(listView, itemTypes);
    }

    public void setOnDetailClickListener(OnDetailClickListener listener) {
        this.onDetailClickListener = listener;
    }

    public void performDetailClick(OperationCard.Card.Content.NumDetail detail) {
        // With no listener set, a tap on a figure does nothing.
        if (onDetailClickListener != null) {
            onDetailClickListener.onDetailClick(detail);
        }
    }
}
