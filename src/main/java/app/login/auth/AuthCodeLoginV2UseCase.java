/*
 * Follows the same flow as the auth-code login but sends an AuthcodeLoginRequestV2 through
 * LoginApi.loginWithAuthCodeV2. execute unwraps the request and receives the LoginInfo on the main
 * thread. It then wraps that result in Response2 for the callback. Errors are handled by the
 * LoadingObserver built from this presenter and its view.
 */
package app.login.auth;

import com.brisatix.rennevel.ui.login.domain.model.AuthcodeLoginRequestV2;
import com.brisatix.rennevel.ui.login.domain.model.LoginInfo;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.login.remote.LoginApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import async.task.ApiCall;

public class AuthCodeLoginV2UseCase extends BaseMvpPresenter<AuthCodeLoginV2UseCase.Request, AuthCodeLoginV2UseCase.Response2> {

    public AuthCodeLoginV2UseCase(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(Request request) {
        // A null Request throws here, before anything is sent, because getRequest dereferences it.
        LoginApi.getInstance().loginWithAuthCodeV2(Request.getRequest(request))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<LoginInfo>(this, getView()) {
                    @Override
                    public void onNext(LoginInfo loginInfo) {
                        getCallback().onSuccess(new AuthCodeLoginV2UseCase.Response2(loginInfo));
                    }
                });
    }

    public static class Request implements ApiCall.Params {
        public final AuthcodeLoginRequestV2 request;

        public Request(AuthcodeLoginRequestV2 request) {
            this.request = request;
        }

        /**
         * Returns the request object held by the given Request; the constructor stores it without
         * checks, so it can be null.
         */
        public static AuthcodeLoginRequestV2 getRequest(Request request) {
            return request.request;
        }
    }

    public static class Response2 implements ApiCall.Result {
        public final LoginInfo info;

        public Response2(LoginInfo loginInfo) {
            this.info = loginInfo;
        }

        public LoginInfo getInfo() {
            return info;
        }
    }
}
