/*
 * Hosts the scan screen registered under the router path "/page/scan". It places a
 * CollectScanFragment in the contentFrame container and passes the launching intent's extras to it
 * as arguments.
 */
package com.brisatix.rennevel.ui.collect.scan;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

@Route(path = "/page/scan")
public class CollectScanActivity extends SimpleRenneVelActivity {

    public CollectScanFragment fragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_rennevel_activity);

        // After the activity is recreated, the fragment manager has already restored the fragment,
        // so a new one is added only when none is found; otherwise two scan fragments would be
        // stacked.
        fragment = (CollectScanFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = CollectScanFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
    }

    @Override
    public boolean supportsDynamicFont() {
        return false;
    }
}
