/*
 * Binds one account book row from a transaction, showing either the transaction content or a "no
 * records" view. onSingleResponse decides which one from the transaction's view type, and the
 * field filling is left to an AccountBookItemViewHolder built over the content view.
 */
package com.brisatix.rennevel.ui.accountbook.date;

import android.view.View;

import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.service.model.accountbook.AccountBookRecords;
import com.brisatix.rennevel.ui.adapter.BaseRenneVelViewHolder;

import app.accountbook.item.AccountBookItemViewHolder;

/**
 * One account book row (layout item_account_book_adapter): the transaction, or the "no records"
 * placeholder for view type -2.
 */
public class ItemViewHolder extends BaseRenneVelViewHolder<AccountBookRecords.Order.Transaction> {

    public final View noBookView;
    public final View contentView;

    public ItemViewHolder(View itemView, BrisatixRecyclerViewAdapter adapter) {
        super(itemView, adapter);
        noBookView = itemView.findViewById(R.id.main_home_other_no_book);
        contentView = itemView.findViewById(R.id.inc_content);
    }

    @Override
    public void onSingleResponse(AccountBookRecords.Order.Transaction transaction) {
        // The transaction is dereferenced here, so it must not be null.
        boolean empty = transaction.getViewType() == -2;
        if (noBookView != null) {
            noBookView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
        // When the layout has no inc_content view, the whole row view is shown, hidden and bound
        // instead.
        View content = contentView != null ? contentView : itemView;
        content.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (!empty) {
            // A new AccountBookItemViewHolder is created over the content view on every bind; only
            // real transactions reach it.
            new AccountBookItemViewHolder(content).bind(transaction);
        }
    }
}
