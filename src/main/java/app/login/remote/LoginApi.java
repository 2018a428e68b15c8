/*
 * Serves as the single entry point for the login endpoints of LoginService. Each method forwards
 * its arguments unchanged to one service call and passes the resulting Observable through the
 * apply method inherited from RetryTransformer. The auth use cases reach it through getInstance,
 * which creates the instance on first use and returns the same one afterwards. The service proxy
 * is built once, when that instance is constructed.
 */
package app.login.remote;

import com.brisatix.rennevel.data.model.AppPlaceHolder;
import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.data.model.base.StringResponse;
import com.brisatix.rennevel.ui.login.domain.model.AuthCode;
import com.brisatix.rennevel.ui.login.domain.model.AuthcodeLoginRequest;
import com.brisatix.rennevel.ui.login.domain.model.AuthcodeLoginRequestV2;
import com.brisatix.rennevel.ui.login.domain.model.FetchNewTokenRequest;
import com.brisatix.rennevel.ui.login.domain.model.LoginInfo;
import com.brisatix.rennevel.ui.login.domain.model.MerchantEnrolment;
import com.brisatix.rennevel.ui.login.domain.model.OneLoginRequest;
import com.brisatix.rennevel.ui.login.domain.model.PwdLoginRequest;
import com.brisatix.rennevel.ui.login.domain.model.SendAuthCodeRequest;
import com.brisatix.rennevel.ui.login.domain.model.ThirdPartyAddRequest;
import com.brisatix.rennevel.ui.login.domain.model.ThirdPartyBindRequest;
import com.brisatix.rennevel.ui.login.domain.model.ThirdPartyCloseRequest;
import com.brisatix.rennevel.ui.login.domain.model.ThirdPartyInfo;
import com.brisatix.rennevel.ui.login.domain.model.ThirdPartyLoginRequest;
import com.brisatix.rennevel.ui.login.domain.model.UserTokenInfo;
import com.brisatix.rennevel.ui.login.domain.model.ValidateAuthCodeRequest;
import com.brisatix.rennevel.ui.login.domain.service.LoginService;

import java.util.List;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

public final class LoginApi extends RetryTransformer {

    public static LoginApi loginApi;

    /**
     * Creation is lazy: nothing, including the service proxy, is built until the first call.
     */
    public static LoginApi getInstance() {
        if (loginApi == null) {
            loginApi = new LoginApi();
        }
        return loginApi;
    }

    /**
     * The field initializer creates this from RetrofitClient, so every method shares one
     * LoginService proxy.
     */
    public LoginService loginService = RetrofitClient.getInstance().create(LoginService.class);

    public Observable<List<AppPlaceHolder>> getAppPlaceholders() {
        // Calls the service's no-token variant of the placeholder endpoint.
        return apply(loginService.appPlaceholdersNoToken());
    }

    /**
     * The two send-auth-code calls share SendAuthCodeRequest and differ only in the service method
     * they call.
     */
    public Observable<AuthCode> sendAuthCodeChooseRisk(SendAuthCodeRequest request) {
        return apply(loginService.sendAuthCodeChooseRisk(request));
    }

    public Observable<AuthCode> sendAuthCodeWithRisk(SendAuthCodeRequest request) {
        return apply(loginService.sendAuthCodeWithRisk(request));
    }

    /**
     * This method and validateAuthCodeWithoutToken take the same request type but call separate
     * service methods.
     */
    public Observable<StringResponse> validateAuthCode(ValidateAuthCodeRequest request) {
        return apply(loginService.validateAuthCode(request));
    }

    public Observable<StringResponse> validateAuthCodeWithoutToken(ValidateAuthCodeRequest request) {
        return apply(loginService.validateAuthCodeWithoutToken(request));
    }

    /**
     * Takes the raw cellphone string rather than a request object.
     */
    public Observable<BooleanResponse> sendAuthCodeToExistedCellphone(String cellphone) {
        return apply(loginService.sendAuthCodeToExistedCellphone(cellphone));
    }

    public Observable<LoginInfo> loginWithAuthCode(AuthcodeLoginRequest request) {
        return apply(loginService.loginWithAuthCode(request));
    }

    public Observable<LoginInfo> loginWithAuthCodeV2(AuthcodeLoginRequestV2 request) {
        return apply(loginService.loginWithAuthCodeV2(request));
    }

    public Observable<StringResponse> getAliPayAuthSign() {
        return apply(loginService.getAliPayAuthSign());
    }

    /**
     * Named loginWithPassword here but calls the service's plain login method.
     */
    public Observable<LoginInfo> loginWithPassword(PwdLoginRequest request) {
        return apply(loginService.login(request));
    }

    public Observable<LoginInfo> oneLogin(OneLoginRequest request) {
        return apply(loginService.oneLogin(request));
    }

    public Observable<LoginInfo> loginByThirdParty(ThirdPartyLoginRequest request) {
        return apply(loginService.loginByThirdParty(request));
    }

    public Observable<LoginInfo> bindThirdParty(ThirdPartyBindRequest request) {
        return apply(loginService.bindThirdParty(request));
    }

    public Observable<ThirdPartyInfo> addThirdParty(ThirdPartyAddRequest request) {
        return apply(loginService.addThirdParty(request));
    }

    public Observable<BooleanResponse> closeThirdParty(ThirdPartyCloseRequest request) {
        return apply(loginService.closeThirdParty(request));
    }

    public Observable<LoginInfo> fetchNewToken(FetchNewTokenRequest request) {
        return apply(loginService.fetchNewToken(request));
    }

    /**
     * expireSeconds is passed through as given; RefreshTokenUseCase supplies 86400 by default.
     */
    public Observable<UserTokenInfo> refreshToken(long expireSeconds) {
        return apply(loginService.refreshToken(expireSeconds));
    }

    /**
     * The parameter names differ from MerchantEnrolmentUseCase: its name and shopCode arrive here
     * as user and safeCode, matched only by position.
     */
    public Observable<MerchantEnrolment> queryMerchantEnrolment(String user, String safeCode, String phone) {
        return apply(loginService.queryMerchantEnrolment(user, safeCode, phone));
    }
}
