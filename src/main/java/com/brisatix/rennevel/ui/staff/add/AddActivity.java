/*
 * Hosts AddFragment in contentFrame with the intent extras as its arguments, titled for adding a
 * cashier.
 */
package com.brisatix.rennevel.ui.staff.add;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/** Invite a cashier ("/app/page/staff/invite", StaffRoutes.inviteStaffPage). */
@Route(path = "/app/page/staff/invite")
public class AddActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        // A fragment restored after recreation is reused; a new one is added only when
        // contentFrame is empty.
        AddFragment fragment = (AddFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = new AddFragment();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setTitle("添加收银员");
        setLightTheme();
    }
}
