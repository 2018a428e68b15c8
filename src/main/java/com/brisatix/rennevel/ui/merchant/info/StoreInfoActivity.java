/*
 * Hosts StoreInfoFragment in contentFrame of the shared activity layout and sets the store
 * information title.
 */
package com.brisatix.rennevel.ui.merchant.info;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/**
 * Host of the store information step ("/page/store/info"): the fragment goes into contentFrame
 * with the intent's extras.
 */
@Route(path = "/page/store/info")
public class StoreInfoActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        StoreInfoFragment fragment = (StoreInfoFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // On a fresh start the fragment is created with the intent's extras as its arguments.
        // After recreation the fragment manager already holds it, so no second copy is added.
        if (fragment == null) {
            fragment = new StoreInfoFragment();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.add(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setTitle(R.string.store_info_title);
    }
}
