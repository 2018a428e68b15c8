/*
 * Hosts the printer settings screen for the route "/page/printer". On create it inflates the main
 * layout and reuses the fragment already in the content frame, or adds a new one carrying the
 * intent extras. It then attaches a list controller to that fragment.
 */
package com.brisatix.rennevel.core.v1;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.core.BaseActivity;

import app.core.navigation.fragment.FragmentHelper;
import app.list.controller.ListController;

@Route(path = "/page/printer")
public class V1SettingActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // After a configuration change the fragment manager restores the fragment itself, so
        // looking it up first avoids adding a second copy.
        V1SettingFragment fragment = (V1SettingFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = new V1SettingFragment();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        // Runs on every onCreate, so a restored fragment is also paired with a new controller.
        new ListController(this, fragment);
    }
}
