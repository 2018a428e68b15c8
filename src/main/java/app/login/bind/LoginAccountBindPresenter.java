/*
 * Presenter for the account-bind fragment that fetches the fragment's LoginAccountBindViewModel at
 * construction, so the fragment's ViewModel provider must be available by then.
 */
package app.login.bind;

import com.brisatix.rennevel.ui.login.bind.LoginAccountBindFragment;
import com.brisatix.rennevel.ui.login.bind.LoginAccountBindViewModel;

import app.base.ActivityPresenter;

public class LoginAccountBindPresenter extends ActivityPresenter<LoginAccountBindFragment> {

    public LoginAccountBindViewModel viewModel;

    public LoginAccountBindPresenter(LoginAccountBindFragment view) {
        super(view);
        viewModel = view.getViewModelProvider().get(LoginAccountBindViewModel.class);
    }
}
