/*
 * Connects the biometric auth flow to the login backend. getUserId picks an identifier for the
 * stored user, and obtainCipher fetches a login cipher through LoginCipherUseCase. verifyCipher
 * sends the verified cipher through FingerprintLoginUseCase to log in. Both network methods run
 * their use case through TaskRunner.direct() and convert errors to user messages with
 * ErrorMessages. They report to the given callback only when it is not null.
 */
package app.login.biometric;

import android.text.TextUtils;

import com.brisatix.biometric.RecognitionType;
import com.brisatix.rennevel.ui.login.domain.model.FingerprintLoginRequest;
import com.brisatix.rennevel.ui.login.domain.model.UcDevice;
import com.brisatix.http.exception.NetworkResponseException;
import com.brisatix.service.http.exception.ReturnCode;
import com.brisatix.util.app.BaseApplication;

import app.base.ErrorObserver;
import app.cache.local.UserManager;
import app.device.NetworkUtils;
import app.login.auth.FingerprintLoginUseCase;
import app.login.auth.LoginCipherUseCase;
import app.net.error.ErrorMessages;
import async.task.TaskRunner;
import auth.BiometricManager;
import auth.result.ObjectCallback;
import auth.result.StringCallback;
import auth.ui.AuthHost;

/**
 * 需要实现 {@link AuthHost}接口
 */
public class BiometricLoginImpl implements AuthHost {

    @Override
    public String getUserId() {
        // The fallback order is phone, then email, then user id, each skipped when null or empty;
        // when none is set, the literal "phone" is returned.
        String phone = UserManager.getInstance().getUserPhone();
        if (!TextUtils.isEmpty(phone)) {
            return phone;
        }
        String email = UserManager.getInstance().getUserEmail();
        if (!TextUtils.isEmpty(email)) {
            return email;
        }
        String id = UserManager.getInstance().getUserId();
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        return "phone";
    }

    @Override
    public void obtainCipher(RecognitionType recognitionType, StringCallback callback) {
        TaskRunner.direct().startTask(new LoginCipherUseCase(), new LoginCipherUseCase.Request(),
                new ErrorObserver<LoginCipherUseCase.Response2>() {
                    @Override
                    public void onSuccess(LoginCipherUseCase.Response2 response) {
                        // Only the string inside the StringResponse is handed to the callback.
                        String result = response.getResponse().getResult();
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The parent ErrorObserver handling runs first, and only then is the
                        // message converted for the callback.
                        super.onError(e);
                        String msg = ErrorMessages.toUserMessage(e);
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }
                });
    }

    @Override
    public void verifyCipher(RecognitionType recognitionType, String verifyResult, ObjectCallback callback) {
        FingerprintLoginRequest request = new FingerprintLoginRequest();
        // The cipher field carries the string produced by biometric verification, together with
        // the device's current IP and a freshly created UcDevice.
        request.setCipher(verifyResult)
                .setIp(NetworkUtils.getIp(BaseApplication.getInstance().getBaseContext()))
                .setUc_device(new UcDevice());

        TaskRunner.direct().startTask(new FingerprintLoginUseCase(), new FingerprintLoginUseCase.Request(request),
                new ErrorObserver<FingerprintLoginUseCase.Response2>() {
                    @Override
                    public void onSuccess(FingerprintLoginUseCase.Response2 response) {
                        if (callback != null) {
                            callback.onSuccess(response.getInfo());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        String msg = ErrorMessages.toUserMessage(e);
                        if (e instanceof NetworkResponseException) {
                            NetworkResponseException ne = (NetworkResponseException) e;
                            // equals is called on the ReturnCode side, so a null code on the
                            // exception just fails the match.
                            if (ReturnCode.CIPHER_LOGIN_FAIL.getCode().equals(ne.code)) {
                                // A rejected cipher clears the stored ciphers and replaces the
                                // generic message with the cipher-failure message, so the user
                                // sees that specific text.
                                BiometricManager.getInstance().clearCiphers();
                                msg = ReturnCode.CIPHER_LOGIN_FAIL.getMessage();
                            }
                        }
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }
                });
    }
}
