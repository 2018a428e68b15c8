/*
 * Sends the OneLoginRequest held by Request through LoginApi.oneLogin. The LoginInfo that comes
 * back is wrapped in Response2 and given to the callback on the Android main thread. Errors fall
 * to the LoadingObserver built from this presenter and its view.
 */
package app.login.auth;

import com.brisatix.rennevel.ui.login.domain.model.LoginInfo;
import com.brisatix.rennevel.ui.login.domain.model.OneLoginRequest;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.login.remote.LoginApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import async.task.ApiCall;

public class OneLoginUseCase extends BaseMvpPresenter<OneLoginUseCase.Request, OneLoginUseCase.Response2> {

    public OneLoginUseCase(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(Request request) {
        // getRequest dereferences Request, so passing null throws before any subscription is made.
        LoginApi.getInstance().oneLogin(Request.getRequest(request))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<LoginInfo>(this, getView()) {
                    @Override
                    public void onNext(LoginInfo result) {
                        getCallback().onSuccess(new Response2(result));
                    }
                });
    }

    public static class Request implements ApiCall.Params {
        public final OneLoginRequest oneLoginRequest;

        public Request(OneLoginRequest request) {
            oneLoginRequest = request;
        }

        public static OneLoginRequest getRequest(Request request) {
            return request.oneLoginRequest;
        }
    }

    public static class Response2 implements ApiCall.Result {
        /**
         * This field is not final, unlike the request field, so a holder of the Response2 can
         * replace the LoginInfo.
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
