/*
 * Shows today's bank-card trades for the account book's store. Once the view exists it creates the
 * account book presenter, points the action button at that presenter's filter page and passes the
 * presenter's view model to the shared trade list. The list then calls load for the first page and
 * for each later page.
 */
package com.brisatix.rennevel.ui.bankcardtrade;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bankcard.trade.BankCardTradePresenter;
import app.bankcard.trade.accountbook.BankCardAccountBookPresenter;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.data.model.Store;

/**
 * The bank card trades page ("/page/accountbook/bankcard/today"): its account book's store and
 * that store's trades of today, and the filter button.
 */
public class BankCardTradeFragment extends BankCardTradePage<BankCardTradePresenter> {

    public BankCardAccountBookPresenter accountBookPresenter;

    @Override
    public BankCardTradePresenter bindPresenter() {
        return new BankCardTradePresenter(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        accountBookPresenter = new BankCardAccountBookPresenter(this);
        btnAction.setText(R.string.account_book_filter);
        btnAction.setOnClickListener(v -> accountBookPresenter.openFilterPage());
        // showTrades calls load(true) at once, so accountBookPresenter must already be set before
        // this line runs.
        showTrades(accountBookPresenter.accountBookViewModel, "BankCardAccountBook");
    }

    @Override
    public void load(boolean first) {
        Store store = accountBookPresenter.store;
        // A null store asks for every store's trades, and the filter argument is null because this
        // page applies no choice.
        accountBookPresenter.accountBookViewModel.queryRecords(first, store == null ? null : store.getStoreId(), null);
    }
}
