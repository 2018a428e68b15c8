/*
 * Hosts IdCardCaptorFragment in the shared rennevel_activity layout and passes the intent extras,
 * such as "card_type", on as the fragment's arguments.
 */
package com.brisatix.rennevel.widget.idcard_captor;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/** The ID-card capture page ("card_type" 272 the portrait side, 273 the emblem side). */
@Route(path = "/page/idtype/captor")
public class IdCardCaptorActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);

        IdCardCaptorFragment fragment = (IdCardCaptorFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // After recreation the fragment manager restores the fragment in contentFrame, so a new
        // one is added only on first creation; otherwise two fragments would stack.
        if (fragment == null) {
            fragment = new IdCardCaptorFragment();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.add(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
    }
}
