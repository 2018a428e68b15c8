/*
 * Hosts StaffFragment in contentFrame, passes the intent extras on as the fragment's arguments,
 * then sets the title and the light theme.
 */
package com.brisatix.rennevel.ui.staff;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/** The cashier list ("/page/cashier", StaffRoutes.cashierPage). */
@Route(path = "/page/cashier")
public class StaffActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        // After the activity is recreated, the fragment manager restores the fragment, so a new
        // one is added only when none is found. Without this check a second copy would be stacked
        // in contentFrame.
        StaffFragment fragment = (StaffFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = new StaffFragment();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setTitle("收银员");
        setLightTheme();
    }
}
