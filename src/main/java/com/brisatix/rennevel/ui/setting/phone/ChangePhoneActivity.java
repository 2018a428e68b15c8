/*
 * Activity shell for the change of phone: it sets the shared layout, makes sure one fragment sits
 * in contentFrame and sets the title. The number entry and code request live in the fragment and
 * its presenter.
 */
package com.brisatix.rennevel.ui.setting.phone;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/**
 * Host of the change of phone ("/page/setting/changePhone"): the fragment goes into contentFrame
 * with the intent's extras.
 */
@Route(path = "/page/setting/changePhone")
public class ChangePhoneActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        // A recreated activity already has the restored fragment in contentFrame, so it is looked
        // up before any new one is added.
        ChangePhoneFragment fragment = (ChangePhoneFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = ChangePhoneFragment.newInstance();
            // The intent extras are handed to the fragment unchanged as its arguments.
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.add(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setTitle(R.string.change_phone_title);
    }
}
