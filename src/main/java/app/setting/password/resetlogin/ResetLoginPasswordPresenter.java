/*
 * Drives the reset-login-password screen through three server flows, each started through
 * TaskRunner with the host's loading view and an ErrorObserver. resetPassword uses
 * FindPasswordUseCase, changeCellphone uses ChangeCellphoneUseCase, and
 * resetPasswordWithLogoutFlag uses ResetLoginPasswordTask. The two password flows share
 * onResetSuccess, which records a location event and opens a result page with isLogout set to
 * true. changeCellphone instead shows a toast and starts SessionStartTask. Every failure posts a
 * user message to the view model's error tip through onResetError and records a failure location
 * event.
 */
package app.setting.password.resetlogin;

import com.brisatix.rennevel.ui.setting.password.login.reset.ResetLoginPasswordFragment;
import com.brisatix.rennevel.ui.setting.password.login.reset.ResetLoginPasswordViewModel;

import app.base.ActivityPresenter;
import app.base.ErrorObserver;
import app.display.ToastManager;
import app.home.operation.presenter.LocationPresenter;
import app.home.operation.presenter.LocationPresenter.LocationRequest;
import app.merchant.realname.task.ResetLoginPasswordTask;
import app.net.error.ErrorMessages;
import app.presenter2.SessionStartTask;
import app.core.navigation.router.Router;
import app.setting.password.resetlogin.service.usecase.ChangeCellphoneUseCase;
import app.setting.password.resetlogin.service.usecase.ChangeCellphoneUseCase.ChangeCellphoneParams;
import app.setting.password.resetlogin.service.usecase.ChangeCellphoneUseCase.ChangeCellphoneResult;
import app.setting.password.resetlogin.service.usecase.FindPasswordUseCase;
import app.setting.password.resetlogin.service.usecase.FindPasswordUseCase.FindPasswordParams;
import app.setting.password.resetlogin.service.usecase.FindPasswordUseCase.FindPasswordResult;
import async.task.TaskRunner;

public class ResetLoginPasswordPresenter extends ActivityPresenter<ResetLoginPasswordFragment> {

    public final ResetLoginPasswordViewModel viewModel;

    public ResetLoginPasswordPresenter(ResetLoginPasswordFragment fragment) {
        super(fragment);
        // Fetched once from the host's ViewModelProvider, which hands back the stored instance for
        // this class if one already exists.
        viewModel = getHost().getViewModelProvider().get(ResetLoginPasswordViewModel.class);
    }

    /**
     * Converts the throwable through ErrorMessages and uses postValue, so it can be reached from a
     * non-main thread.
     */
    private void postError(Throwable throwable) {
        viewModel.getErrorTip().postValue(ErrorMessages.toUserMessage(throwable));
    }

    private void onResetSuccess() {
        showSuccessResult();
    }

    private void onResetError(Throwable throwable) {
        postError(throwable);
    }

    /**
     * Records the success event first. It then routes to the local result page with a message, a
     * description, a title and isLogout set to true.
     */
    private void showSuccessResult() {
        TaskRunner.direct().startTask(new LocationPresenter(), new LocationRequest("修改登录密码", "成功"), null);
        Router.getInstance().build("wsweex://local/action/result")
                .withString("msg", "设置成功").withString("desc", "您已成功更换登录密码，请重新登录")
                .withBoolean("isLogout", true).withString("title", "重置登录密码").navigate(getContext());
    }

    /**
     * The arguments map positionally onto FindPasswordParams(phone, authCode, newPassword), so
     * vcode becomes the auth code.
     */
    public void resetPassword(String phone, String vcode, String password) {
        TaskRunner.direct().startTask(new FindPasswordUseCase(getHost().getLoadingView()), new FindPasswordParams(phone, vcode, password),
                new ErrorObserver<FindPasswordResult>() {
                    @Override
                    public void onSuccess(FindPasswordResult result) {
                        onResetSuccess();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        onResetError(throwable);
                        // The failure is recorded under the same action label that
                        // showSuccessResult uses for success.
                        TaskRunner.direct().startTask(new LocationPresenter(), new LocationRequest("修改登录密码", "失败"), null);
                    }
                });
    }

    /**
     * Arguments are passed in the order ChangeCellphoneParams expects: password, new number and
     * its code, then the old number and its code.
     */
    public void changeCellphone(String password, String newCellphone, String vcode,
                                String oldPhone, String oldVcode) {
        TaskRunner.direct().startTask(new ChangeCellphoneUseCase(getHost().getLoadingView()),
                new ChangeCellphoneParams(password, newCellphone, vcode, oldPhone, oldVcode), new ErrorObserver<ChangeCellphoneResult>() {
                    @Override
                    public void onSuccess(ChangeCellphoneResult result) {
                        ToastManager.getInstance().showLongText("修改成功");
                        // Logged under a different action label from the password flows, so phone
                        // changes are recorded separately.
                        TaskRunner.direct().startTask(new LocationPresenter(), new LocationRequest("修改登录手机号", "成功"), null);
                        // Unlike the two password flows, success here shows a toast and starts
                        // SessionStartTask instead of routing to the result page.
                        SessionStartTask.start(getHost().getLoadingView(), true);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Reuses the password error path, so phone-change errors reach the same
                        // error tip.
                        onResetError(throwable);
                        TaskRunner.direct().startTask(new LocationPresenter(), new LocationRequest("修改登录手机号", "失败"), null);
                    }
                });
    }

    /**
     * Builds ResetLoginPasswordParams from the original password, then sets flag through
     * setSendCodeFlag and sets the verify code before the task starts.
     */
    public void resetPasswordWithLogoutFlag(String origPassword, String vcode, boolean flag) {
        ResetLoginPasswordTask.ResetLoginPasswordParams params = new ResetLoginPasswordTask.ResetLoginPasswordParams(origPassword);
        params.setSendCodeFlag(flag);
        params.setVerifyCode(vcode);
        TaskRunner.direct().startTask(new ResetLoginPasswordTask(getHost().getLoadingView()),
                params, new ErrorObserver<ResetLoginPasswordTask.ResetLoginPasswordOutput>() {
                    @Override
                    public void onSuccess(ResetLoginPasswordTask.ResetLoginPasswordOutput result) {
                        // Shares the result-page success path with resetPassword, so no toast is
                        // shown here.
                        onResetSuccess();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        onResetError(throwable);
                        TaskRunner.direct().startTask(new LocationPresenter(), new LocationRequest("修改登录密码", "失败"), null);
                    }
                });
    }
}
