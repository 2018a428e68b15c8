/*
 * Hosts the filter result at route "/page/accountbook/bankcard/filter/result". It reuses the
 * ResultFragment already in contentFrame or adds a new one whose arguments are the launch extras,
 * which hold the choice. It then sets the result title and light theme.
 */
package com.brisatix.rennevel.ui.bankcardtrade.filter.result;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/**
 * The bank-card trades' filter result; the launch extras (the choice as "filter_check_map") become its fragment's arguments.
 */
@Route(path = "/page/accountbook/bankcard/filter/result")
public class BankCardTradeFilterResultActivity extends SimpleRenneVelActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        ResultFragment fragment = (ResultFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // Null only on a first start, so a recreated activity keeps its existing result page.
        if (fragment == null) {
            fragment = new ResultFragment();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.add(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setTitle(R.string.bankcard_trade_filter_result);
        setLightTheme();
    }
}
