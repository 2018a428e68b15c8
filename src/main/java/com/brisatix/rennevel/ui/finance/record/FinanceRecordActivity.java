/*
 * Hosts the finance record screen: it inflates a shared container layout and puts a
 * FinanceRecordFragment in its content frame, with the launching intent's extras as arguments,
 * then sets the screen title and light theme.
 */
package com.brisatix.rennevel.ui.finance.record;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

@Route(path = "/page/finance/record")
public class FinanceRecordActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        // After recreation the fragment manager restores the fragment already in the frame, so a
        // new one is added only when none is found; adding it every time would stack a duplicate.
        FinanceRecordFragment fragment = (FinanceRecordFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = FinanceRecordFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setTitle("理财明细");
        setLightTheme();
    }
}
