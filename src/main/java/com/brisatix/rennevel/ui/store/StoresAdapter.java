/*
 * Store list adapter that can put an extra "all stores" row ahead of the data. It also carries the
 * settings the row holders read while binding and clicking: the calling page, the group label, the
 * selected store serial and whether a choice needs confirmation. StoreFragment sets all of these.
 */
package com.brisatix.rennevel.ui.store;

import android.util.SparseArray;

import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.ui.adapter.BaseRenneVelAdapter;

import app.common.adapter.rv.RecyclerItemType;
import app.ui.state.paging.list.ListView;

public class StoresAdapter extends BaseRenneVelAdapter<Store> {
    public boolean needConfirm;
    public String fromPage;

    /**
     * Starts empty, so the all-row label still concatenates before the fragment sets a group name.
     */
    public String groupName = "";

    public String selectedSn;

    public boolean hasAllItem;

    public String getFromPage() {
        return fromPage;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getSelectedSn() {
        return selectedSn;
    }

    public StoresAdapter(ListView<Store> dataSource, SparseArray<RecyclerItemType> supportViewType) {
        super(dataSource, supportViewType);
    }

    @Override
    public int getItemCount() {
        // The all row adds one row; for example, three stores give four rows.
        if (hasAllItem) {
            return super.getItemCount() + 1;
        } else {
            return super.getItemCount();
        }
    }

    @Override
    public Store getItem(int i) {
        // 首项为“所有门店”时，数据下标后移一位
        if (hasAllItem) {
            // With the all row shown, row 2 returns the store at data index 1.
            return super.getItem(i - 1);
        } else {
            return super.getItem(i);
        }
    }

    public boolean isNeedConfirm() {
        return needConfirm;
    }

    public boolean isHasAllItem() {
        return hasAllItem;
    }

    public void setNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    /**
     * Returns the adapter so calls can be chained.
     */
    public StoresAdapter setGroupName(String groupName) {
        this.groupName = groupName;
        return this;
    }

    public void setHasAllItem(boolean hasAllItem) {
        this.hasAllItem = hasAllItem;
    }

    public void setSelectedSn(String selectedSn) {
        this.selectedSn = selectedSn;
    }
}
