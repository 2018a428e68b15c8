/*
 * Exchanges a FetchNewTokenRequest for a fresh LoginInfo through LoginApi.fetchNewToken. execute
 * unwraps the request and receives the result on the Android main thread. It passes that result to
 * the callback inside Response2, and error handling stays with LoadingObserver.
 */
package app.login.auth;

import com.brisatix.rennevel.ui.login.domain.model.FetchNewTokenRequest;
import com.brisatix.rennevel.ui.login.domain.model.LoginInfo;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.login.remote.LoginApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import async.task.ApiCall;

public class FetchNewTokenUseCase extends BaseMvpPresenter<FetchNewTokenUseCase.Request, FetchNewTokenUseCase.Response2> {

    public FetchNewTokenUseCase(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(Request request) {
        LoginApi.getInstance().fetchNewToken(Request.getRequest(request))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<LoginInfo>(this, getView()) {
                    @Override
                    public void onNext(LoginInfo result) {
                        getCallback().onSuccess(new Response2(result));
                    }
                });
    }

    public static class Request implements ApiCall.Params {
        /**
         * Unlike most Request types here this field is not final, so a caller can replace the
         * payload after construction and before execute reads it.
         */
        public FetchNewTokenRequest request;

        public Request(FetchNewTokenRequest request) {
            this.request = request;
        }

        public static FetchNewTokenRequest getRequest(Request request) {
            return request.request;
        }
    }

    public static class Response2 implements ApiCall.Result {
        /**
         * Also mutable, so getInfo returns whatever was last assigned rather than necessarily the
         * value delivered by onNext.
         */
        public LoginInfo info;

        public Response2(LoginInfo info) {
            this.info = info;
        }

        public LoginInfo getInfo() {
            return info;
        }
    }
}
