/*
 * Presenter for the login pages that loads the login-page top placeholder and sends SMS login
 * codes. Both results go into a LoginViewModel taken from the controller's view model provider,
 * which fragments sharing that provider can observe. handleActivityResult passes a successful
 * result for request code 20005 to whichever login fragment is the current view. Work is started
 * through TaskRunner with ErrorObserver callbacks, and only the success paths are overridden here.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;

import com.brisatix.arch.controller.IController;
import com.brisatix.rennevel.ui.login.LoginFingerprintFragment;
import com.brisatix.rennevel.ui.login.LoginFragment;
import com.brisatix.rennevel.ui.login.LoginViewModel;

import com.brisatix.rennevel.data.model.AppPlaceHolder;
import com.brisatix.rennevel.ui.login.domain.model.AuthCode;
import com.brisatix.rennevel.ui.login.domain.model.SendAuthCodeRequest;

import java.util.List;

import app.base.ActivityPresenter;
import app.base.ErrorObserver;
import app.login.auth.AppPlaceholdersUseCase;
import app.login.auth.SendAuthCode;
import async.task.TaskRunner;

/**
 * 登录相关
 */
public class LoginPresenter<C extends IController> extends ActivityPresenter<C> {

    /** 共享的登录信息 */
    public LoginViewModel viewModel;

    /**
     * The view model is fetched once, when the presenter is built, and every later method writes
     * to or calls this same instance.
     */
    public LoginPresenter(C controller) {
        super(controller);
        viewModel = controller.getViewModelProvider().get(LoginViewModel.class);
    }

    /** 处理ActivityResult */
    @Override
    public void handleActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // The base handling runs first, before the login-specific branch below.
        super.handleActivityResult(requestCode, resultCode, intent);
        // Both conditions must hold, so a cancelled result or any other request code is left to
        // the base class alone.
        if (resultCode == Activity.RESULT_OK && requestCode == 20005) {
            // This is a precondition: the current view must be a LoginFragment or a
            // LoginFingerprintFragment, because anything else falls into the cast below and throws
            // ClassCastException. The plain login fragment receives true, and the fingerprint
            // variant receives the integer 1.
            if(getView() instanceof LoginFragment){
                ((LoginFragment)getView()).handleRequestResult(true);
            } else {
                ((LoginFingerprintFragment)getView()).handleRequestResult(1);
            }
        }
    }

    /**
     * Loads the app placeholders; the one for the top of the login page, when it is to be
     * displayed, goes to the view model.
     */
    public void loadData() {
        // Started through TaskRunner.mainThread(), while requestSmsCode uses
        // TaskRunner.getInstance().
        TaskRunner.mainThread().startTask(new AppPlaceholdersUseCase(), new AppPlaceholdersUseCase.Request(),
                new ErrorObserver<AppPlaceholdersUseCase.Response2>() {
                    @Override
                    public void onSuccess(AppPlaceholdersUseCase.Response2 response) {
                        List<AppPlaceHolder> placeHolders = response.getPlaceholders();
                        // With a null list nothing is posted, and the view model keeps whatever
                        // placeholder it already held.
                        if (placeHolders == null) {
                            return;
                        }
                        // The loop does not stop at the first match, so if several visible entries
                        // share the key, each one is posted and observers end up with the last
                        // one.
                        for (AppPlaceHolder placeHolder : placeHolders) {
                            if ("LOGIN_PAGE_TOP_PLACEHOLDER".equals(placeHolder.getKey())
                                    && placeHolder.getDisplay() == AppPlaceHolder.VISIBLE) {
                                // postValue is used so the update works from whatever thread
                                // delivers this callback.
                                viewModel.getPlaceHolder().postValue(placeHolder);
                            }
                        }
                    }
                });
    }

    /**
     * Sends a login SMS code (scene "auth_login") to phone; once it was really sent the view model
     * tells the page to start its countdown.
     */
    public void requestSmsCode(String phone) {
        SendAuthCodeRequest request = new SendAuthCodeRequest()
                .setIdentifier(phone)
                .setScene("auth_login");
        // The controller's loading view is handed to SendAuthCode together with the request.
        TaskRunner.getInstance().startTask(new SendAuthCode(getController().getLoadingView()), new SendAuthCode.Request(request),
                new ErrorObserver<SendAuthCode.Result>() {
                    @Override
                    public void onSuccess(SendAuthCode.Result result) {
                        AuthCode authCode = result.getCode();
                        // This posts false when no code came back or the code was not really sent.
                        // For example, a null AuthCode gives false, so the page does not start
                        // counting down.
                        viewModel.getCountdownStart().postValue(authCode != null && authCode.isRealSend());
                    }
                });
    }

    /** 重置登录信息 */
    public void reset() {
        viewModel.reset();
    }

    /**
     * The view model shows the message on the controller's loading view.
     */
    public void showLoading(String message) {
        viewModel.showLoading(getController().getLoadingView(), message);
    }

}
