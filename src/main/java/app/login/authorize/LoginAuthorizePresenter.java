/*
 * Presenter for the login-authorize fragment that, at construction, obtains that fragment's
 * LoginAuthorizeViewModel from its provider and exposes it as a field.
 */
package app.login.authorize;

import com.brisatix.rennevel.ui.login.authorize.LoginAuthorizeFragment;
import com.brisatix.rennevel.ui.login.authorize.LoginAuthorizeViewModel;

import app.base.ActivityPresenter;

public class LoginAuthorizePresenter extends ActivityPresenter<LoginAuthorizeFragment> {

    public LoginAuthorizeViewModel viewModel;

    public LoginAuthorizePresenter(LoginAuthorizeFragment view) {
        super(view);
        viewModel = view.getViewModelProvider().get(LoginAuthorizeViewModel.class);
    }

}
