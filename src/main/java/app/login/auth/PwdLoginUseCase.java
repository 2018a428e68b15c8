/*
 * Handles password login: the PwdLoginRequest held by Request goes to LoginApi.loginWithPassword,
 * which calls the service's login endpoint. The returned LoginInfo is passed to the callback
 * inside Response2 on the main thread. Failure handling stays with the LoadingObserver.
 */
package app.login.auth;

import com.brisatix.rennevel.ui.login.domain.model.LoginInfo;
import com.brisatix.rennevel.ui.login.domain.model.PwdLoginRequest;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.login.remote.LoginApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import async.task.ApiCall;

public class PwdLoginUseCase extends BaseMvpPresenter<PwdLoginUseCase.Request, PwdLoginUseCase.Response2> {

    public PwdLoginUseCase(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(Request request) {
        // Subscription happens inside execute, so each call sends a new request; nothing in this
        // class keeps two calls from running at once.
        LoginApi.getInstance().loginWithPassword(Request.getRequest(request))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<LoginInfo>(this, getView()) {
                    @Override
                    public void onNext(LoginInfo result) {
                        getCallback().onSuccess(new Response2(result));
                    }
                });
    }

    public static class Request implements ApiCall.Params {
        public final PwdLoginRequest request;

        public Request(PwdLoginRequest request) {
            this.request = request;
        }

        public static PwdLoginRequest getRequest(Request request) {
            return request.request;
        }
    }

    public static class Response2 implements ApiCall.Result {
        public LoginInfo info;

        public Response2(LoginInfo info) {
            this.info = info;
        }

        public LoginInfo getInfo() {
            return info;
        }
    }
}
