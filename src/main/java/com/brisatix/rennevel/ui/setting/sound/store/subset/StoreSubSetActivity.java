/*
 * Hosts StoreSubSetFragment through SoundPageActivity.hostPage and titles the page from the
 * "store_name" intent extra.
 */
package com.brisatix.rennevel.ui.setting.sound.store.subset;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.ui.setting.sound.SoundPageActivity;

/** A store's broadcast sub-settings; the title is the store's name ("store_name"). */
@Route(path = "/page/setting/sound/subset")
public class StoreSubSetActivity extends SoundPageActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String storeName = getIntent().getStringExtra("store_name");
        // With no "store_name" extra the title falls back to the fixed text for store broadcast
        // settings.
        hostPage(StoreSubSetFragment::newInstance, storeName == null ? "门店播报设置" : storeName);
    }
}
