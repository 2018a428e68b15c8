/*
 * Turns an authorization error into an Observable for the caller. An unauthorized error starts a
 * token refresh and returns a subject that emits true once a successful refresh is handled, or
 * completes without a value when the refresh fails. An invalid-token error opens the login page
 * and is rethrown, and any other error is rethrown unchanged.
 */
package o.e0.l.n.sign;

import com.brisatix.rennevel.events.EventRefreshToken;
import com.brisatix.service.http.exception.TokenInvalidResponseException;
import com.brisatix.service.http.exception.UnauthorizedResponseException;
import com.brisatix.util.rx.RxBus;

import app.cache.local.UserManager;
import app.login.auth.RefreshTokenUseCase;
import app.presenter2.SessionStartTask;
import base.merchant.http.intercept.ErrorHandler;
import async.task.ApiCall;
import async.task.TaskRunner;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * 处理用户登陆token过期流程
 * 1. 尝试调用refreshToken刷新Token
 * 2. 刷新使用RxBus通知
 * 3. 如果刷新失败，退出登陆
 */
public class TokenErrorHandler implements ErrorHandler {

    @Override
    public Observable<?> handle(Throwable throwable) throws Exception {
        if (throwable instanceof UnauthorizedResponseException) {
            // BehaviorSubject keeps the last value, so true still reaches a subscriber that
            // attaches after the callback has run.
            final BehaviorSubject subject = BehaviorSubject.create();
            TaskRunner.direct().startTask(new RefreshTokenUseCase(), new RefreshTokenUseCase.Request(), new ApiCall.Callback<RefreshTokenUseCase.Response2>() {
                @Override
                public void onSuccess(RefreshTokenUseCase.Response2 response) {
                    // Status 2 counts as a successful refresh; any other status opens the login
                    // page and completes the subject without emitting.
                    if (response.getInfo().getStatus().intValue() == 2) {
                        // An unchanged token needs no refresh event. The token is stored before
                        // true is emitted: the retried request reads it.
                        if (!UserManager.getInstance().getSessionToken().equals(response.getInfo().getToken())) {
                            UserManager.getInstance().setSessionToken(response.getInfo().getToken());
                            //  通知更新Token
                            RxBus.getDefault().post(new EventRefreshToken());
                        }
                        subject.onNext(true);
                    } else {
                        //  退出
                        logout();
                        subject.onComplete();

                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // A failed refresh call completes the subject without a value and, unlike a
                    // bad status, does not open the login page.
                    throwable.printStackTrace();
                    subject.onComplete();
                }
            });
            return subject;
        } else if (throwable instanceof TokenInvalidResponseException) {
            //  退出
            logout();
            return Observable.error(throwable);
        }
        return Observable.error(throwable);
    }

    public void logout() {
        SessionStartTask.showLoginPage();
    }
}
