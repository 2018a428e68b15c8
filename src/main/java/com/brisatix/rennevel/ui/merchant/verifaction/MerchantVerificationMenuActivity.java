/*
 * Hosts MerchantVerificationMenuFragment in contentFrame of the shared activity layout and sets
 * the verification title. The route's extras, such as the page node "id", become the fragment's
 * arguments.
 */
package com.brisatix.rennevel.ui.merchant.verifaction;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/**
 * Host of the merchant verification menu ("/page/merchant/validate/menu", opened with its page
 * node's "id"): the fragment goes into contentFrame with the intent's extras.
 */
@Route(path = "/page/merchant/validate/menu")
public class MerchantVerificationMenuActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        MerchantVerificationMenuFragment fragment = (MerchantVerificationMenuFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // Only a fresh start creates the fragment. After recreation the fragment manager restores
        // it in contentFrame, so the lookup finds it and nothing is added twice.
        if (fragment == null) {
            fragment = new MerchantVerificationMenuFragment();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.add(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setTitle(R.string.merchant_verification_title);
    }
}
