/*
 * Performs the cipher-based login: the FingerprintLoginRequest inside Request goes to
 * AuthenticateApi.loginWithCipher, and the returned LoginInfo reaches the callback as Response2 on
 * the main thread. The class declares no constructor, so it is created without a view, as
 * BiometricLoginImpl does.
 */
package app.login.auth;

import com.brisatix.rennevel.ui.login.domain.model.FingerprintLoginRequest;
import com.brisatix.rennevel.ui.login.domain.model.LoginInfo;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.login.remote.AuthenticateApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import async.task.ApiCall;

public class FingerprintLoginUseCase extends BaseMvpPresenter<FingerprintLoginUseCase.Request, FingerprintLoginUseCase.Response2> {

    @Override
    public void execute(Request request) {
        // Uses AuthenticateApi rather than LoginApi, the same wrapper that also serves
        // getLoginCipher.
        AuthenticateApi.getInstance().loginWithCipher(Request.getRequest(request))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<LoginInfo>(this, getView()) {
                    @Override
                    public void onNext(LoginInfo result) {
                        getCallback().onSuccess(new Response2(result));
                    }
                });
    }

    public static class Request implements ApiCall.Params {
        public FingerprintLoginRequest request;

        public Request(FingerprintLoginRequest request) {
            this.request = request;
        }

        public static FingerprintLoginRequest getRequest(Request request) {
            return request.request;
        }
    }

    public static class Response2 implements ApiCall.Result {
        public final LoginInfo info;

        public Response2(LoginInfo info) {
            this.info = info;
        }

        public LoginInfo getInfo() {
            return info;
        }
    }
}
