package com.brisatix.rennevel.ui.login.authorize;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.login.authorize.LoginAuthorizePresenter;

/**
 * The device-authorization login page. Only its presenter, {@link LoginAuthorizePresenter}, is
 * given: the page builds it and lends it its view model provider.
 */
public class LoginAuthorizeFragment extends BaseRenneVelFragment<LoginAuthorizePresenter> {
}
