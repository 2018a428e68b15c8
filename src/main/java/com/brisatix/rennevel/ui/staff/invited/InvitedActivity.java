/*
 * Hosts the invited-staff screen: it sets the shared single-container layout, adds an
 * InvitedFragment on first creation with the launching intent's extras as its arguments, then sets
 * the title and the light theme.
 */
package com.brisatix.rennevel.ui.staff.invited;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

@Route(path = "/page/cashier/invited")
public class InvitedActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        // After recreation the fragment already in the container is reused, so only a fresh start
        // adds a new one.
        InvitedFragment mDetailFragment = (InvitedFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (mDetailFragment == null) {
            mDetailFragment = InvitedFragment.newInstance();
            mDetailFragment.setArguments(getIntent().getExtras());
            FragmentHelper.addFragment(getSupportFragmentManager(), mDetailFragment, R.id.contentFrame);
        }
        setTitle("激活");
        setLightTheme();
    }

    @Override
    public boolean supportsDynamicFont() {
        return false;
    }
}
