/*
 * Activity that shows the feedback history screen in the shared one-frame layout and sets its
 * title.
 */
package com.brisatix.rennevel.ui.service.complaint.record;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/**
 * Host of the feedback history ("/page/feedback/history", opened from the feedback editor): the
 * fragment goes into contentFrame with the intent's extras.
 */
@Route(path = "/page/feedback/history")
public class ComplaintRecordActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        // After a recreation, the fragment manager already holds the restored fragment. A new one
        // is only made and added when the frame is empty, which keeps a second copy from stacking
        // over the first and leaves the restored arguments in place.
        ComplaintRecordFragment fragment = (ComplaintRecordFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = ComplaintRecordFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.add(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setTitle(R.string.feedback_history_title);
    }
}
