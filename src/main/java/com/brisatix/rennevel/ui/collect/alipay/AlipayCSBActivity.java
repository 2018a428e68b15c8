/*
 * Hosts the Alipay CSB fragment in contentFrame and forwards the result of the pay result page. A
 * successful result from that page ends this page as well, so the whole payment flow closes
 * together.
 */
package com.brisatix.rennevel.ui.collect.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/**
 * Hosts one AlipayCSBFragment, with the scan page's arguments. The pay result page answers under
 * request code 10001; a done result closes this page with RESULT_OK, which closes the scan page.
 */
@Route(path = "/page/alipay/csb")
public class AlipayCSBActivity extends SimpleRenneVelActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        // After recreation the fragment manager has already restored the fragment, so a new one is
        // made only when none is found. Adding another would stack two pages.
        AlipayCSBFragment fragment = (AlipayCSBFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = new AlipayCSBFragment();
            // Passes the intent extras on unchanged (null if there are none); the fragment reads
            // total_amount, remark and the rest from them.
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.add(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setTitle(R.string.collect_scan_alipay);
        setLightTheme();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, or any other request code, leaves this page open, so the user can scan again.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            // Passes the result page's data on unchanged, so the opener receives the same
            // "upay_result" extra.
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
