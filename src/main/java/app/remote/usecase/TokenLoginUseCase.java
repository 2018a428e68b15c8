/*
 * Sends an account and secret to PushRepository.setPushConfig and passes the returned
 * UserTokenInfo to the callback in Response2.
 */
package app.remote.usecase;

import com.brisatix.rennevel.ui.login.domain.model.UserTokenInfo;

import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.PushRepository;

public class TokenLoginUseCase extends BaseMvpPresenter<TokenLoginUseCase.Request, TokenLoginUseCase.Response2> {
    public static class Request implements ApiCall.Params {
        public String account;
        public String secret;

        /**
         * Both values are stored as given, without checks.
         */
        public Request(String account, String secret) {
            this.account = account;
            this.secret = secret;

        }

        public static String getAccount(Request request) {
            return request.account;
        }

        public static String getSecret(Request request) {
            return request.secret;
        }

    }

    public static class Response2 implements ApiCall.Result {

        public UserTokenInfo getUserToken() {
            return userToken;
        }

        /**
         * Public and mutable, and the getter above returns it directly.
         */
        public UserTokenInfo userToken;

        public Response2(UserTokenInfo userTokenInfo) {
            this.userToken = userTokenInfo;
        }
    }

    @Override
    public void execute(Request request) {
        // subscribeOn(Schedulers.io()) moves the subscription to the io scheduler, and no
        // observeOn follows. onNext and the callback may therefore run off the main thread, so
        // receivers must switch threads before touching views.
        PushRepository.getInstance().setPushConfig(Request.getAccount(request), Request.getSecret(request)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new LoadingObserver<UserTokenInfo>(this) {
                    @Override
                    public void onNext(UserTokenInfo result) {
                        getCallback().onSuccess(new Response2(result));
                    }
                });
    }
}
