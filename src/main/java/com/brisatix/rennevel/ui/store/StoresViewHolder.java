/*
 * Binds one row of the store picker and completes the choice. When the adapter has an all row, the
 * first row shows the group name with the all-stores label and is pressed when no store is
 * preselected. Other rows show the store name and are pressed when their serial matches the
 * selection. Choosing posts an EventStoreChange on RxBus with the store, or null for all stores,
 * plus the calling page, then closes the hosting activity.
 */
package com.brisatix.rennevel.ui.store;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;
import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.events.EventStoreChange;
import com.brisatix.rennevel.widget.viewholder.ItemViewHolder;
import com.brisatix.util.rx.RxBus;

public class StoresViewHolder extends ItemViewHolder<Store> {
    public Context mContext;
    public StoresAdapter storesAdapter;

    public StoresViewHolder(View itemView, BrisatixRecyclerViewAdapter adapter) {
        super(itemView, adapter);
        this.mContext = itemView.getContext();
        // The cast means this holder works only with a StoresAdapter.
        storesAdapter = (StoresAdapter) adapter;
    }

    @Override
    public boolean onChoose(Store data) {
        return true;
    }

    @Override
    public String fromItemToText(Store data) {
        return data.getName();
    }

    @Override
    public void onSingleResponse(Store store) {
        if (getAdapterPosition() == 0 && storesAdapter.isHasAllItem()) {
            tvText.setText(storesAdapter.getGroupName().concat("(所有门店)"));
            if (TextUtils.isEmpty(storesAdapter.getSelectedSn())) {
                setPressed();
            } else {
                setNormal();
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    finishChoose(null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            tvText.setText(store.getName());
            // Serials are compared only when a selection exists, so with none, every store row is
            // drawn normal.
            if (!TextUtils.isEmpty(storesAdapter.getSelectedSn()) && store.getSn().equals(storesAdapter.getSelectedSn())) {
                setPressed();
            } else {
                setNormal();
            }
            itemView.setOnClickListener(new StoreClickListener(this, store));
        }

    }

    /**
     * Posts before finishing so subscribers receive the choice. The cast requires the row's
     * context to be an AppCompatActivity.
     */
    final void finishChoose(Store store) {
        RxBus.getDefault().post(new EventStoreChange(store, storesAdapter.getFromPage()));
        ((AppCompatActivity) mContext).finish();
    }
}
