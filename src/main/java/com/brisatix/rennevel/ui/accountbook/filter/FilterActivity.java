/*
 * Screen for the account-book filter route: it shows the standard container layout and places one
 * FilterFragment in contentFrame, passing it the launch extras as arguments. It then sets the
 * filter title and the light theme.
 */
package com.brisatix.rennevel.ui.accountbook.filter;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/**
 * Hosts one FilterFragment in contentFrame; the launch extras (an earlier choice as
 * "filter_check_map") become its arguments.
 */
@Route(path = "/page/newaccountbook/filter")
public class FilterActivity extends SimpleRenneVelActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        FilterFragment fragment = (FilterFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // After a recreation the fragment manager has already restored the fragment, so a new one
        // is added only on the first start; without the check a second FilterFragment would be
        // stacked on the first.
        if (fragment == null) {
            fragment = new FilterFragment();
            // Extras may be null; FilterFragment then finds no arguments and starts with nothing
            // checked.
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.add(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setTitle(R.string.account_book_filter);
        setLightTheme();
    }
}
