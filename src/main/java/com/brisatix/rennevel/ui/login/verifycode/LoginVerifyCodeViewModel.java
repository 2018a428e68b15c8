/*
 * Sends and validates verification codes through the shared task runner. Results reach the screen
 * through two live-data streams: one carries send results and the other carries validation
 * results. A failed validation posts null so observers can tell it apart from a success. postValue
 * lets the callbacks run on any thread, and observers receive the values on the main thread.
 */
package com.brisatix.rennevel.ui.login.verifycode;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.ui.login.domain.model.AuthCode;
import com.brisatix.rennevel.ui.login.domain.model.SendAuthCodeRequest;
import com.brisatix.rennevel.ui.login.domain.model.ValidateAuthCodeRequest;

import app.base.ErrorObserver;
import app.display.ToastManager;
import app.loading.LoadingView2;
import app.login.auth.SendAuthCode;
import app.login.auth.ValidateAuthCode;
import app.login.auth.VerifyAuthCode;

import async.task.TaskRunner;

public class LoginVerifyCodeViewModel extends ViewModel {

    /**
     * Carries every send result, including failed ones; observers check isRealSend themselves.
     */
    public MutableLiveData<AuthCode> authCodeLiveData = new MutableLiveData<>();
    /**
     * Carries the validation result, or null after an error.
     */
    public MutableLiveData<String> validIdLiveData = new MutableLiveData<>();

    public MutableLiveData<AuthCode> getAuthCodeLiveData() {
        return authCodeLiveData;
    }

    public MutableLiveData<String> getValidIdLiveData() {
        return validIdLiveData;
    }

    public void sendAuthCode(String account, String scene, LoadingView2 loadingView2) {
        final SendAuthCodeRequest request = new SendAuthCodeRequest()
                .setIdentifier(account)
                .setScene(scene);
        TaskRunner.getInstance().startTask(new SendAuthCode(loadingView2), new SendAuthCode.Request(request),
                new ErrorObserver<SendAuthCode.Result>() {
                    @Override
                    public void onSuccess(SendAuthCode.Result result) {
                        AuthCode authCode = result.getCode();
                        // A failed send shows the server message, or a fixed fallback text when
                        // that message is empty. The result is still posted so the screen can see
                        // that no code went out.
                        if (!authCode.isRealSend()) {
                            ToastManager.getInstance().showLong(TextUtils.isEmpty(authCode.getMsg()) ?
                                    "验证码发送失败" : authCode.getMsg());
                        }
                        authCodeLiveData.postValue(authCode);
                    }
                });
    }

    /**
     * The entered code arrives as validId and is sent as the auth code. This path runs the
     * ValidateAuthCode task and is used by the logged-in reset flow.
     */
    public void validateLoginCode(String account, String sendId, String validId, String scene, LoadingView2 loadingView2) {
        final ValidateAuthCodeRequest request = new ValidateAuthCodeRequest()
                .setIdentifier(account)
                .setSendId(sendId)
                .setAuthCode(validId)
                .setScene(scene);
        TaskRunner.getInstance().startTask(new ValidateAuthCode(loadingView2), new ValidateAuthCode.Request(request),
                new ErrorObserver<ValidateAuthCode.Result>() {
                    @Override
                    public void onSuccess(ValidateAuthCode.Result result) {
                        validIdLiveData.postValue(result.getResult());
                    }

                    @Override
                    public void onError(Throwable tr) {
                        super.onError(tr);
                        // Posting null on error tells the screen to clear the input and let the
                        // user retry.
                        validIdLiveData.postValue(null);
                    }
                });
    }

    /**
     * Builds the same request as validateLoginCode but runs the VerifyAuthCode task; the unlogged
     * reset flow uses it.
     */
    public void validateResetCode(String account, String sendId, String validId, String scene, LoadingView2 loadingView2) {
        final ValidateAuthCodeRequest request = new ValidateAuthCodeRequest()
                .setIdentifier(account)
                .setSendId(sendId)
                .setAuthCode(validId)
                .setScene(scene);
        TaskRunner.getInstance().startTask(new VerifyAuthCode(loadingView2), new VerifyAuthCode.Request(request),
                new ErrorObserver<VerifyAuthCode.Result>() {
                    @Override
                    public void onSuccess(VerifyAuthCode.Result result) {
                        validIdLiveData.postValue(result.getResult());
                    }

                    @Override
                    public void onError(Throwable tr) {
                        super.onError(tr);
                        // Errors post null here too, so both validation paths report failure the
                        // same way to the one observer.
                        validIdLiveData.postValue(null);
                    }
                });
    }

}
