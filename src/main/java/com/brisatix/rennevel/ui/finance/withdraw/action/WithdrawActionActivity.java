/*
 * Shows the withdraw action page by putting WithdrawActionFragment into contentFrame of the shared
 * activity layout, passing it the launching intent's extras as its arguments.
 */
package com.brisatix.rennevel.ui.finance.withdraw.action;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/**
 * Host of the withdraw action page ("/page/withdraw/action", opened by the withdraw page's button),
 * hosted like WithdrawActivity: the fragment goes into contentFrame.
 */
@Route(path = "/page/withdraw/action")
public class WithdrawActionActivity extends SimpleRenneVelActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        WithdrawActionFragment fragment = (WithdrawActionFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
        // Null only on first creation: after recreation the fragment manager restores the earlier
        // fragment, and adding another would stack a second one in contentFrame.
        if (fragment == null) {
            fragment = WithdrawActionFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
    }
}
