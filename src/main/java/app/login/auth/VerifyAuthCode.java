/*
 * Checks an auth code through the login API's validateAuthCodeWithoutToken call and passes the
 * string from the StringResponse to the presenter's callback. It has the same request and result
 * shapes as ValidateAuthCode and differs only in the API method it calls. The reply is observed on
 * the Android main thread. Only onNext is overridden, so failures go through LoadingObserver.
 */
package app.login.auth;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.login.remote.LoginApi;
import async.task.ApiCall;
import com.brisatix.rennevel.data.model.base.StringResponse;
import com.brisatix.rennevel.ui.login.domain.model.ValidateAuthCodeRequest;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class VerifyAuthCode extends BaseMvpPresenter<VerifyAuthCode.Request,VerifyAuthCode.Result> {
    public VerifyAuthCode(LoadingView2 loadingView2) {
        super(loadingView2);
    }

    @Override
    public void execute(Request request) {
        LoginApi.getInstance().validateAuthCodeWithoutToken(Request.extractRequest(request))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<StringResponse>(this,getView()) {
                    @Override
                    public void onNext(StringResponse response) {
                        // getResult() is read from the response, so onSuccess receives a plain
                        // String rather than the StringResponse wrapper.
                        getCallback().onSuccess(new Result(response.getResult()));
                    }
                });
    }

    public static class Request implements ApiCall.Params {
        public ValidateAuthCodeRequest request;

        public Request(ValidateAuthCodeRequest request) {
            this.request = request;
        }

        public static ValidateAuthCodeRequest extractRequest(Request request) {
            return request.request;
        }
    }

    public static class Result implements ApiCall.Result {
        public final String result;

        public Result(String result) {
            this.result = result;
        }

        public String getResult() {
            return result;
        }
    }
}
