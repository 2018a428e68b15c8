/*
 * Presenter for the new manager password fragment that looks up the page's
 * NewManagerPasswordViewModel from the host's ViewModelProvider.
 */
package app.password.newmanager;

import com.brisatix.rennevel.ui.setting.password.manager.newer.NewManagerPasswordFragment;
import com.brisatix.rennevel.ui.setting.password.manager.newer.NewManagerPasswordViewModel;

import app.base.ActivityPresenter;

public class NewManagerPasswordPresenter extends ActivityPresenter<NewManagerPasswordFragment> {
    /**
     * Java runs this initializer right after super(view) returns, so getHost() is only called once
     * the base class has received the view.
     */
    public NewManagerPasswordViewModel viewModel = getHost().getViewModelProvider().get(NewManagerPasswordViewModel.class);

    public NewManagerPasswordPresenter(NewManagerPasswordFragment view) {
        super(view);
    }

    public void onPasswordSaved(String password, String oldPassword, String newPassword) {

    }

    public void onCodeChecked(String authCode, String phone) {

    }


}
