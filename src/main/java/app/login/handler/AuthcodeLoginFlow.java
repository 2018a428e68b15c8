/*
 * Logs in with an SMS auth code. The username and code are read from the shared LoginSession, not
 * from the passed map. The map is only checked for emptiness and is then forwarded unchanged, with
 * the callback, to LoginFlowDispatcher once the login info arrives. On failure the observer's base
 * error handling runs first, and then a failed-login event labelled with the SMS-code mode is
 * reported through LocationPresenter.
 */
package app.login.handler;

import android.content.Context;

import com.brisatix.rennevel.mvp.BaseRenneVelActivity;
import com.brisatix.rennevel.ui.login.domain.model.AuthcodeLoginRequest;
import com.brisatix.rennevel.ui.login.domain.model.LoginInfo;
import com.brisatix.rennevel.ui.login.domain.model.UcDevice;

import async.task.TaskRunner;
import app.login.result.LoginFlowDispatcher;
import login.session.LoginSession;
import app.base.ErrorObserver;
import app.home.operation.presenter.LocationPresenter;
import app.login.auth.AuthCodeLoginUseCase;
import com.brisatix.util.collection.CollectionUtils;
import app.device.NetworkUtils;

import java.util.Map;

public class AuthcodeLoginFlow implements LoginFlowHandler {
    @Override
    public void start(Context context, Map<String, Object> data, LoginCallback callback) {
        // An empty map ends the call here, so no request is sent and the callback is never handed
        // on.
        if (CollectionUtils.isEmpty(data)) {
            return;
        }

        // Any Context that is not a BaseRenneVelActivity throws ClassCastException here. The
        // activity is needed only for the loading view given to the use case.
        BaseRenneVelActivity barActivity = (BaseRenneVelActivity) context;

        AuthcodeLoginRequest request = new AuthcodeLoginRequest();
        // Username and auth code must already be stored in LoginSession before start is called.
        // The IP is read from the device at call time.
        request.setUsername(LoginSession.getInstance().getUsername())
                .setAuth_code(LoginSession.getInstance().getAuthCode())
                .setIp(NetworkUtils.getIpAddress(context))
                .setUc_device(new UcDevice());

        TaskRunner.direct().startTask(new AuthCodeLoginUseCase(barActivity.getLoadingView()),
                new AuthCodeLoginUseCase.Request(request), new ErrorObserver<AuthCodeLoginUseCase.Response2>() {
                    @Override
                    public void onSuccess(AuthCodeLoginUseCase.Response2 response2) {
                        LoginInfo loginInfo = response2.getInfo();
                        LoginFlowDispatcher dispatcher = new LoginFlowDispatcher();
                        // The untouched data map goes on to the dispatcher, so any keys the caller
                        // supplied stay available to the next step.
                        dispatcher.handleLoginCode(context, loginInfo, data, callback);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The base handling runs before the extra failure report.
                        super.onError(t);

                        // This is a fire-and-forget report: the null observer means its outcome is
                        // ignored.
                        TaskRunner.direct().startTask(new LocationPresenter(),
                                new LocationPresenter.LocationRequest(
                                        "用户登录", "失败")
                                        .withCardHolder("短信验证码登录"), null);
                    }
                });
    }
}
