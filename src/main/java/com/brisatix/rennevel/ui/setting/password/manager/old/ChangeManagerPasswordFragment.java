package com.brisatix.rennevel.ui.setting.password.manager.old;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.password.oldmanager.ChangeManagerPasswordPresenter;

/**
 * Manager password change page: the SMS code step before the auth code page. Only its presenter,
 * {@link ChangeManagerPasswordPresenter}, is given.
 */
public class ChangeManagerPasswordFragment extends BaseRenneVelFragment<ChangeManagerPasswordPresenter> {

    public static ChangeManagerPasswordFragment newInstance() {
        return new ChangeManagerPasswordFragment();
    }
}
