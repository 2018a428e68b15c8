/*
 * Renders one row of a day's transaction list as a real transaction, a "complete" footer or an
 * empty placeholder, chosen by the item's view type. The layout is inflated once at construction.
 * bind shows the child that matches the type and hides the others; for a real transaction it also
 * passes the row to a holder that fills in the details.
 */
package com.brisatix.rennevel.ui.accountbook.newaccount;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.service.model.accountbook.AccountBookRecords;

import app.accountbook.item.AccountBookItemViewHolder;

public class AccountBookItemView extends FrameLayout {

    public AccountBookItemView(@NonNull Context context) {
        this(context, null);
    }
    public AccountBookItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public View rootView;
    public View detailContentView;
    public View completeView;
    public View emptyView;
    private void initViews() {
        rootView = FrameLayout.inflate(getContext(), R.layout.item_account_book_new, null);
        detailContentView = rootView.findViewById(R.id.rl_account_book_detail_content);
        completeView = rootView.findViewById(R.id.tv_item_complete);
        emptyView = rootView.findViewById(R.id.account_book_item_empty);
        addView(rootView);
    }

    // view types: 0 normal item, -1 complete footer, -2 empty placeholder
    public void bind(final AccountBookRecords.Order.Transaction item) {
        int itemType = item.getViewType();
        if (itemType == 0) {
            // A new holder is created over the same root view on each bind, so a reused row is
            // refilled every time.
            AccountBookItemViewHolder viewHolder = new AccountBookItemViewHolder(rootView);
            viewHolder.bind(item);
        } else {
            // Footer and placeholder rows clear the root's click listener, so they do not react to
            // taps.
            rootView.setOnClickListener(null);
        }
        // Each call sets all three visibilities. For type -1 only the complete view shows; for a
        // type other than 0, -1 or -2, all three are hidden.
        detailContentView.setVisibility(itemType == 0 ? View.VISIBLE : View.GONE);
        completeView.setVisibility(itemType == -1 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(itemType == -2 ? View.VISIBLE : View.GONE);
    }
}
