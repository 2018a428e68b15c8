/*
 * Picks what fills contentFrame from the signed-in merchant's bank account. With no account it
 * shows a static empty-state fragment under a plain light title. Otherwise it shows the balance
 * fragment under a transparent toolbar drawn over a header background. The intent extras go to
 * whichever fragment is created, and a matching fragment that the fragment manager already
 * restored is reused instead of being added again.
 */
package com.brisatix.rennevel.ui.finance.withdraw.index;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.cache.local.UserManager;
import app.core.navigation.fragment.FragmentHelper;

@Route(path = "/page/fund/withdraw")
public class WithdrawActivity extends SimpleRenneVelActivity {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        // The choice is made again on every creation, so a recreated activity can switch fragment
        // type if the bank account state has changed in between.
        if (UserManager.getInstance().getUser().merchant.bank_account == null) {
            Fragment current = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
            WithdrawEmptyFragment emptyFragment = current instanceof WithdrawEmptyFragment
                    ? (WithdrawEmptyFragment) current : null;
            // After recreation the fragment manager restores the fragment already in contentFrame,
            // so a new one is added only when none of this type is found; this keeps fragments from stacking.
            if (emptyFragment == null) {
                if (current != null) {
                    // A fragment of the other type is removed with commitNow, which runs
                    // synchronously, so it is gone before the new one is added to the same
                    // container.
                    getSupportFragmentManager().beginTransaction().remove(current).commitNow();
                }
                emptyFragment = WithdrawEmptyFragment.newInstance();
                emptyFragment.setArguments(getIntent().getExtras());
                FragmentHelper.addFragment(getSupportFragmentManager(), emptyFragment, R.id.contentFrame);
            }
            setTitle("提示");
            setLightTheme();
        } else {
            Fragment current = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
            WithdrawFragment withdrawFragment = current instanceof WithdrawFragment
                    ? (WithdrawFragment) current : null;
            if (withdrawFragment == null) {
                if (current != null) {
                    getSupportFragmentManager().beginTransaction().remove(current).commitNow();
                }
                withdrawFragment = WithdrawFragment.newInstance();
                withdrawFragment.setArguments(getIntent().getExtras());
                FragmentHelper.addFragment(getSupportFragmentManager(), withdrawFragment, R.id.contentFrame);
            }
            View rootView = findViewById(R.id.rootView);
            rootView.setBackgroundResource(R.drawable.bg_account_top);
            setTitle(R.string.withdraw_balance);
            // The toolbar's title strip is made transparent and the immersion bar is given the
            // toolbar as its title bar, so the bg_account_top background set on rootView shows
            // behind it.
            getToolbar().setTitleBackground(R.color.transparent);
            getImmersionBar().titleBar(getToolbar()).init();

        }
    }
}
