package com.brisatix.rennevel.ui.main.home.component.secondfloor;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/**
 * The home's second floor, opened by pulling the boss home far down; the topic comes in the
 * "upstair_infp" extra and reaches the page as its arguments.
 */
public class SecondFloorActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            SecondFloorFragment fragment = SecondFloorFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
    }
}
