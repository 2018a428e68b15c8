package com.brisatix.rennevel.mvp;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.widget.weex.WeexRenneVelFragment;
import com.taobao.weex.WXSDKInstance;

import app.base.WeexRenneVelPresenter;
import app.core.navigation.fragment.FragmentHelper;

/**
 * Activity showing one Weex page: a {@link WeexRenneVelFragment} built from the intent extras
 * (weex_path, weex_url, title, ...), whose Weex instance also gets the activity and permission
 * results.
 */
@SuppressLint("Registered")
public class SimpleWeexRenneVelActivity extends BaseRenneVelActivity<WeexRenneVelPresenter> {

    @Override
    public WeexRenneVelPresenter bindPresenter() {
        return new WeexRenneVelPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        // After recreation the fragment manager restores the page into contentFrame.
        if (getWeexFragment() == null) {
            WeexRenneVelFragment fragment = new WeexRenneVelFragment();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
    }

    @Nullable
    public WeexRenneVelFragment getWeexFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        return fragment instanceof WeexRenneVelFragment ? (WeexRenneVelFragment) fragment : null;
    }

    /**
     * The Weex instance of the page, or null before it is rendered.
     */
    @Nullable
    public WXSDKInstance getWeexInstance() {
        WeexRenneVelFragment fragment = getWeexFragment();
        return fragment != null ? fragment.getWeexInstance() : null;
    }
}
