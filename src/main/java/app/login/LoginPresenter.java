package app.login;

import android.app.Activity;
import android.content.Intent;

import com.brisatix.arch.controller.IController;
import com.brisatix.rennevel.ui.login.LoginFingerprintFragment;
import com.brisatix.rennevel.ui.login.LoginFragment;
import com.brisatix.rennevel.ui.login.LoginViewModel;

import app.base.ActivityPresenter;

/**
 * 登录相关
 */
public class LoginPresenter<C extends IController> extends ActivityPresenter<C> {

    /** 共享的登录信息 */
    public LoginViewModel viewModel;

    public LoginPresenter(C controller) {
        super(controller);
        // The view model comes from the controller's provider, so the presenter and controller
        // share one instance.
        viewModel = controller.getViewModelProvider().get(LoginViewModel.class);
    }

    /** 处理ActivityResult */
    @Override
    public void handleActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.handleActivityResult(requestCode, resultCode, intent);
        // Only an OK result for request code 20005 is forwarded. Any view that is not a
        // LoginFragment must be a LoginFingerprintFragment, or the cast throws.
        if (resultCode == Activity.RESULT_OK && requestCode == 20005) {
            if(getView() instanceof LoginFragment){
                ((LoginFragment)getView()).handleRequestResult(true);
            } else {
                ((LoginFingerprintFragment)getView()).handleRequestResult(1);
            }
        }
    }

    /** 重置登录信息 */
    public void reset() {
        viewModel.reset();
    }

    public void showLoading(String message) {
        viewModel.showLoading(getController().getLoadingView(), message);
    }

}
