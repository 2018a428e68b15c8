/*
 * Presenter bound to a LoginVerifyCodeFragment: the constructor passes the fragment to
 * ActivityPresenter, then gets a LoginVerifyCodeViewModel from the fragment's view model provider
 * and exposes it as a public field.
 */
package app.login.verifycode;

import com.brisatix.rennevel.ui.login.verifycode.LoginVerifyCodeFragment;
import com.brisatix.rennevel.ui.login.verifycode.LoginVerifyCodeViewModel;

import app.base.ActivityPresenter;

public class LoginVerifyCodePresenter extends ActivityPresenter<LoginVerifyCodeFragment> {

    public LoginVerifyCodeViewModel viewModel;

    public LoginVerifyCodePresenter(LoginVerifyCodeFragment fragment) {
        super(fragment);
        viewModel = fragment.getViewModelProvider().get(LoginVerifyCodeViewModel.class);
    }
}
