package com.brisatix.rennevel.ui.setting.authorization;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.setting.authorization.AuthorizationPresenter;

/**
 * Authorization settings page. Only its presenter, {@link AuthorizationPresenter}, is given: the page builds it and lends it its view model
 * provider and loading view.
 */
public class AuthorizationFragment extends BaseRenneVelFragment<AuthorizationPresenter> {

    public static AuthorizationFragment newInstance() {
        return new AuthorizationFragment();
    }
}
