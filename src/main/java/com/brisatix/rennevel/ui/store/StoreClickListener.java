/*
 * Click handler for one real store row. When the adapter asks for confirmation, it shows a dialog
 * that names the store and chooses the store only on the positive button. Otherwise it chooses the
 * store at once.
 */
package com.brisatix.rennevel.ui.store;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.data.model.Store;

import app.ui.dialog.CancelDialog;

public class StoreClickListener implements View.OnClickListener {
    private final StoresViewHolder holder;
    private final Store store;

    public StoreClickListener(StoresViewHolder holder, Store store) {
        this.holder = holder;
        this.store = store;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (holder.storesAdapter.isNeedConfirm()) {
            new CancelDialog(holder.mContext)
                    .setMessage("该收款码的交易将计入\n" +
                            (store.getName() != null ? store.getName() : ""))
                    .setPositiveButton("确认", () -> {
                        holder.finishChoose(store);
                    }).show();
        } else {
            holder.finishChoose(store);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
