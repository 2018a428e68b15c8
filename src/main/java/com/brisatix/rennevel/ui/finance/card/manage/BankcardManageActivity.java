/*
 * Hosts the bank card management screen at its router path. It shows a single
 * BankcardManageFragment in the content frame, sets the screen title and applies a custom
 * two-colour theme.
 */
package com.brisatix.rennevel.ui.finance.card.manage;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

@Route(path = "/app/page/bankcard/list")
public class BankcardManageActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        // After the activity is recreated, the fragment manager has already restored the earlier
        // fragment. Looking it up first stops a second copy from being stacked in the same frame.
        BankcardManageFragment manageFragment = (BankcardManageFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
        if (manageFragment == null) {
            manageFragment = BankcardManageFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), manageFragment, R.id.contentFrame);
        }
        setTitle("银行卡管理");
        setCustomTheme(ContextCompat.getColor(getContext(), R.color.white), ContextCompat.getColor(getContext(), R.color.c00));
    }
}
