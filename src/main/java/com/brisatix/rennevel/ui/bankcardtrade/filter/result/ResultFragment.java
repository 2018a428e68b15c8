/*
 * Filter result page. It copies the choice from its arguments into the presenter's view model and
 * shows it as text. The action button goes back to the filter, and the shared trade list loads
 * trades through the presenter using the choice held in the view model. The static helpers read
 * and display a choice and are also used by the filter page.
 */
package com.brisatix.rennevel.ui.bankcardtrade.filter.result;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bankcard.trade.filter.result.BankCardFilterResultPresenter;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.bankcardtrade.BankCardTradePage;
import com.brisatix.util.collection.SerializableMap;

import java.util.HashMap;
import java.util.Map;

/**
 * The bank card trades' filter result ("/page/accountbook/bankcard/filter/result"): the choice
 * ("filter_check_map") it queries with, the store's trades, and the button back to the filter.
 */
public class ResultFragment extends BankCardTradePage<BankCardFilterResultPresenter> {

    @Override
    public BankCardFilterResultPresenter bindPresenter() {
        return new BankCardFilterResultPresenter(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BankCardFilterResultPresenter presenter = getPresenter();
        Map<String, String> choice = choiceOf(getArguments());
        // The value is set before observing, so the observer shows it on its first call, and load,
        // which showTrades calls straight away, finds it already set.
        presenter.resultViewModel.getFilterCheckMap().setValue(choice);
        presenter.resultViewModel.getFilterCheckMap().observe(getViewLifecycleOwner(), map -> showChoice(tvText, map));
        btnAction.setText(R.string.account_book_filter);
        btnAction.setOnClickListener(v -> presenter.openFilterPage());
        showTrades(presenter.resultViewModel, "BankCardAccountBookFilterResult");
    }

    @Override
    public void load(boolean first) {
        // The choice is read from the live data at call time rather than from the arguments, so
        // every page of results uses whatever value it currently holds.
        getPresenter().queryWithFilter(first, getPresenter().resultViewModel.getFilterCheckMap().getValue());
    }

    /** The choice a page was handed as "filter_check_map" (none: empty). */
    public static Map<String, String> choiceOf(@Nullable Bundle args) {
        SerializableMap<String, String> map = args == null ? null : (SerializableMap<String, String>) args.getSerializable("filter_check_map");
        // A missing bundle, a missing extra and a null inner map all give a new empty map, so
        // callers never receive null.
        return map == null || map.getMap() == null ? new HashMap<>() : map.getMap();
    }

    public static void showChoice(TextView view, Map<String, String> choice) {
        if (choice == null || choice.isEmpty()) {
            view.setText(R.string.bankcard_trade_none);
        } else {
            // Only the values are shown, joined by a full-width comma in the map's iteration
            // order; for example, values x and y show as "x，y".
            view.setText(String.join("，", choice.values()));
        }
    }
}
