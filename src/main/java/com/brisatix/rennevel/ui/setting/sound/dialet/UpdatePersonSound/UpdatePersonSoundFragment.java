package com.brisatix.rennevel.ui.setting.sound.dialet.UpdatePersonSound;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.sound.update.presenter.UpdatePersonSoundPresenter;

/**
 * Personal sound update page (/page/setting/sound/dialect/update/sound). Only its presenter, {@link UpdatePersonSoundPresenter}, is given: it builds the presenter and lends it its
 * view model provider and loading view.
 */
public class UpdatePersonSoundFragment extends BaseRenneVelFragment<UpdatePersonSoundPresenter> {

    public static UpdatePersonSoundFragment newInstance() {
        return new UpdatePersonSoundFragment();
    }
}
