/*
 * Holds the LiveData channels that NewManagerPasswordFragment observes, plus the actions that fill
 * them. Each action builds a request, starts a task through TaskRunner.direct() with the caller's
 * loading view, and in an ErrorObserver posts a result with postValue, which may be called off the
 * main thread. On failure most actions post the user message to errorMessage first and then false
 * to their result channel, so the fragment shows the tip and then clears the input. The actions
 * can be called in any order; the only sequence is the fragment calling fetchSecurityCheckCode
 * after a true on resetResult in the login-reset flow.
 */
package com.brisatix.rennevel.ui.setting.password.manager.newer;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.ui.setting.domain.model.ChangeManagerPasswordReq;
import com.brisatix.rennevel.ui.setting.domain.model.DeleteMerchantUserV2Request;
import com.brisatix.rennevel.ui.setting.password.login.reset.domain.model.FindPasswordV2Request;
import com.brisatix.rennevel.ui.setting.password.manager.old.ChangeManagerPasswordActivity;

import app.cache.local.UserManager;
import app.base.ErrorObserver;
import app.merchant.realname.task.IntegerTask;
import app.merchant.realname.task.StringFlagTask;
import app.setting.merchant.delete.DeleteMerchantUserPresenter;
import app.password.newmanager.usecase.ChangePasswordUseCase;
import app.password.newmanager.usecase.FindPasswordUseCase;
import app.loading.LoadingView2;
import async.task.TaskRunner;
import app.net.error.ErrorMessages;

public class NewManagerPasswordViewModel extends ViewModel {
    public MutableLiveData<Boolean> passwordChanged = new MutableLiveData<>();
    /**
     * Posted only by changeManagerPassword when from is not the old change activity's simple name.
     */
    public MutableLiveData<Boolean> managerPasswordChanged = new MutableLiveData<>();
    public MutableLiveData<Boolean> cancelResult = new MutableLiveData<>();
    /**
     * Shared result of three actions; the fragment tells them apart by its fromSource.
     */
    public MutableLiveData<Boolean> resetResult = new MutableLiveData<>();
    public MutableLiveData<Integer> securityCheckCode = new MutableLiveData<>();

    /**
     * Carries user-facing text for any failure; the fragment shows it under the grid.
     */
    public MutableLiveData<String> errorMessage = new MutableLiveData<>();

    private void postError(Throwable error) {
        // ErrorMessages turns the throwable into the text the user sees.
        errorMessage.postValue(ErrorMessages.toUserMessage(error));
    }

    /**
     * 修改商户管理员密码
     */
    public void changeManagerPassword(String from, String oldPassword, String newPassword, LoadingView2 loadingView) {
        ChangeManagerPasswordReq request = new ChangeManagerPasswordReq()
                .setOldPassword(oldPassword)
                .setNewPassword(newPassword);
        TaskRunner.direct().startTask(
                new ChangePasswordUseCase(loadingView),
                new ChangePasswordUseCase.ChangePasswordParams(request),
                new ErrorObserver<ChangePasswordUseCase.ChangePasswordResponse>() {
                    @Override
                    public void onSuccess(ChangePasswordUseCase.ChangePasswordResponse response) {
                        if (ChangeManagerPasswordActivity.class.getSimpleName().equals(from)) {
                            getResetResult().postValue(true);
                        } else {
                            getManagerPasswordChanged().postValue(true);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        postError(error);
                        if (ChangeManagerPasswordActivity.class.getSimpleName().equals(from)) {
                            getResetResult().postValue(false);
                        } else {
                            getManagerPasswordChanged().postValue(false);
                        }
                    }
                });
    }

    /**
     * 删除商户用户
     */
    public void deleteMerchantUser(String validId, String password, LoadingView2 loadingView) {
        // validId comes from the fragment arguments and password is the six digits just typed.
        DeleteMerchantUserV2Request request = new DeleteMerchantUserV2Request().setValidId(validId).setPassword(password);
        TaskRunner.direct().startTask(
                new DeleteMerchantUserPresenter(loadingView),
                new DeleteMerchantUserPresenter.DeleteParams(request).setConfirmed(UserManager.getInstance().getUser().isGroupSuperAdmin()),
                new ErrorObserver<DeleteMerchantUserPresenter.DeleteResult>() {
                    @Override
                    public void onSuccess(DeleteMerchantUserPresenter.DeleteResult response) {
                        // The server's result is passed through, so a completed call can still
                        // post false and clear the grid.
                        getCancelResult().postValue(response.getResult());
                    }

                    @Override
                    public void onError(Throwable error) {
                        postError(error);
                        getCancelResult().postValue(false);
                    }
                }
        );

    }

    /**
     * 通过找回密码接口设置新密码
     */
    public void resetLoginPassword(String identifier, String validId, String password, boolean isCheckByFace, LoadingView2 loadingView) {
        // Built fluently through Lombok's chained setters; the object is sent whole as the
        // findPasswordV2 body.
        FindPasswordV2Request request = new FindPasswordV2Request()
                .setIdentifier(identifier)
                .setValidId(validId)
                .setCheckByFace(isCheckByFace)
                .setNewPassword(password);
        TaskRunner.direct().startTask(
                new FindPasswordUseCase(loadingView),
                new FindPasswordUseCase.FindPasswordParams(request),
                new ErrorObserver<FindPasswordUseCase.FindPasswordResponse>() {
                    @Override
                    public void onSuccess(FindPasswordUseCase.FindPasswordResponse response) {
                        getResetResult().postValue(true);
                    }

                    @Override
                    public void onError(Throwable error) {
                        postError(error);
                        getResetResult().postValue(false);
                    }
                });
    }

    /**
     * Only onSuccess is overridden, so on failure this method posts nothing to securityCheckCode
     * or errorMessage.
     */
    public void fetchSecurityCheckCode(LoadingView2 loadingView) {
        TaskRunner.direct().startTask(
                new IntegerTask(loadingView),
                new IntegerTask.IntegerParams(),
                new ErrorObserver<IntegerTask.IntegerResult>() {
                    @Override
                    public void onSuccess(IntegerTask.IntegerResult response) {
                        // The integer status becomes the input of RealNameFaceHelper.startFlow in
                        // the fragment's observer.
                        getSecurityCheckCode().postValue(response.getIntegerResponse().getResult());
                    }
                });
    }

    public void submitResetManagerPassword(String newPassword, boolean isCheckCodeRequired, String faceId, final boolean needUpdateFace, LoadingView2 loadingView) {
        StringFlagTask.StringFlagParams params = new StringFlagTask.StringFlagParams(newPassword, isCheckCodeRequired);
        // An empty or null faceId adds no extra. For example, "" skips withExtra, while "abc"
        // attaches it.
        if (!TextUtils.isEmpty(faceId)) {
            params.withExtra(faceId);
        }
        // Set on every call, unlike the face id extra.
        params.withEnabled(needUpdateFace);
        TaskRunner.direct().startTask(
                new StringFlagTask(loadingView),
                params,
                new ErrorObserver<StringFlagTask.StringFlagResult>() {
                    @Override
                    public void onSuccess(StringFlagTask.StringFlagResult response) {
                        getResetResult().postValue(true);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        postError(throwable);
                        getResetResult().postValue(false);
                    }
                });
    }

    /**
     * The getters return the same instances the actions post to, so observers see every posted
     * value.
     */
    public MutableLiveData<Boolean> getPasswordChanged() {
        return passwordChanged;
    }

    public MutableLiveData<Boolean> getCancelResult() {
        return cancelResult;
    }

    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public MutableLiveData<Boolean> getManagerPasswordChanged() {
        return managerPasswordChanged;
    }

    public MutableLiveData<Boolean> getResetResult() {
        return resetResult;
    }

    public MutableLiveData<Integer> getSecurityCheckCode() {
        return securityCheckCode;
    }
}
