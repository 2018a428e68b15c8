/*
 * Hosts today's bank-card trades at route "/page/accountbook/bankcard/today". onCreate reuses the
 * trade fragment already in contentFrame, or adds a new one whose arguments are the launch extras,
 * then sets the title and light theme.
 */
package com.brisatix.rennevel.ui.bankcardtrade;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/**
 * Today's bank-card trades, opened by the home's bank-card tile.
 */
@Route(path = "/page/accountbook/bankcard/today")
public class BankCardTradeActivity extends SimpleRenneVelActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        BankCardTradeFragment fragment = (BankCardTradeFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // After recreation the fragment manager restores the fragment into contentFrame, so it is
        // found here; adding another would put two pages in the same frame.
        if (fragment == null) {
            fragment = new BankCardTradeFragment();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.add(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setTitle(R.string.bankcard_trade);
        setLightTheme();
    }
}
