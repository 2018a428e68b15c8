package com.brisatix.rennevel.ui.setting.sound.dialet.RecordPersonSound;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.core.cashier.ui.setting.sound.dialect.record.RecordPersonSoundPresenter;

/**
 * Recording page of the person's own sound (/page/setting/sound/dialect/record/sound). Only its presenter,
 * {@link RecordPersonSoundPresenter}, is given: the page builds it and lends it its view model provider and loading view.
 */
public class RecordPersonSoundFragment extends BaseRenneVelFragment<RecordPersonSoundPresenter> {

    public static RecordPersonSoundFragment newInstance() {
        return new RecordPersonSoundFragment();
    }
}
