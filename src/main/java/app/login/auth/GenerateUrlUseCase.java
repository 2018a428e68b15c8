/*
 * Requests a generated URL from AccessApi and passes the whole StringResponse, not just its
 * string, to the callback in Response2. The result arrives on the main thread, and the
 * LoadingObserver tied to this presenter and its view handles failures.
 */
package app.login.auth;

import com.brisatix.rennevel.data.model.base.StringResponse;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.login.remote.AccessApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import async.task.ApiCall;

public class GenerateUrlUseCase extends BaseMvpPresenter<GenerateUrlUseCase.Request, GenerateUrlUseCase.Response2> {

    public GenerateUrlUseCase(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(Request request) {
        // The empty Request carries nothing because the call takes no parameters.
        AccessApi.getInstance().getGenerateUrl()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<StringResponse>(this, getView()) {
                    @Override
                    public void onNext(StringResponse response) {
                        getCallback().onSuccess(new Response2(response));
                    }
                });
    }

    public static class Request implements ApiCall.Params {

    }

    public static class Response2 implements ApiCall.Result {
        public final StringResponse response;

        public Response2(StringResponse response) {
            // Callers read the actual string through getResponse().getResult().
            this.response = response;
        }

        public StringResponse getResponse() {
            return response;
        }
    }
}
