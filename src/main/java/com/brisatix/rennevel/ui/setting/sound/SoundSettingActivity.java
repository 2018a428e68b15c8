package com.brisatix.rennevel.ui.setting.sound;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/**
 * Voice broadcast settings page, also opened from the broadcast service's notification. The
 * intent extras become the fragment's arguments.
 */
@Route(path = "/page/setting/sound")
public class SoundSettingActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        // A restored fragment is kept, so a recreation does not stack a second one.
        SoundSettingFragment fragment = (SoundSettingFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = SoundSettingFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setTitle("语音播报");
        setLightTheme();
    }
}
