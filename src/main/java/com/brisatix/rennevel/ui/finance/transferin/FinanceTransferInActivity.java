/*
 * Routed activity for the transfer-in page. It adds a FinanceTransferInFragment carrying the
 * intent extras to contentFrame unless one is already there, then sets the title.
 */
package com.brisatix.rennevel.ui.finance.transferin;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;
import app.finance.ui.FinanceRoutes;

/** Hosts FinanceTransferInFragment, as FinanceActivity hosts the overview. */
@Route(path = FinanceRoutes.FINANCE_TRANSFER_IN_PAGE)
public class FinanceTransferInActivity extends SimpleRenneVelActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        // After recreation the restored fragment is kept; adding one on every call would stack a
        // second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            FinanceTransferInFragment fragment = FinanceTransferInFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setTitle(R.string.fin1_transfer_in);
    }
}
