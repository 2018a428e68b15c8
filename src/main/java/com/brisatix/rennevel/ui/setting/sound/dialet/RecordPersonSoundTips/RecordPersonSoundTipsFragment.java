package com.brisatix.rennevel.ui.setting.sound.dialet.RecordPersonSoundTips;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.sound.tips.presenter.RecordPersonSoundTipsPresenter;

/**
 * Recording tips page (/page/setting/sound/dialect/record/tips). Only its presenter, {@link RecordPersonSoundTipsPresenter}, is given: it builds the presenter and lends it its
 * view model provider and loading view.
 */
public class RecordPersonSoundTipsFragment extends BaseRenneVelFragment<RecordPersonSoundTipsPresenter> {

    public static RecordPersonSoundTipsFragment newInstance() {
        return new RecordPersonSoundTipsFragment();
    }
}
