/*
 * Logs in with third-party credentials through the login API and delivers the returned LoginInfo
 * to the presenter's callback. execute takes the ThirdPartyLoginRequest out of Request and
 * switches delivery to the Android main thread. Each LoginInfo is wrapped in a Result, and error
 * and completion handling are inherited from LoadingObserver.
 */
package app.login.auth;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.login.remote.LoginApi;
import async.task.ApiCall;
import com.brisatix.rennevel.ui.login.domain.model.LoginInfo;
import com.brisatix.rennevel.ui.login.domain.model.ThirdPartyLoginRequest;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LoginThirdParty extends BaseMvpPresenter<LoginThirdParty.Request,LoginThirdParty.Result> {

    public LoginThirdParty(LoadingView2 loadingView2) {
        super(loadingView2);
    }

    @Override
    public void execute(Request request) {
        // A null Request fails here with NullPointerException in extractRequest, before the API
        // call is made.
        LoginApi.getInstance().loginByThirdParty(Request.extractRequest(request))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<LoginInfo>(this,getView()) {
                    @Override
                    public void onNext(LoginInfo loginInfo) {
                        getCallback().onSuccess(new Result(loginInfo));
                    }
                });
    }

    public static class Request implements ApiCall.Params {
        public final ThirdPartyLoginRequest request;

        public Request(ThirdPartyLoginRequest request) {
            this.request = request;
        }

        public static ThirdPartyLoginRequest extractRequest(Request request) {
            return request.request;
        }
    }

    public static class Result implements ApiCall.Result {
        /**
         * info is public and non-final, so any holder of a Result can replace it, and getInfo
         * returns whatever value is current.
         */
        public LoginInfo info;

        public Result(LoginInfo info) {
            this.info = info;
        }

        public LoginInfo getInfo() {
            return info;
        }
    }
}
