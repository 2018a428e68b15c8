/*
 * Sends a phone number to the login API's sendAuthCodeToExistedCellphone call and passes the whole
 * BooleanResponse, unchanged, to the presenter's callback. The reply is moved to the Android main
 * thread before onNext runs, and everything other than onNext is left to LoadingObserver.
 */
package app.login.auth;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.login.remote.LoginApi;
import async.task.ApiCall;
import com.brisatix.rennevel.data.model.base.BooleanResponse;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class CheckAccountExists extends BaseMvpPresenter<CheckAccountExists.Request,CheckAccountExists.Result> {
    public CheckAccountExists(LoadingView2 loadingView2) {
        super(loadingView2);
    }

    @Override
    public void execute(Request request) {
        LoginApi.getInstance().sendAuthCodeToExistedCellphone(Request.extractPhone(request))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<BooleanResponse>(this,getView()) {
                    @Override
                    public void onNext(BooleanResponse response) {
                        // The full BooleanResponse is kept rather than unwrapped, so callers read
                        // the flag themselves through Result.getResponse().
                        getCallback().onSuccess(new Result(response));
                    }
                });
    }

    public static class Request implements ApiCall.Params {
        /**
         * The phone string is not validated or formatted in this class, so an empty or null value
         * reaches the API unchanged.
         */
        public final String phone;

        public Request(String phone) {
            this.phone = phone;
        }

        public static String extractPhone(Request request) {
            return request.phone;
        }
    }

    public static class Result implements ApiCall.Result {
        public final BooleanResponse response;

        public Result(BooleanResponse response) {
            this.response = response;
        }

        public BooleanResponse getResponse() {
            return response;
        }
    }

}
