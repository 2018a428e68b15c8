package com.brisatix.rennevel.ui.bankcardtrade.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bankcard.trade.filter.BankCardFilterPresenter;
import app.core.navigation.router.Router;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.ui.bankcardtrade.filter.result.ResultFragment;

/**
 * The bank card trades' filter ("/page/accountbook/bankcard/filter"): the choice it was handed,
 * confirmed into the filter result.
 */
public class BankCardTradeFilterFragment extends BaseRenneVelFragment<BankCardFilterPresenter> {

    public TextView tvChoice;
    public Button btnConfirm;

    @Override
    public BankCardFilterPresenter bindPresenter() {
        return new BankCardFilterPresenter(this);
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
        btnConfirm = view.findViewById(R.id.bankcard_trade_action);
        Bundle choice = getArguments() == null ? new Bundle() : getArguments();
        ResultFragment.showChoice(tvChoice, ResultFragment.choiceOf(choice));
        btnConfirm.setText(R.string.account_book_filter_confirm);
        btnConfirm.setOnClickListener(v -> {
            Router.getInstance().build("/page/accountbook/bankcard/filter/result").withBundle(choice).navigate(getContext());
            getActivityCompact().finish();
        });
    }
}
