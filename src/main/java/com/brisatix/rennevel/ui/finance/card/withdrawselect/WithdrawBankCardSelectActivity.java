/*
 * Routed activity that hosts WithdrawBankCardSelectFragment in contentFrame. It hands its intent
 * extras on as the fragment's arguments and sets the page title and light theme.
 */
package com.brisatix.rennevel.ui.finance.card.withdrawselect;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/**
 * The withdraw card selection, opened by the card row of the withdraw action page.
 */
@Route(path = "/page/bankcard/select")
public class WithdrawBankCardSelectActivity extends SimpleRenneVelActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        // After recreation the fragment manager has already restored the fragment in contentFrame.
        // Looking it up first keeps a second copy from being added over it.
        WithdrawBankCardSelectFragment fragment = (WithdrawBankCardSelectFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = new WithdrawBankCardSelectFragment();
            // If the route carried no extras, getExtras() returns null and the fragment gets no
            // arguments.
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.add(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setTitle(R.string.bankcard_select);
        setLightTheme();
    }
}
