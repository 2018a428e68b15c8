/*
 * Hosts the add-cashier tips page. It reuses the AddTipsFragment already in the content frame, or
 * adds a new one that carries the launch intent's extras as arguments, then sets the title and the
 * light theme.
 */
package com.brisatix.rennevel.ui.staff.addtips;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/** The tips on adding a cashier ("/page/cashier/add_tips"), hosting {@link AddTipsFragment}. */
@Route(path = "/page/cashier/add_tips")
public class AddTipsActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        // Looking in the frame first keeps a recreated activity from adding a second fragment on
        // top of the one the fragment manager restores.
        AddTipsFragment fragment = (AddTipsFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = AddTipsFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.add(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setTitle(R.string.store_add_tips_title);
        setLightTheme();
    }
}
