/*
 * Exposes the results of auth-code and account-security network calls to the UI through LiveData
 * fields. Each action method builds a request and starts a task through TaskRunner.direct() with
 * the caller's LoadingView2. An ErrorObserver callback then posts the outcome into one field, and
 * the getters return those same field instances. Callers should observe a field before calling the
 * matching method. Failures are handled differently per method: two post to error, one posts null,
 * one posts an empty status object, and two post nothing.
 */
package com.brisatix.rennevel.ui.setting.password.authcode;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.ui.login.domain.model.ThirdPartyAddRequest;
import com.brisatix.rennevel.ui.login.domain.model.ThirdPartyCloseRequest;
import com.brisatix.rennevel.ui.login.domain.model.ThirdPartyInfo;
import com.brisatix.rennevel.ui.login.domain.model.ValidateAuthCodeRequest;
import com.brisatix.rennevel.ui.merchant.domain.model.CheckIdentityTypeRes;
import com.brisatix.rennevel.ui.merchant.domain.model.UserRealNameStatusRes;

import app.loading.LoadingView2;
import async.task.TaskRunner;
import app.constants.LoginType;
import app.base.ErrorObserver;
import app.login.auth.AddThirdParty;
import app.login.auth.CloseThirdParty;
import app.login.auth.ValidateAuthCode;
import app.merchant.realname.task.CheckIdentityTypeTask;
import app.merchant.realname.task.OtherVerificationButtonsTask;
import app.merchant.realname.task.RealNameStatusTask;

public class AuthCodeViewModel extends ViewModel {

    /**
     * Two fields share the UserRealNameStatusRes type but have separate feeders: realNameStatus is
     * filled by loadCurrentRealNameStatus and realNameStatusResult by loadRealNameStatus. This
     * lets a screen tell the two answers apart.
     */
    public MutableLiveData<UserRealNameStatusRes> realNameStatus = new MutableLiveData<>();
    public MutableLiveData<UserRealNameStatusRes> realNameStatusResult = new MutableLiveData<>();
    public MutableLiveData<CheckIdentityTypeRes> identityType = new MutableLiveData<>();
    public MutableLiveData<String> validateResult = new MutableLiveData<>();
    public MutableLiveData<ThirdPartyInfo> thirdPartyInfo = new MutableLiveData<>();
    public MutableLiveData<Boolean> thirdPartyCloseResult = new MutableLiveData<>();
    /**
     * Only addThirdParty and closeThirdParty post here; failures of the other calls never reach
     * this field.
     */
    public MutableLiveData<Throwable> error = new MutableLiveData<>();



    /**
     * The appid is derived from the same type value through LoginType.getChannelCodeByMode, so
     * type picks both the binding kind and its channel code. On success the returned
     * ThirdPartyInfo is posted to thirdPartyInfo.
     */
    public void addThirdParty(int type, String auth_code, String identifier, LoadingView2 loadingView) {
        ThirdPartyAddRequest thirdPartyAddRequest = new ThirdPartyAddRequest()
                .setAppid(LoginType.getChannelCodeByMode(type))
                .setType(type)
                .setAuth_code(auth_code)
                .setIdentifier(identifier);
        TaskRunner.direct().startTask(new AddThirdParty(loadingView), new AddThirdParty.Request(thirdPartyAddRequest), new ErrorObserver<AddThirdParty.Result>() {
            @Override
            public void onSuccess(AddThirdParty.Result result) {
                // postValue hands the value to the main thread. If two results are posted before
                // it runs, observers see only the latest one.
                getThirdPartyInfo().postValue(result.getInfo());
            }

            @Override
            public void onError(Throwable exception) {
                // Calling super first keeps the base ErrorObserver handling before the exception
                // is exposed to observers.
                super.onError(exception);
                getError().postValue(exception);
            }
        });
    }

    public MutableLiveData<ThirdPartyInfo> getThirdPartyInfo() {
        return thirdPartyInfo;
    }

    /**
     * There is no onError override here, so a failure gets only the ErrorObserver default handling
     * and identityType keeps its previous value.
     */
    public void checkIdentityType(LoadingView2 load, String validId) {
        TaskRunner.direct().startTask(
                new CheckIdentityTypeTask(load),
                new CheckIdentityTypeTask.CheckIdentityTypeParams(validId),
                new ErrorObserver<CheckIdentityTypeTask.CheckIdentityTypeOutput>() {
                    @Override
                    public void onSuccess(CheckIdentityTypeTask.CheckIdentityTypeOutput result) {
                        //成功获取用户信息
                        getIdentityType().postValue(result.getIdentityType());
                    }
        });
    }

    public MutableLiveData<CheckIdentityTypeRes> getIdentityType() {
        return identityType;
    }

    /**
     * On success the server's closed flag is posted, so false means the call completed but nothing
     * was closed. A failed call posts nothing here and goes to error instead.
     */
    public void closeThirdParty(int thirdPartyType, boolean check_by_face, String valid_id,LoadingView2 load) {
        ThirdPartyCloseRequest thirdPartyCloseRequest = new ThirdPartyCloseRequest()
                .setType(thirdPartyType).setCheckByFace(check_by_face).setValid_id(valid_id);
        TaskRunner.direct().startTask(new CloseThirdParty(load), new CloseThirdParty.Request(thirdPartyCloseRequest), new ErrorObserver<CloseThirdParty.Result>() {
            @Override
            public void onSuccess(CloseThirdParty.Result result) {
                getThirdPartyCloseResult().postValue(result.getClosed());
            }

            @Override
            public void onError(Throwable exception) {
                super.onError(exception);
                getError().postValue(exception);
            }
        });
    }

    public MutableLiveData<Boolean> getThirdPartyCloseResult() {
        return thirdPartyCloseResult;
    }

    /**
     * Despite its name, this method runs OtherVerificationButtonsTask for the given validId and
     * posts that task's status into realNameStatusResult.
     */
    public void loadRealNameStatus(LoadingView2 load, String validId) {
        TaskRunner.direct().startTask(
                new OtherVerificationButtonsTask(load),
                new OtherVerificationButtonsTask.OtherVerificationButtonsParams(validId),
                new ErrorObserver<OtherVerificationButtonsTask.OtherVerificationButtonsOutput>() {
                    @Override
                    public void onSuccess(OtherVerificationButtonsTask.OtherVerificationButtonsOutput result) {
                        //成功获取用户信息
                        getRealNameStatusResult().postValue(result.getStatus());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A fresh empty UserRealNameStatusRes is posted on failure, so the
                        // observer always receives a value. Because super.onError is not called,
                        // the base error handling is skipped for this call.
                        getRealNameStatusResult().postValue(new UserRealNameStatusRes());
                    }
        });
    }

    public MutableLiveData<UserRealNameStatusRes> getRealNameStatusResult() {
        return realNameStatusResult;
    }


    public MutableLiveData<Throwable> getError() {
        return error;
    }

    /**
     * This takes no id, unlike loadRealNameStatus. Like checkIdentityType it has no onError
     * override, so a failure leaves realNameStatus untouched.
     */
    public void loadCurrentRealNameStatus(LoadingView2 load) {
        TaskRunner.direct().startTask(
                new RealNameStatusTask(load),
                new RealNameStatusTask.RealNameStatusParams(),
                new ErrorObserver<RealNameStatusTask.RealNameStatusOutput>() {
                    @Override
                    public void onSuccess(RealNameStatusTask.RealNameStatusOutput result) {
                        //成功获取用户信息
                        getRealNameStatus().postValue(result.getStatus());
                    }
        });
    }

    public MutableLiveData<UserRealNameStatusRes> getRealNameStatus() {
        return realNameStatus;
    }

    public MutableLiveData<String> getValidateResult() {
        return validateResult;
    }

    /**
     * All four values are copied into a ValidateAuthCodeRequest. The server's result string is
     * posted on success.
     */
    public void validateAuthCode(String identifier, String sendId, String authCode, String scene, LoadingView2 loadingView) {

        ValidateAuthCodeRequest request = new ValidateAuthCodeRequest()
                .setIdentifier(identifier)
                .setSendId(sendId)
                .setAuthCode(authCode)
                .setScene(scene);
        TaskRunner.direct().startTask(new ValidateAuthCode(loadingView), new ValidateAuthCode.Request(request),
                new ErrorObserver<ValidateAuthCode.Result>() {
                    @Override
                    public void onSuccess(ValidateAuthCode.Result result) {
                        getValidateResult().postValue(result.getResult());
                    }

                    @Override
                    public void onError(Throwable exception) {
                        super.onError(exception);
                        // Null is posted on failure, so observers of validateResult must treat
                        // null as a failed validation rather than as a result string.
                        getValidateResult().postValue(null);
                    }
                });

    }

}
