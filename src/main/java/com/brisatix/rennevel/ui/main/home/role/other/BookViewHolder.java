/*
 * Shows one account-book transaction row by switching between two child views of the item; the
 * content view is filled by a newly built AccountBookItemViewHolder each time a transaction is
 * bound.
 */
package com.brisatix.rennevel.ui.main.home.role.other;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.service.model.accountbook.AccountBookRecords;

import app.accountbook.item.AccountBookItemViewHolder;

public class BookViewHolder extends RecyclerView.ViewHolder {

    public final View noBookView;

    public final View contentView;

    public BookViewHolder(@NonNull View itemView) {
        super(itemView);
        noBookView = itemView.findViewById(R.id.main_home_other_no_book);
        contentView = itemView.findViewById(R.id.inc_content);
    }

    public void onSingleResponse(AccountBookRecords.Order.Transaction transaction) {

        // A view type of -2 shows only noBookView; any other value hides it, shows contentView and
        // binds the transaction there.
        if (transaction.getViewType() == -2) {
            noBookView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        } else {
            noBookView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);

            // A new item holder wraps the same contentView on every bind, and bind fills that view
            // from the transaction.
            AccountBookItemViewHolder holder = new AccountBookItemViewHolder(contentView);

            holder.bind(transaction);
        }
    }
}
