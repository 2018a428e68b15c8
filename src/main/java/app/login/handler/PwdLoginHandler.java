/*
 * Sends a password login for the credentials held in LoginSession and hands the result to
 * LoginFlowDispatcher. start builds a PwdLoginRequest from the session's username, an MD5 hash of
 * the session password, the device IP and a new UcDevice. It then runs PwdLoginUseCase through
 * TaskRunner with the activity's loading view. A success passes the returned LoginInfo to
 * handleLoginCode, and a failure goes to onLoginFailed with the same params and callback.
 */
package app.login.handler;

import android.content.Context;

import com.brisatix.rennevel.mvp.BaseRenneVelActivity;
import com.brisatix.rennevel.ui.login.domain.model.PwdLoginRequest;
import com.brisatix.rennevel.ui.login.domain.model.UcDevice;

import java.util.Map;

import app.util2.NumberUtils;
import app.base.ErrorObserver;
import app.device.NetworkUtils;
import app.login.auth.PwdLoginUseCase;
import app.login.result.LoginFlowDispatcher;
import async.task.TaskRunner;
import login.session.LoginSession;
import com.brisatix.util.collection.CollectionUtils;

public class PwdLoginHandler implements LoginFlowHandler {

    @Override
    public void start(Context context, Map<String, Object> params, LoginCallback callback) {
        // A null or empty params map ends the call silently, without calling the callback.
        if (CollectionUtils.isMapEmpty(params)) {
            return;
        }
        // The context must be a BaseRenneVelActivity, or this cast throws a ClassCastException.
        BaseRenneVelActivity activity = (BaseRenneVelActivity) context;
        // params must hold an Integer under "flow". It is read before the task starts so the error
        // path can report it.
        final int flow = (int) params.get("flow");

        PwdLoginRequest mRequest = new PwdLoginRequest();
        mRequest.setUsername(LoginSession.getInstance().getUsername())
                .setPassword(NumberUtils.md5(LoginSession.getInstance().getPassword()))
                .setIp(NetworkUtils.getIpAddress(context))
                .setUc_device(new UcDevice());
        TaskRunner.direct().startTask(new PwdLoginUseCase(activity.getLoadingView()), new PwdLoginUseCase.Request(mRequest), new ErrorObserver<PwdLoginUseCase.Response2>() {
            @Override
            public void onSuccess(PwdLoginUseCase.Response2 result) {
                new LoginFlowDispatcher().handleLoginCode(context, result.getInfo(), params, callback);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                new LoginFlowDispatcher().onLoginFailed(context, flow, params, t, callback);
            }
        });
    }
}
