/*
 * Hosts a TerminalScanFragment under the route path below, giving it the launching intent's extras
 * as its arguments.
 */
package com.brisatix.rennevel.ui.main.scan;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

@Route(path = "/page/terminal/scan")
public class TerminalScanActivity extends SimpleRenneVelActivity {

    public TerminalScanFragment scanFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_rennevel_activity);

        FragmentManager fm = getSupportFragmentManager();
        // After the activity is recreated, the FragmentManager restores the earlier fragment into
        // contentFrame, so a new one is added only when none is found, which avoids stacking two
        // scanners.
        scanFragment = (TerminalScanFragment) fm.findFragmentById(R.id.contentFrame);
        if (scanFragment == null) {
            scanFragment = new TerminalScanFragment();
            scanFragment.setArguments(getIntent().getExtras());
            FragmentHelper.addFragment(fm, scanFragment, R.id.contentFrame);
        }
    }
}
