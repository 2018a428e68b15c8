/*
 * Logs in with an auth code. execute unwraps the AuthcodeLoginRequest held by Request and sends it
 * through LoginApi.loginWithAuthCode. On the main thread it wraps the returned LoginInfo in
 * Response2 for the callback. Failures are left to the LoadingObserver created with this presenter
 * and its view.
 */
package app.login.auth;

import com.brisatix.rennevel.ui.login.domain.model.AuthcodeLoginRequest;
import com.brisatix.rennevel.ui.login.domain.model.LoginInfo;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.login.remote.LoginApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import async.task.ApiCall;

public class AuthCodeLoginUseCase extends BaseMvpPresenter<AuthCodeLoginUseCase.Request, AuthCodeLoginUseCase.Response2> {

    public AuthCodeLoginUseCase(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(Request request) {
        // Request.getRequest reads the field directly, so a null Request fails here with a
        // NullPointerException before any network call is made.
        LoginApi.getInstance().loginWithAuthCode(Request.getRequest(request))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<LoginInfo>(this, getView()) {
                    @Override
                    public void onNext(LoginInfo loginInfo) {
                        getCallback().onSuccess(new AuthCodeLoginUseCase.Response2(loginInfo));
                    }
                });
    }

    public static class Request implements ApiCall.Params {
        public final AuthcodeLoginRequest authcodeLoginRequest;

        public Request(AuthcodeLoginRequest request) {
            authcodeLoginRequest = request;
        }

        /**
         * Static accessor that takes the Request as an argument and returns the object given to
         * its constructor, which may be null since nothing checks it.
         */
        public static AuthcodeLoginRequest getRequest(Request request) {
            return request.authcodeLoginRequest;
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
