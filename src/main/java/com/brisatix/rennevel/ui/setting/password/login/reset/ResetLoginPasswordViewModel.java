/*
 * Runs the V2 find-password request for the reset screen and reports the outcome. Errors become a
 * user message in errorTip, which the fragment observes. Both outcomes also start a location task
 * tagged with a success or failure label. On success, the user is routed to a result page that is
 * flagged to log out.
 */
package com.brisatix.rennevel.ui.setting.password.login.reset;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.ui.setting.password.login.reset.domain.model.FindPasswordV2Request;

import app.net.error.ErrorMessages;
import app.core.navigation.router.Router;
import app.base.ErrorObserver;
import app.home.operation.presenter.LocationPresenter;
import app.setting.password.resetlogin.service.usecase.FindPasswordV2UseCase;
import app.loading.LoadingView2;
import async.task.TaskRunner;

public class ResetLoginPasswordViewModel extends ViewModel {

    public MutableLiveData<String> errorTip = new MutableLiveData<>();

    public MutableLiveData<String> getErrorTip() {
        return errorTip;
    }

    /**
     * mobile is sent as the identifier and byValidId as the face-check flag, and the loading view
     * is handed to the use case.
     */
    public void resetPassword(Context context, String mobile, String validId, String newPassword, boolean byValidId, LoadingView2 loading) {
        FindPasswordV2Request request = new FindPasswordV2Request()
                .setIdentifier(mobile)
                .setValidId(validId)
                .setNewPassword(newPassword)
                .setCheckByFace(byValidId);
        TaskRunner.direct().startTask(
                new FindPasswordV2UseCase(loading),
                new FindPasswordV2UseCase.FindPasswordV2Params(request),
                new ErrorObserver<FindPasswordV2UseCase.FindPasswordV2Result>() {
                    @Override
                    public void onSuccess(FindPasswordV2UseCase.FindPasswordV2Result result) {
                        showResetSuccess(context);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // postValue rather than setValue lets the message be delivered from
                        // whatever thread this callback runs on.
                        errorTip.postValue(ErrorMessages.toUserMessage(e));
                        // The null observer means the location task's result is ignored.
                        TaskRunner.direct().startTask(new LocationPresenter(), new LocationPresenter.LocationRequest("修改登录密码", "失败"), null);
                    }
                }
        );
    }

    private void showResetSuccess(Context context) {
        TaskRunner.direct().startTask(new LocationPresenter(), new LocationPresenter.LocationRequest("修改登录密码", "成功"), null);
        Router.newRoute().to("wsweex://local/action/result")
                .withString("msg", "设置成功")
                .withString("desc", "您已成功更换登录密码，请重新登录")
                .withBoolean("isLogout", true)
                .withString("title", "重置登录密码")
                .navigate(context);
    }

}
