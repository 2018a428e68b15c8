/*
 * Exposes the cipher endpoints of AuthenticateService: getLoginCipher fetches a cipher and
 * loginWithCipher exchanges a FingerprintLoginRequest for LoginInfo. Each call goes through the
 * inherited apply. The instance is created on the first getInstance call and shared after that.
 */
package app.login.remote;

import com.brisatix.rennevel.data.model.base.StringResponse;
import com.brisatix.rennevel.ui.login.domain.model.FingerprintLoginRequest;
import com.brisatix.rennevel.ui.login.domain.model.LoginInfo;
import com.brisatix.rennevel.ui.login.domain.service.AuthenticateService;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

public final class AuthenticateApi extends RetryTransformer {

    public static AuthenticateApi instance;

    public static AuthenticateApi getInstance() {
        if (instance == null) {
            instance = new AuthenticateApi();
        }
        return instance;
    }

    /**
     * The field initializer builds this once per instance from RetrofitClient.
     */
    public AuthenticateService authenticateService = RetrofitClient.getInstance().create(AuthenticateService.class);

    public Observable<StringResponse> getLoginCipher() {
        return apply(authenticateService.getLoginCipher());
    }

    public Observable<LoginInfo> loginWithCipher(FingerprintLoginRequest request) {
        return apply(authenticateService.loginWithCipher(request));
    }
}
