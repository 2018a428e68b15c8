package com.brisatix.rennevel.ui.setting.sound.broadcast;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.ui.setting.sound.SoundPageActivity;

/**
 * Broadcast policy page (设置语音播报); the sound diagnosis task names this class as its first step.
 */
@Route(path = "/page/setting/sound/broadcast")
public class SoundSettingBroadcastActivity extends SoundPageActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostPage(SoundSettingBroadcastFragment::newInstance, "设置语音播报");
    }
}
