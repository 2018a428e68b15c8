package com.brisatix.rennevel.ui.setting.sound;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Voice broadcast settings page, also opened from the broadcast service's notification. The
 * intent extras become the fragment's arguments.
 */
@Route(path = "/page/setting/sound")
public class SoundSettingActivity extends SoundPageActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostPage(SoundSettingFragment::newInstance, "语音播报");
    }
}
