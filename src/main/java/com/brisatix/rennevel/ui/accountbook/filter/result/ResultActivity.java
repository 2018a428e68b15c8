package com.brisatix.rennevel.ui.accountbook.filter.result;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/**
 * Hosts one ResultFragment in contentFrame. The launch extras carry the filter maps.
 */
@Route(path = "/page/accountbook/filter/result")
public class ResultActivity extends SimpleRenneVelActivity {

    public ResultFragment resultFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        // After the activity is recreated, the fragment manager has already restored the fragment,
        // so adding another would stack a duplicate.
        resultFragment = (ResultFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (resultFragment == null) {
            resultFragment = ResultFragment.newInstance();
            resultFragment.setArguments(getIntent().getExtras());
            FragmentHelper.addFragment(getSupportFragmentManager(), resultFragment, R.id.contentFrame);
        }
        setLightTheme();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity applies the new extras to the existing fragment and keeps them in its
        // arguments, which the fragment restores from when it is made again. onCreate has always
        // set resultFragment before this runs.
        Bundle arguments = resultFragment.getArguments() == null ? new Bundle() : resultFragment.getArguments();
        if (intent.getExtras() != null) {
            arguments.putAll(intent.getExtras());
        }
        resultFragment.setArguments(arguments);
        resultFragment.restoreFilters(intent.getExtras());
    }
}
