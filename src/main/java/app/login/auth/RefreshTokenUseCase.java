/*
 * Refreshes the user token through LoginApi.refreshToken. It uses the static sessionRefreshing
 * flag, shared by every instance, to skip a refresh while one is already running. Both onNext and
 * onError clear the flag.
 */
package app.login.auth;

import android.app.Activity;

import com.brisatix.rennevel.ui.guide.WelcomeActivity;
import com.brisatix.rennevel.ui.login.domain.model.UserTokenInfo;

import java.util.concurrent.atomic.AtomicBoolean;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.device.ui.ActivityStack;
import app.login.remote.LoginApi;
import async.task.ApiCall;

public class RefreshTokenUseCase extends BaseMvpPresenter<RefreshTokenUseCase.Request, RefreshTokenUseCase.Response2> {

    public static AtomicBoolean sessionRefreshing = new AtomicBoolean(false);

    public static AtomicBoolean getSessionRefreshing() {
        return sessionRefreshing;
    }

    @Override
    public void execute(Request request) {
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        // Short-circuit order matters: the compare-and-set runs only when a top activity exists
        // and is not WelcomeActivity. Otherwise the call proceeds without setting the flag. With
        // the flag false and another activity on top, the flag becomes true; a second call before
        // the reply then returns here.
        if (topActivity != null && !(topActivity instanceof WelcomeActivity) && !sessionRefreshing.compareAndSet(false, true)) {
            return;
        }
        LoginApi.getInstance().refreshToken(request.expireSeconds).subscribe(new LoadingObserver<UserTokenInfo>(this, getView()) {
            @Override
            public void onNext(UserTokenInfo result) {
                getSessionRefreshing().set(false);
                getCallback().onSuccess(new Response2(result));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The flag is cleared after super.onError so a later call can retry after a
                // failure.
                getSessionRefreshing().set(false);
            }
        });
    }

    public static class Request implements ApiCall.Params {
        /**
         * 86400 seconds, one day, unless the other constructor is used.
         */
        public long expireSeconds = 60 * 60 * 24;

        public Request() {
        }

        public Request(long expireSeconds) {
            this.expireSeconds = expireSeconds;
        }
    }

    public static class Response2 implements ApiCall.Result {
        public UserTokenInfo info;

        public Response2(UserTokenInfo info) {
            this.info = info;
        }

        public UserTokenInfo getInfo() {
            return info;
        }
    }
}
