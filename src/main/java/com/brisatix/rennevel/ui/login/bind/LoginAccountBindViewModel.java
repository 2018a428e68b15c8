/*
 * Holds the binding screen's results as LiveData. A successful SMS-code request posts its result
 * string to authCodeLiveData, which the fragment treats as the send id.
 */
package com.brisatix.rennevel.ui.login.bind;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.ui.login.domain.model.LoginInfo;
import com.brisatix.rennevel.ui.login.domain.model.ThirdPartyInfo;
import com.brisatix.rennevel.ui.login.domain.model.ValidateAuthCodeRequest;

import app.base.ErrorObserver;
import app.loading.LoadingView2;
import app.login.auth.ValidateAuthCode;
import async.task.TaskRunner;

public class LoginAccountBindViewModel extends ViewModel {

    /**
     * Receives the send id from each successful validateAuthCode call.
     */
    public MutableLiveData<String>         authCodeLiveData = new MutableLiveData<>();
    /**
     * Emits the login result that the fragment turns into a toast and routing.
     */
    public MutableLiveData<LoginInfo>      loginInfoLiveData = new MutableLiveData<>();

    public MutableLiveData<LoginInfo> getLoginInfoLiveData() {
        return loginInfoLiveData;
    }

    public MutableLiveData<String> getAuthCodeLiveData() {
        return authCodeLiveData;
    }

    /**
     * Builds a request with an empty send id, then starts the task with the given loading view.
     * Only success posts a value, and postValue is safe from any thread.
     */
    public void validateAuthCode(String type, LoadingView2 loading) {
        ValidateAuthCodeRequest request = new ValidateAuthCodeRequest()
            .setAuthCode(type).setSendId("");
        TaskRunner.direct().startTask(
            new ValidateAuthCode(loading),
            new ValidateAuthCode.Request(request),
            new ErrorObserver<ValidateAuthCode.Result>() {
                @Override
                public void onSuccess(ValidateAuthCode.Result result) {
                    authCodeLiveData.postValue(result.getResult());
                }
            }
        );
    }

    public void bindAccount(String loginId, String sendId, String authCode, ThirdPartyInfo thirdPartyInfo) {

    }
}
