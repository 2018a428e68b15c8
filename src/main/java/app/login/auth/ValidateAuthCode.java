/*
 * Checks an auth code through the login API's validateAuthCode call and returns only the string
 * carried by the StringResponse. execute unwraps the ValidateAuthCodeRequest and observes the
 * reply on the Android main thread. In onNext it extracts getResult() into a Result, and errors
 * are left to LoadingObserver.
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

public class ValidateAuthCode extends BaseMvpPresenter<ValidateAuthCode.Request,ValidateAuthCode.Result> {
    public ValidateAuthCode(LoadingView2 loadingView2) {
        super(loadingView2);
    }

    @Override
    public void execute(Request request) {
        LoginApi.getInstance().validateAuthCode(Request.extractRequest(request))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<StringResponse>(this,getView()) {
                    @Override
                    public void onNext(StringResponse response) {
                        // Only the string is kept and the rest of the StringResponse is dropped.
                        // VerifyAuthCode does the same for validateAuthCodeWithoutToken, using the
                        // same request type.
                        getCallback().onSuccess(new Result(response.getResult()));
                    }
                });

    }

    public static class Request implements ApiCall.Params {
        /**
         * The field is public and non-final, so it can be replaced after construction and before
         * execute reads it.
         */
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
