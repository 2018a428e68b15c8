/*
 * Asks the login API to close a third-party link and reports whether it closed, as a boxed
 * Boolean. execute unwraps the ThirdPartyCloseRequest and observes the reply on the Android main
 * thread. In onNext it pulls getResult() out of the BooleanResponse before wrapping it in a
 * Result. Failures go to LoadingObserver, which is given only this presenter and its view.
 */
package app.login.auth;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.login.remote.LoginApi;
import async.task.ApiCall;
import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.ui.login.domain.model.ThirdPartyCloseRequest;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class CloseThirdParty extends BaseMvpPresenter<CloseThirdParty.Request,CloseThirdParty.Result> {

    public CloseThirdParty(LoadingView2 loadingView2) {
        super(loadingView2);
    }
    @Override
    public void execute(Request request) {
        LoginApi.getInstance().closeThirdParty(Request.extractRequest(request))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<BooleanResponse>(this,getView()) {
                    @Override
                    public void onNext(BooleanResponse response) {
                        getCallback().onSuccess(new Result(response.getResult()));
                    }
                });
    }

    public static class Request implements ApiCall.Params {
        public ThirdPartyCloseRequest request;

        public Request(ThirdPartyCloseRequest request) {
            this.request = request;
        }

        public static ThirdPartyCloseRequest extractRequest(Request request) {
            return request.request;
        }
    }

    public static class Result implements ApiCall.Result {
        /**
         * The field type is Boolean, not boolean, so using a null value directly in a condition or
         * with ! throws NullPointerException on unboxing.
         */
        public final Boolean closed;

        public Result(Boolean closed) {
            this.closed = closed;
        }

        public Boolean getClosed() {
            return closed;
        }
    }
}
