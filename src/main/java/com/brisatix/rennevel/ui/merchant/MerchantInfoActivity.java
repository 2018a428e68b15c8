/*
 * Activity for the /page/merchant/info route. It hosts one MerchantInfoFragment in contentFrame
 * and sets a merchant-info title with the light theme.
 */
package com.brisatix.rennevel.ui.merchant;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

@Route(path = "/page/merchant/info")
public class MerchantInfoActivity extends SimpleRenneVelActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only when none is found; this avoids a duplicate.
        MerchantInfoFragment merchantInfoFragment = (MerchantInfoFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (null == merchantInfoFragment) {
            Fragment fragment = MerchantInfoFragment.newInstance();
            // The intent extras become the fragment's arguments and replace any that newInstance
            // set.
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setTitle("商户信息");
        setLightTheme();
    }
}
