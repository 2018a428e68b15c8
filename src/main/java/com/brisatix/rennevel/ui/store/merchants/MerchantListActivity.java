/*
 * Shows the merchant list screen by hosting one MerchantListFragment in the shared content frame,
 * handing it the launching Intent's extras as its arguments.
 */
package com.brisatix.rennevel.ui.store.merchants;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

import annotation.nullness.MaybeNull;

@Route(path = "/app/page/receipt/departments")
public class MerchantListActivity extends SimpleRenneVelActivity {

    @Override
    public void onCreate(@Nullable @MaybeNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);

        // After a configuration change the fragment manager restores the existing fragment, so a
        // new one is created and added only when none is found; otherwise the frame would hold two
        // copies.
        MerchantListFragment fragment = (MerchantListFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null){
            fragment = new MerchantListFragment();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.addFragment(getSupportFragmentManager(),fragment,R.id.contentFrame);
        }

        setLightTheme();
    }
}
