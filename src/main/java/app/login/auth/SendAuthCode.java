/*
 * Requests an auth code through the login API's sendAuthCodeChooseRisk call and returns the
 * emitted AuthCode through the presenter's callback. The SendAuthCodeRequest is unwrapped from
 * Request, and the reply is observed on the Android main thread. onNext wraps the code in a
 * Result, and errors stay with LoadingObserver.
 */
package app.login.auth;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.login.remote.LoginApi;
import async.task.ApiCall;
import com.brisatix.rennevel.ui.login.domain.model.AuthCode;
import com.brisatix.rennevel.ui.login.domain.model.SendAuthCodeRequest;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SendAuthCode extends BaseMvpPresenter<SendAuthCode.Request,SendAuthCode.Result> {
    public SendAuthCode(LoadingView2 loadingView2) {
        super(loadingView2);
    }

    @Override
    public void execute(Request request) {
        // SendVoiceAuthCode takes the same SendAuthCodeRequest type but calls
        // sendAuthCodeWithRisk, so the choice of class alone decides which API method runs.
        LoginApi.getInstance().sendAuthCodeChooseRisk(Request.extractRequest(request))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<AuthCode>(this,getView()) {
                    @Override
                    public void onNext(AuthCode authCode) {
                        getCallback().onSuccess(new Result(authCode));
                    }
                });
    }

    public static class Request implements ApiCall.Params {
        public final SendAuthCodeRequest request;

        public Request(SendAuthCodeRequest request) {
            this.request = request;
        }

        public static SendAuthCodeRequest extractRequest(Request request) {
            return request.request;
        }
    }

    public static class Result implements ApiCall.Result {
        public final AuthCode code;

        public Result(AuthCode code) {
            this.code = code;
        }

        public AuthCode getCode() {
            return code;
        }
    }
}
