/*
 * Drives the change-login-password screen. changePassword hands the old and new passwords to
 * ChangePasswordUseCase through TaskRunner and handles the outcome in an ErrorObserver.
 * openAuthCode routes to the auth-code page. On success the presenter shows a toast, starts a
 * LocationPresenter task that records the action with a success label, and then starts
 * SessionStartTask with the host's loading view. On failure it posts a user-facing message to the
 * view model's error tip and records the failure label.
 */
package app.setting.password.changelogin;

import android.os.Bundle;

import com.brisatix.rennevel.ui.setting.password.login.change.ChangeLoginPasswordFragment;
import com.brisatix.rennevel.ui.setting.password.login.change.ChangeLoginPasswordViewModel;

import app.base.ActivityPresenter;
import app.base.ErrorObserver;
import app.display.ToastManager;
import app.home.operation.presenter.LocationPresenter;
import app.home.operation.presenter.LocationPresenter.LocationRequest;
import app.net.error.ErrorMessages;
import app.presenter2.SessionStartTask;
import app.core.navigation.router.Router;
import app.setting.password.changelogin.service.usecase.ChangePasswordUseCase;
import app.setting.password.changelogin.service.usecase.ChangePasswordUseCase.ChangePasswordParams;
import app.setting.password.changelogin.service.usecase.ChangePasswordUseCase.ChangePasswordResult;
import async.task.TaskRunner;

public class ChangeLoginPasswordPresenter extends ActivityPresenter<ChangeLoginPasswordFragment> {
    public final ChangeLoginPasswordViewModel viewModel;

    public ChangeLoginPasswordPresenter(ChangeLoginPasswordFragment fragment) {
        super(fragment);
        // Resolved from the host's ViewModelProvider, which returns the instance already stored
        // for this class if there is one, so later posts reuse that same view model.
        this.viewModel = getHost().getViewModelProvider().get(ChangeLoginPasswordViewModel.class);
    }

    /**
     * ErrorMessages turns the throwable into display text, and postValue is used rather than
     * setValue, so the post may come from a non-main thread.
     */
    private void postError(Throwable throwable) {
        viewModel.getErrorTip().postValue(ErrorMessages.toUserMessage(throwable));
    }

    /**
     * Only forwards to postError; the failure branch of changePassword calls this method.
     */
    private void reportError(Throwable throwable) {
        postError(throwable);
    }

    public void changePassword(String oldPassword, String newPassword) {
        TaskRunner.direct().startTask(new ChangePasswordUseCase(getHost().getLoadingView()),
                new ChangePasswordParams(oldPassword, newPassword), new ErrorObserver<ChangePasswordResult>() {
                    @Override
                    public void onSuccess(ChangePasswordResult result) {
                        ToastManager.getInstance().showLongText("修改成功");
                        // A null observer means the location task's own outcome is ignored. The
                        // failure branch uses the same action label with the failure label.
                        TaskRunner.direct().startTask(new LocationPresenter(), new LocationRequest("修改登录密码", "成功"), null);
                        // Runs only on the success branch, after the toast and the location
                        // record, and passes true as its flag.
                        SessionStartTask.start(getHost().getLoadingView(), true);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        reportError(throwable);
                        TaskRunner.direct().startTask(new LocationPresenter(), new LocationRequest("修改登录密码", "失败"), null);
                    }
                });
    }

    /**
     * Packs the phone number and a "from" tag of ResetPassword into a Bundle.
     * ForgetLoginPasswordPresenter sends ResetPasswordWithoutLogin to the same route instead.
     */
    public void openAuthCode(String phone) {
        final Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("from", "ResetPassword");
        Router.getInstance().build("/page/auth_code").withExtras(bundle).navigate(getContext());
    }
}
