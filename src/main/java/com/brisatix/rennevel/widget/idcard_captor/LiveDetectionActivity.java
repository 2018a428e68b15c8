/*
 * Hosts LiveDetectionFragment in rennevel_activity and passes the intent extras on as its
 * arguments, including the "from" key and any "api" and "extra" values.
 */
package com.brisatix.rennevel.widget.idcard_captor;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/** The liveness page that web pages and the face verification open for a result. */
@Route(path = "/page/livedetection")
public class LiveDetectionActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);

        LiveDetectionFragment fragment = (LiveDetectionFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // After recreation the fragment manager restores the fragment in contentFrame, so a new
        // one is added only when none is present.
        if (fragment == null) {
            fragment = new LiveDetectionFragment();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.add(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
    }
}
