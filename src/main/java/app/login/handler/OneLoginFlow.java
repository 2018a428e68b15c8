/*
 * Logs in with an operator-issued token. It marks the session as login type 2, builds an
 * OneLoginRequest from the map's token and optional auth plus the operator type, and runs
 * OneLoginUseCase. Both outcomes go to a new LoginFlowDispatcher: success through handleLoginCode,
 * and failure through onLoginFailed together with the flow value.
 */
package app.login.handler;

import android.content.Context;
import android.text.TextUtils;

import com.brisatix.rennevel.ui.login.domain.model.LoginInfo;
import com.brisatix.rennevel.ui.login.domain.model.OneLoginRequest;
import com.brisatix.rennevel.ui.login.domain.model.UcDevice;
import com.brisatix.rennevel.widget.dialogs.LoadingDialog;

import java.util.Map;

import async.task.TaskRunner;
import app.config2.EnvConfig;
import app.login.result.LoginFlowDispatcher;
import login.session.LoginSession;
import app.login.onekey.OneLoginDispatcher;
import app.base.ErrorObserver;
import app.login.auth.OneLoginUseCase;
import com.brisatix.util.collection.CollectionUtils;

public class OneLoginFlow implements LoginFlowHandler {
    /**
     * Created only when the operator check returns false. Otherwise it stays null and the use case
     * receives null.
     */
    public LoadingDialog loadingDialog;

    @Override
    public void start(Context context, Map<String, Object> data, LoginCallback callback) {
        if (CollectionUtils.isEmpty(data)) {
            return;
        }

        // "flow" must be an Integer, or the unboxing cast throws.
        int flow = (int) data.get("flow");
        String token = (String) data.get("token");
        String auth = (String) data.get("auth");

        // Set before the request, so later steps such as LoginInfoFlow and routeToLogin see type 2
        // even if the login fails.
        LoginSession.getInstance().setLoginType(2);

        OneLoginRequest request = new OneLoginRequest();
        request.setAppId(EnvConfig.sourceId)
                .setSubToken(token)
                .setType(OneLoginDispatcher.getInstance().getOperatorType(context))
                .setUc_device(new UcDevice());
        // auth is sent only when non-empty.
        if (!TextUtils.isEmpty(auth)) {
            request.setAuth(auth);
        }

        if (!OneLoginDispatcher.getInstance().isCmccOperator(context)) {
            loadingDialog = new LoadingDialog(context);
        }

        TaskRunner.direct().startTask(new OneLoginUseCase(loadingDialog),
                new OneLoginUseCase.Request(request), new ErrorObserver<OneLoginUseCase.Response2>() {
                    @Override
                    public void onSuccess(OneLoginUseCase.Response2 response2) {
                        LoginInfo loginInfo = response2.getInfo();

                        LoginFlowDispatcher dispatcher = new LoginFlowDispatcher();
                        dispatcher.handleLoginCode(context, loginInfo, data, callback);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        LoginFlowDispatcher dispatcher = new LoginFlowDispatcher();
                        // The failure is handed on with flow, the map and the callback, so the
                        // dispatcher decides what the caller sees.
                        dispatcher.onLoginFailed(context, flow, data, t, callback);
                    }
                });
    }
}
