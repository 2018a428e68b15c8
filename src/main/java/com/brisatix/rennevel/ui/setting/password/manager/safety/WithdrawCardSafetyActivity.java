/*
 * Activity shell for the safety check: it only sets the shared layout, makes sure one fragment
 * sits in contentFrame and sets the title. All the steps, network calls and the final result are
 * handled by the fragment and its presenter.
 */
package com.brisatix.rennevel.ui.setting.password.manager.safety;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/**
 * Host of the withdraw card's safety check ("/page/card/safety"): the fragment goes into
 * contentFrame with the intent's extras.
 */
@Route(path = "/page/card/safety")
public class WithdrawCardSafetyActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        // After a recreation the fragment manager has already restored the fragment into
        // contentFrame, so it is looked up first; adding unconditionally would stack a second copy
        // over it.
        WithdrawCardSafetyFragment fragment = (WithdrawCardSafetyFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = WithdrawCardSafetyFragment.newInstance();
            // The intent extras go to the fragment unchanged as its arguments.
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.add(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setTitle(R.string.card_safety_title);
    }
}
