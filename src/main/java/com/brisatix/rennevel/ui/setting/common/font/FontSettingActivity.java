package com.brisatix.rennevel.ui.setting.common.font;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/**
 * Host of the font size setting ("/page/setting/font"): the fragment goes into contentFrame with
 * the intent's extras.
 */
@Route(path = "/page/setting/font")
public class FontSettingActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        FontSettingFragment fragment = (FontSettingFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = FontSettingFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.add(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setTitle(R.string.font_setting_title);
    }

    /**
     * The page that sets the size keeps its own, so the choices are seen side by side.
     */
    @Override
    public boolean supportsDynamicFont() {
        return false;
    }
}
