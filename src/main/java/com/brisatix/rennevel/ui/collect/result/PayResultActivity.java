/*
 * Hosts PayResultFragment in contentFrame and passes it the intent extras, reusing a restored
 * fragment after recreation.
 */
package com.brisatix.rennevel.ui.collect.result;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/**
 * The payment's result ("/page/scan/response"), opened by the Alipay CSB page with the gateway's
 * answer as "upay_result".
 */
@Route(path = "/page/scan/response")
public class PayResultActivity extends SimpleRenneVelActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        PayResultFragment fragment = (PayResultFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = new PayResultFragment();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.add(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        // The title is set on every creation, including after recreation.
        setTitle(R.string.collect_pay_result);
        setLightTheme();
    }
}
