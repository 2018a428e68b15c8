/*
 * Obtains a login cipher from AuthenticateApi and returns the whole StringResponse in Response2 on
 * the main thread. It can be built with or without a loading view, and errors go to the
 * LoadingObserver created from this presenter and whatever view it holds.
 */
package app.login.auth;

import com.brisatix.rennevel.data.model.base.StringResponse;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.login.remote.AuthenticateApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import async.task.ApiCall;

public class LoginCipherUseCase extends BaseMvpPresenter<LoginCipherUseCase.Request, LoginCipherUseCase.Response2> {

    public LoginCipherUseCase(LoadingView2 view) {
        super(view);
    }

    /**
     * This is the form used by BiometricLoginImpl.obtainCipher, which has no loading view to pass.
     */
    public LoginCipherUseCase() {
        super();
    }

    @Override
    public void execute(Request request) {
        AuthenticateApi.getInstance().getLoginCipher()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<StringResponse>(this, getView()) {
            @Override
            public void onNext(StringResponse result) {
                getCallback().onSuccess(new Response2(result));
            }
        });
    }

    public static class Request implements ApiCall.Params {

    }

    public static class Response2 implements ApiCall.Result {
        public final StringResponse response;

        public Response2(StringResponse response) {
            this.response = response;
        }

        public StringResponse getResponse() {
            return response;
        }
    }
}
