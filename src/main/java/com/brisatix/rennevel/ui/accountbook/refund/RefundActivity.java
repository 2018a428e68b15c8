/*
 * Screen for the refund route: it shows the standard container layout and places one
 * RefundFragment in contentFrame, passing it the launch extras as arguments. It then sets the
 * refund title and the light theme.
 */
package com.brisatix.rennevel.ui.accountbook.refund;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/**
 * Hosts one RefundFragment in contentFrame; the launch extras (transactionSn, or transactionId and
 * ctime) become its arguments.
 */
@Route(path = "/page/newaccountbook/refund")
public class RefundActivity extends SimpleRenneVelActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        RefundFragment fragment = (RefundFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // After a recreation the fragment manager has already restored the fragment, so a new one
        // is created only on the first start; without the check a second RefundFragment would be
        // stacked on the first.
        if (fragment == null) {
            fragment = RefundFragment.newInstance();
            // The launch extras become the fragment's arguments; when there are no extras, null is
            // passed.
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.add(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setTitle(R.string.account_book_refund);
        setLightTheme();
    }
}
