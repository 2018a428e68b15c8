package com.brisatix.rennevel.ui.setting.sound.dialet;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.sound.dialect.DialectPresenter;

/**
 * Dialect and voice package page (/page/setting/sound/dialect). Only its presenter, {@link DialectPresenter}, is given: it builds the presenter and lends it its
 * view model provider and loading view.
 */
public class DialectFragment extends BaseRenneVelFragment<DialectPresenter> {

    public static DialectFragment newInstance() {
        return new DialectFragment();
    }
}
