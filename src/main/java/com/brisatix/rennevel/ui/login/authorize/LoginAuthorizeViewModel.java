package com.brisatix.rennevel.ui.login.authorize;

import androidx.lifecycle.ViewModel;

/**
 * The device-authorization login page's state, held by {@link LoginAuthorizeFragment}'s provider.
 */
public class LoginAuthorizeViewModel extends ViewModel {
}
