package com.brisatix.rennevel.ui.bankcardtrade.filter.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bankcard.trade.filter.result.BankCardFilterResultPresenter;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.util.collection.SerializableMap;

import java.util.HashMap;
import java.util.Map;

/**
 * The bank card trades' filter result ("/page/accountbook/bankcard/filter/result"): the choice
 * ("filter_check_map") it queries with, and the button back to the filter.
 */
public class ResultFragment extends BaseRenneVelFragment<BankCardFilterResultPresenter> {

    public TextView tvChoice;
    public Button btnFilter;

    @Override
    public BankCardFilterResultPresenter bindPresenter() {
        return new BankCardFilterResultPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bankcard_trade_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvChoice = view.findViewById(R.id.bankcard_trade_text);
        btnFilter = view.findViewById(R.id.bankcard_trade_action);
        BankCardFilterResultPresenter presenter = getPresenter();
        Map<String, String> choice = choiceOf(getArguments());
        presenter.resultViewModel.getFilterCheckMap().setValue(choice);
        presenter.resultViewModel.getFilterCheckMap().observe(getViewLifecycleOwner(), map -> showChoice(tvChoice, map));
        btnFilter.setText(R.string.account_book_filter);
        btnFilter.setOnClickListener(v -> presenter.openFilterPage());
        presenter.queryWithFilter(true, choice);
    }

    /** The choice a page was handed as "filter_check_map" (none: empty). */
    public static Map<String, String> choiceOf(@Nullable Bundle args) {
        SerializableMap<String, String> map = args == null ? null : (SerializableMap<String, String>) args.getSerializable("filter_check_map");
        return map == null || map.getMap() == null ? new HashMap<>() : map.getMap();
    }

    public static void showChoice(TextView view, Map<String, String> choice) {
        if (choice == null || choice.isEmpty()) {
            view.setText(R.string.bankcard_trade_none);
        } else {
            view.setText(String.join("，", choice.values()));
        }
    }
}
