/*
 * Hosts the cashier desk screen: it inflates the shared activity layout, places one cashier
 * fragment in the content frame and hands that fragment the launching intent's extras.
 */
package com.brisatix.rennevel.ui.jaltalio;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/** The cashier desk (sJaltaLio of a web page): pays the order that the "cashier_desk" extra names. */
@Route(path = "/page/cashier/desk")
public class JaltaLioActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);

        // After recreation the fragment manager restores the earlier fragment, so a new one is
        // added only when none is found; this keeps two copies from stacking.
        JaltaLioFragment fragment = (JaltaLioFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = JaltaLioFragment.newInstance();
            // Extras may be null; the fragment then gets null arguments and falls back to an empty
            // order.
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.add(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
    }
}
