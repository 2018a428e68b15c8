/*
 * Opens the recording tips page under its route by handing the shared sound-page base the tips
 * fragment's factory and the same title the recording page uses.
 */
package com.brisatix.rennevel.ui.setting.sound.dialet.RecordPersonSoundTips;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.ui.setting.sound.SoundPageActivity;

/** Recording tips page (方言语音录制提示), before the own sound is recorded. */
@Route(path = "/page/setting/sound/dialect/record/tips")
public class RecordPersonSoundTipsActivity extends SoundPageActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostPage(RecordPersonSoundTipsFragment::newInstance, "录制我的声音");
    }
}
