/*
 * Activity shell for the service settings: it sets the shared layout, makes sure one fragment sits
 * in contentFrame and sets the title. Loading and toggling the setting happen in the fragment and
 * its presenter.
 */
package com.brisatix.rennevel.ui.setting.service;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/**
 * Host of the service setting ("/page/setting/service"): the fragment goes into contentFrame with
 * the intent's extras.
 */
@Route(path = "/page/setting/service")
public class ServiceActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        // After a recreation the restored fragment is reused; adding unconditionally would put a
        // second copy in contentFrame.
        ServiceFragment fragment = (ServiceFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = ServiceFragment.newInstance();
            // The intent extras become the fragment's arguments.
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.add(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setTitle(R.string.service_setting_title);
    }
}
