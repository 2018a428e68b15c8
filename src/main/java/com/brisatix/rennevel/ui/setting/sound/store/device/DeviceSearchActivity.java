/*
 * Hosts DeviceSearchFragment in the content frame and passes the intent extras as its arguments,
 * then sets the page title and a light theme.
 */
package com.brisatix.rennevel.ui.setting.sound.store.device;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/**
 * Device sounds of the voice broadcast settings (Routes.PAGE_SETTING_SOUND_DEVICE, 设备提示音): hosts
 * {@link DeviceSearchFragment}, the merchant's terminals with their payment sound switch.
 */
@Route(path = "/page/setting/sound/device")
public class DeviceSearchActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        // On recreation the fragment manager has already restored the fragment, so a new one is
        // added only when none is found in the content frame.
        DeviceSearchFragment fragment = (DeviceSearchFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = DeviceSearchFragment.newInstance();
            // The extras become the fragment's arguments, where loadTerminals reads store_id.
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setTitle("设备提示音");
        setLightTheme();
    }
}
