/*
 * Requests an auth code through the login API's sendAuthCodeWithRisk call and hands the emitted
 * AuthCode to the presenter's callback. execute unwraps the SendAuthCodeRequest, moves delivery to
 * the Android main thread and creates one Result per emission. Only onNext is overridden, so
 * failures go through LoadingObserver, which is built with this presenter and its view.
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

public class SendVoiceAuthCode extends BaseMvpPresenter<SendVoiceAuthCode.Request,SendVoiceAuthCode.Result> {
    public SendVoiceAuthCode(LoadingView2 loadingView2) {
        super(loadingView2);
    }

    @Override
    public void execute(Request request) {
        // A null Request throws NullPointerException in extractRequest before any call is issued.
        LoginApi.getInstance().sendAuthCodeWithRisk(Request.extractRequest(request))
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
        /**
         * code is final, so a Result always reports the AuthCode it was built with.
         */
        public final AuthCode code;

        public Result(AuthCode code) {
            this.code = code;
        }

        public AuthCode getCode() {
            return code;
        }
    }
}
