/*
 * Fetches an Alipay authorization sign string from LoginApi and hands it to the presenter's
 * callback inside Response2. execute subscribes with a LoadingObserver bound to this presenter and
 * its view. Only onNext is overridden, so errors and completion follow LoadingObserver's own
 * handling.
 */
package app.login.auth;

import com.brisatix.rennevel.data.model.base.StringResponse;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.login.remote.LoginApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import async.task.ApiCall;

public class AliPayAuthSignUseCase extends BaseMvpPresenter<AliPayAuthSignUseCase.Request, AliPayAuthSignUseCase.Response2> {

    public AliPayAuthSignUseCase(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(Request request) {

        // observeOn moves delivery to the Android main thread, so the callback may touch views
        // directly.
        LoginApi.getInstance().getAliPayAuthSign()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<StringResponse>(this, getView()) {
                    @Override
                    public void onNext(StringResponse result) {
                        // Only the inner string of the StringResponse is passed on, not the
                        // wrapper itself.
                        getCallback().onSuccess(new Response2(result.getResult()));
                    }
                });
    }

    public static class Request implements ApiCall.Params {

    }

    public static class Response2 implements ApiCall.Result {
        public String result;

        public Response2(String result) {
            this.result = result;
        }

        public String getResult() {
            return result;
        }
    }
}
