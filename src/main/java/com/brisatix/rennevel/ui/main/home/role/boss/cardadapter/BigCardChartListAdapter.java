package com.brisatix.rennevel.ui.main.home.role.boss.cardadapter;

import android.util.SparseArray;

import com.brisatix.rennevel.ui.adapter.BaseRenneVelAdapter;
import com.brisatix.rennevel.ui.main.domain.model.OperationCard;

import java.util.List;

import app.common.adapter.rv.RecyclerItemType;
import app.ui.state.paging.list.ListView;

/**
 * The ranked rows (NO., icon, name, value) of a big "chart list" card on the boss home page.
 */
public class BigCardChartListAdapter extends BaseRenneVelAdapter<OperationCard.Card.Content.Chart> {

    public interface OnChartClickListener {
        void onChartClick(OperationCard.Card.Content.Chart chart);
    }

    public OnChartClickListener onChartClickListener;

    public BigCardChartListAdapter(ListView<OperationCard.Card.Content.Chart> listView, SparseArray<RecyclerItemType> itemTypes) {
        super(listView, itemTypes);
    }

    /**
     * The adapter's own rows; sorting it in place and notifying reorders the list.
     */
    public List<OperationCard.Card.Content.Chart> getData() {
        return getItems();
    }

    public void setOnChartClickListener(OnChartClickListener listener) {
        this.onChartClickListener = listener;
    }

    public void performChartClick(OperationCard.Card.Content.Chart chart) {
        if (onChartClickListener != null) {
            onChartClickListener.onChartClick(chart);
        }
    }
}
