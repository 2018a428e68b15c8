/*
 * Hosts RemarkFragment with the intent extras and returns the edited remark on Back. The fragment
 * is reused after recreation instead of being added a second time.
 */
package com.brisatix.rennevel.ui.collect.remark;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.main.ui.collect.CollectConstants;
import app.core.navigation.fragment.FragmentHelper;

/**
 * The collect remark page ("/page/scan/remark").
 */
@Route(path = "/page/scan/remark")
public class RemarkActivity extends SimpleRenneVelActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        RemarkFragment fragment = (RemarkFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = new RemarkFragment();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.add(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setTitle(R.string.collect_remark);
        setLightTheme();
    }

    /** Leaving hands the edited remark back to the opener (request code 10002) under "remark". */
    @Override
    public void onBackPressed() {
        // Looks the fragment up again instead of keeping a reference, because after recreation the
        // restored instance is a different object.
        RemarkFragment fragment = (RemarkFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // The result must be set before super.onBackPressed(), since super finishes the activity
        // and a result set afterwards is not delivered. It is RESULT_OK even when the text is
        // unchanged or empty; an empty field gives "".
        setResult(RESULT_OK, new Intent().putExtra(CollectConstants.CollectExtraKeys.KEY_REMARK, fragment.etRemark.getText().toString()));
        super.onBackPressed();
    }
}
