package com.brisatix.rennevel.ui.setting.common.font;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.setting.font.ui.FontSettingPresenter;

/**
 * Font size settings page. Only its presenter, {@link FontSettingPresenter}, is given: the page builds it and lends it its view model
 * provider and loading view.
 */
public class FontSettingFragment extends BaseRenneVelFragment<FontSettingPresenter> {

    public static FontSettingFragment newInstance() {
        return new FontSettingFragment();
    }
}
