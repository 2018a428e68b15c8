/*
 * Binds one account book transaction to its row by handing it to a shared item holder. A tap on
 * the row first tells the owning BookAdapter to reset its book icon, then reports the click to the
 * analytics helper.
 */
package com.brisatix.rennevel.ui.main.home.component.report;

import android.view.View;

import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;
import com.brisatix.rennevel.service.model.accountbook.AccountBookRecords;
import com.brisatix.rennevel.ui.adapter.BaseRenneVelViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.accountbook.item.AccountBookItemViewHolder;

/**
 * One transaction of the real-time account book card (layout main_home_real_time_account_book_item).
 */
public class BookViewHolder extends BaseRenneVelViewHolder<AccountBookRecords.Order.Transaction> {

    public final AccountBookItemViewHolder itemHolder;

    public BookViewHolder(View itemView, BrisatixRecyclerViewAdapter adapter) {
        super(itemView, adapter);
        // The item holder is built once per row view and reused by every later bind of that view.
        itemHolder = new AccountBookItemViewHolder(itemView);
    }

    @Override
    public void onSingleResponse(AccountBookRecords.Order.Transaction transaction) {
        itemHolder.bind(transaction);
        // The cast to BookAdapter throws ClassCastException if this holder is attached to any
        // other adapter.
        itemView.setOnClickListener(v -> {
            ((BookAdapter) getAdapter()).resetBookIcon();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
