/*
 * Use case that checks a manager password code with UsersApi and delivers the reply on the Android
 * main thread. It reports an empty TerminalQueryResponse to the callback through a LoadingObserver
 * bound to this presenter and its view.
 */
package app.password.oldmanager.token;

import com.brisatix.rennevel.data.model.base.StringResponse;

import app.loading.LoadingView2;
import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.UsersApi;

public class RequestTokenUseCase extends BaseMvpPresenter<RequestTokenUseCase.TokenParams, RequestTokenUseCase.TerminalQueryResponse> {

    /**
     * Implicitly calls the base class's no-argument constructor, so no LoadingView2 is passed in.
     */
    public RequestTokenUseCase() {

    }

    public RequestTokenUseCase(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(TokenParams params) {
        UsersApi.getInstance()
            .checkManagerPassword(TokenParams.getCode(params))
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new LoadingObserver<StringResponse>(this, getView()) {
                @Override
                public void onNext(StringResponse resp) {
                    RequestTokenUseCase.this.getCallback().onSuccess(new TerminalQueryResponse());
                }
            });
    }

    public static class TokenParams implements ApiCall.Params {
        public final String code;

        public TokenParams(String code) {
            this.code = code;
        }

        public static String getCode(TokenParams params) {
            return params.code;
        }
    }

    public static class TerminalQueryResponse implements ApiCall.Result {

    }
}
