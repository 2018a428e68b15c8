/*
 * Hosts the fingerprint-login setting screen. It inflates the shared container layout, places a
 * FingerprintFragment in its content frame, then sets the title and light theme, while all switch
 * logic lives in the fragment.
 */
package com.brisatix.rennevel.ui.setting.authorization.fingerprint;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

@Route(path = "/page/authorizations/setting")
public class FingerprintActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        
        // After a configuration change the fragment manager restores the earlier fragment, so a
        // new one is added only when the frame is empty; otherwise two fragments would stack.
        FingerprintFragment fragment = (FingerprintFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = FingerprintFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.add(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setTitle(R.string.fingerprint_setting);
        setLightTheme();
    }
    
    @Override
    public boolean supportsDynamicFont() {
        return false;
    }
}
