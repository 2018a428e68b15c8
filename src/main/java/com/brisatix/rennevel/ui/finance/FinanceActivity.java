/*
 * Screen registered under an ARouter path. It hosts a single FinanceFragment in its content frame,
 * passes the launch intent's extras to that fragment as arguments, and then sets the theme colours
 * and the title.
 */
package com.brisatix.rennevel.ui.finance;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;
import app.display.NavigationBarHelper;

@Route(path = "/page/finance")
public class FinanceActivity extends SimpleRenneVelActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);

        FinanceFragment financeFragment = (FinanceFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);


        // When the activity is recreated, the fragment manager restores the existing fragment, so
        // a new one is added only when none is found. Without this check, each recreation would
        // stack another fragment in contentFrame.
        if (financeFragment == null) {
            Fragment fragment = FinanceFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }

        setCustomTheme(ContextCompat.getColor(getContext(),R.color.white), ContextCompat.getColor(getContext(), R.color.cd9a));

        setTitle(R.string.finance_account);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after every setContentView, so the navigation bar flag is applied to whichever
        // layout is set, including the one set in onCreate.
        NavigationBarHelper.applyToActivityWithFlag(this, true);
    }
}
