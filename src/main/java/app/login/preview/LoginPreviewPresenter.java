/*
 * Presenter bound to a LoginPreviewFragment: the constructor passes the fragment to
 * ActivityPresenter, then takes a LoginPreviewViewModel from the fragment's view model provider
 * and keeps it in a public field.
 */
package app.login.preview;

import com.brisatix.rennevel.ui.login.preview.LoginPreviewFragment;
import com.brisatix.rennevel.ui.login.preview.LoginPreviewViewModel;

import app.base.ActivityPresenter;

public class LoginPreviewPresenter extends ActivityPresenter<LoginPreviewFragment> {

    public LoginPreviewViewModel viewModel;

    public LoginPreviewPresenter(LoginPreviewFragment fragment) {
        super(fragment);
        viewModel = fragment.getViewModelProvider().get(LoginPreviewViewModel.class);
    }
}
