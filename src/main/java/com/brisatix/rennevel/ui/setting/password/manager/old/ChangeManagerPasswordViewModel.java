/*
 * Holds the result of an SMS code request in LiveData. requestSmsCode runs the send use case and
 * posts the returned code, which the page observes to decide whether to move on.
 */
package com.brisatix.rennevel.ui.setting.password.manager.old;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.ui.login.domain.model.AuthCode;
import com.brisatix.rennevel.ui.login.domain.model.SendAuthCodeRequest;

import app.base.ErrorObserver;
import app.display.ToastManager;
import app.loading.LoadingView2;
import app.login.auth.SendAuthCode;
import async.task.TaskRunner;

/**
 * State of the manager password change page: the SMS code sent to the phone (scene
 * "find_password", as for the other password flows).
 */
public class ChangeManagerPasswordViewModel extends ViewModel {

    public MutableLiveData<AuthCode> authCode = new MutableLiveData<>();

    public void requestSmsCode(String phone, LoadingView2 loadingView) {
        SendAuthCodeRequest request = new SendAuthCodeRequest().setIdentifier(phone).setScene("find_password");
        TaskRunner.direct().startTask(new SendAuthCode(loadingView), new SendAuthCode.Request(request),
                new ErrorObserver<SendAuthCode.Result>() {
                    @Override
                    public void onSuccess(SendAuthCode.Result result) {
                        AuthCode code = result.getCode();
                        // If a code came back but was not really sent, its message is shown, or a
                        // fixed fallback text when the message is empty. That code is still
                        // posted, and so is a null code, so observers must check both cases.
                        if (code != null && !code.isRealSend()) {
                            ToastManager.getInstance().showLong(!TextUtils.isEmpty(code.getMsg()) ? code.getMsg() : "验证码发送失败");
                        }
                        // postValue can be called from any thread, so the callback can deliver the
                        // code wherever the runner calls it.
                        authCode.postValue(code);
                    }
                });
    }

    public MutableLiveData<AuthCode> getAuthCode() {
        return authCode;
    }
}
