/*
 * Opens the cashier edit page. If the activity is recreated it reuses the EditFragment in the
 * content frame; otherwise it adds a new one with the intent's extras as its arguments, because
 * the fragment reads the staff from them.
 */
package com.brisatix.rennevel.ui.staff.edit;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/** Edit a cashier ("/app/page/staff/edit", StaffRoutes.editStaffPage, with the "staff"). */
@Route(path = "/app/page/staff/edit")
public class EditActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        EditFragment fragment = (EditFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = new EditFragment();
            // EditFragment casts and reads the staff from these arguments without a check, so this
            // page must be launched with it.
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setTitle("编辑收银员");
        setLightTheme();
    }
}
