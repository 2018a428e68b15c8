/*
 * Hosts the bank card list screen reached through the route on the class. onCreate sets the shared
 * single-container layout, places a BankcardListFragment in contentFrame, then sets the toolbar
 * title ("My bank cards") and the light theme.
 */
package com.brisatix.rennevel.ui.finance.card.list;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/**
 * 已添加的银行卡列表
 */
@Route(path = "/app/page/bankcard/me")
public class BankcardListActivity extends SimpleRenneVelActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rennevel_activity);
        // When the activity is recreated from saved state, a fragment is already in contentFrame.
        // Reusing it avoids adding a second list on top of the first.
        BankcardListFragment bankcardListFragment = (BankcardListFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (bankcardListFragment == null) {
            bankcardListFragment = BankcardListFragment.newInstance();

            FragmentHelper.addFragment(getSupportFragmentManager(), bankcardListFragment, R.id.contentFrame);
        }
        setTitle("我的银行卡");
        setLightTheme();
    }
}
