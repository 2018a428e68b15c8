package com.brisatix.rennevel.ui.login.authorize;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.base.ErrorObserver;
import app.loading.LoadingView2;
import app.login.authorize.flow.AuthQrCodePresenter;
import app.login.authorize.flow.LoginInfoPresenter;
import async.task.TaskRunner;

/**
 * The device-authorization login page's state, held by {@link LoginAuthorizeFragment}'s provider:
 * the QR code shown to the master device and the authorization status the server reports for it.
 */
public class LoginAuthorizeViewModel extends ViewModel {

    /** The status of a QR code whose device the master device authorized. */
    public static final int AUTHORIZED = 1;

    public final MutableLiveData<String> qrCode = new MutableLiveData<>();
    public final MutableLiveData<Integer> status = new MutableLiveData<>();

    /** A new QR code for this device (its fingerprint) and the account logging in. */
    public void refreshQrCode(LoadingView2 loadingView, String deviceFingerprint, String username) {
        TaskRunner.direct().execute(new AuthQrCodePresenter(loadingView),
                new AuthQrCodePresenter.AuthQrCodeRequest(deviceFingerprint, username),
                new ErrorObserver<AuthQrCodePresenter.AuthQrCodeResult>() {
                    @Override
                    public void onSuccess(AuthQrCodePresenter.AuthQrCodeResult result) {
                        qrCode.postValue(result.getQrCode().getQr_code());
                    }
                });
    }

    /** Asks whether the master device has authorized the QR code. */
    public void checkStatus(LoadingView2 loadingView, String code) {
        TaskRunner.direct().execute(new LoginInfoPresenter(loadingView),
                new LoginInfoPresenter.LoginInfoRequest(code),
                new ErrorObserver<LoginInfoPresenter.LoginInfoResult>() {
                    @Override
                    public void onSuccess(LoginInfoPresenter.LoginInfoResult result) {
                        status.postValue(result.getInfo().getStatus());
                    }
                });
    }
}
