package com.brisatix.rennevel.ui.bankcardtrade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bankcard.trade.BankCardTradePresenter;
import app.bankcard.trade.accountbook.BankCardAccountBookPresenter;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

/**
 * The bank card trades page ("/page/accountbook/bankcard/today"): its account book's store, and
 * the filter button.
 */
public class BankCardTradeFragment extends BaseRenneVelFragment<BankCardTradePresenter> {

    public BankCardAccountBookPresenter accountBookPresenter;
    public TextView tvStore;
    public Button btnFilter;

    @Override
    public BankCardTradePresenter bindPresenter() {
        return new BankCardTradePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bankcard_trade_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvStore = view.findViewById(R.id.bankcard_trade_text);
        btnFilter = view.findViewById(R.id.bankcard_trade_action);
        accountBookPresenter = new BankCardAccountBookPresenter(this);
        accountBookPresenter.accountBookViewModel.storeLiveData.observe(getViewLifecycleOwner(), store -> tvStore.setText(store.name));
        btnFilter.setText(R.string.account_book_filter);
        btnFilter.setOnClickListener(v -> accountBookPresenter.openFilterPage());
    }
}
