/*
 * Shows the filter choice the page was handed. Confirming opens the filter result with that same
 * bundle and closes this page.
 */
package com.brisatix.rennevel.ui.bankcardtrade.filter;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bankcard.trade.filter.BankCardFilterPresenter;
import app.core.navigation.router.Router;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.bankcardtrade.BankCardTradePage;
import com.brisatix.rennevel.ui.bankcardtrade.filter.result.ResultFragment;

/**
 * The bank card trades' filter ("/page/accountbook/bankcard/filter"): the choice it was handed,
 * confirmed into the filter result.
 */
public class BankCardTradeFilterFragment extends BankCardTradePage<BankCardFilterPresenter> {

    @Override
    public BankCardFilterPresenter bindPresenter() {
        return new BankCardFilterPresenter(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments an empty bundle stands in, so the text shows the none string and the
        // result page receives an empty choice.
        Bundle choice = getArguments() == null ? new Bundle() : getArguments();
        ResultFragment.showChoice(tvText, ResultFragment.choiceOf(choice));
        btnAction.setText(R.string.account_book_filter_confirm);
        btnAction.setOnClickListener(v -> {
            Router.getInstance().build("/page/accountbook/bankcard/filter/result").withBundle(choice).navigate(getContext());
            // Finishing here means back from the result page skips the filter and returns to the
            // page below it.
            getActivityCompact().finish();
        });
    }
}
