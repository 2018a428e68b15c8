package com.brisatix.rennevel.ui.main.home.component.notice;

import android.util.SparseArray;

import com.brisatix.rennevel.ui.adapter.BaseRenneVelAdapter;
import com.brisatix.rennevel.ui.main.domain.model.HomeNotice;

import java.util.ArrayList;
import java.util.List;

import app.common.adapter.rv.RecyclerItemType;
import app.ui.state.paging.list.ListView;

/**
 * The latest notices of the home notice strip; a tap on any of them calls {@link #onNoticeClick()}.
 */
public class NoticeAdapter extends BaseRenneVelAdapter<HomeNotice.Notice> {

    public NoticeAdapter(ListView<HomeNotice.Notice> listView, SparseArray<RecyclerItemType> itemTypes) {
        super(listView, itemTypes);
    }

    /**
     * A copy of the notices shown now.
     */
    public List<HomeNotice.Notice> getDataList() {
        return new ArrayList<>(getItems());
    }

    /**
     * Replaces the notices without notifying; the caller dispatches a DiffUtil result.
     */
    public void setDataList(List<HomeNotice.Notice> notices) {
        getItems().clear();
        if (notices != null) {
            getItems().addAll(notices);
        }
    }

    /**
     * Called when a notice row is tapped.
     */
    public void onNoticeClick() {
    }
}
