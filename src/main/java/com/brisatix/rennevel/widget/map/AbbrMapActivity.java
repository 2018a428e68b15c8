/*
 * Hosts the map fragment in contentFrame and hands it the launching intent's extras as its
 * arguments.
 */
package com.brisatix.rennevel.widget.map;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;
import app.map.abbr.AbbrMapConstants;

/** The address map page that a web page's sChooseAddress opens for a result. */
@Route(path = AbbrMapConstants.PATH)
public class AbbrMapActivity extends SimpleRenneVelActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);

        AbbrMapFragment fragment = (AbbrMapFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // After the activity is recreated the fragment is already attached, so one is added only
        // on first creation; adding it again would stack a second copy.
        if (fragment == null) {
            fragment = AbbrMapFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.add(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
    }
}
