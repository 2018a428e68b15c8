/*
 * Opens the voice guide page under its route by handing the shared sound-page base the guide
 * fragment's factory and the page title; it holds no state.
 */
package com.brisatix.rennevel.ui.setting.sound.diagnosis.guide;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.ui.setting.sound.SoundPageActivity;

/** Voice broadcast guide page (使用指南). */
@Route(path = "/page/setting/sound/guide")
public class SoundGuideActivity extends SoundPageActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostPage(SoundGuideFragment::newInstance, "使用指南");
    }
}
