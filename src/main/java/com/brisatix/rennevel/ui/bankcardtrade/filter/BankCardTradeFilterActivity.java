/*
 * Hosts the bank-card trade filter at route "/page/accountbook/bankcard/filter". It reuses the
 * fragment already in contentFrame or adds a new one whose arguments are the launch extras, which
 * carry the earlier choice. It then sets the filter title and light theme.
 */
package com.brisatix.rennevel.ui.bankcardtrade.filter;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/**
 * The bank-card trades' filter; the launch extras (the earlier choice as "filter_check_map") become its fragment's arguments.
 */
@Route(path = "/page/accountbook/bankcard/filter")
public class BankCardTradeFilterActivity extends SimpleRenneVelActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        BankCardTradeFilterFragment fragment = (BankCardTradeFilterFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // Null only on a first start. A restored fragment keeps the arguments it was first given.
        if (fragment == null) {
            fragment = new BankCardTradeFilterFragment();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.add(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setTitle(R.string.account_book_filter);
        setLightTheme();
    }
}
