/*
 * Logs in with an authorisation code from a third-party platform and forwards the server's answer
 * to LoginFlowDispatcher. start picks a loading view and uses LoginType to derive the app id and
 * platform type from the flow value. It then runs LoginThirdParty with a request built from them.
 * The loading view is kept in a public field that each call to start overwrites.
 */
package app.login.handler;

import android.content.Context;

import com.brisatix.rennevel.mvp.BaseRenneVelActivity;
import com.brisatix.rennevel.ui.login.domain.model.ThirdPartyLoginRequest;
import com.brisatix.rennevel.ui.login.domain.model.UcDevice;
import com.brisatix.rennevel.widget.dialogs.LoadingDialog;

import java.util.Map;

import com.brisatix.util.collection.CollectionUtils;
import app.base.ErrorObserver;
import app.constants.LoginType;
import app.login.auth.LoginThirdParty;
import app.login.result.LoginFlowDispatcher;
import app.loading.LoadingView2;
import async.task.TaskRunner;
import login.session.LoginSession;

/**
 * 第三方登录
 */
public class ThirdPartyLoginHandler implements LoginFlowHandler {
    public LoadingView2 loadingView;

    @Override
    public void start(Context context, Map<String, Object> params, LoginCallback callback) {
        if (CollectionUtils.isMapEmpty(params)) {
            return;
        }
        // Only a BaseRenneVelActivity supplies its own loading view. Any other context gets a new
        // LoadingDialog, so this handler, unlike the other two, does not cast the context to an
        // activity.
        if(context instanceof BaseRenneVelActivity) {
            this.loadingView = ((BaseRenneVelActivity)context).getLoadingView();
        } else {
            this.loadingView = new LoadingDialog(context);
        }
        final int flow = (int) params.get("flow");
        // The code is read from the "code" key, not from "auth_code" as in the bind handler.
        String auth_code = (String) params.get("code");
        LoginSession.getInstance().setLoginType(3);
        ThirdPartyLoginRequest mRequest = new ThirdPartyLoginRequest()
                .setAppid(LoginType.getChannelCode(flow))
                .setType(LoginType.getPlatformType(flow))
                .setAuth_code(auth_code)
                .setUc_device(new UcDevice());
        TaskRunner.direct().startTask(new LoginThirdParty(loadingView), new LoginThirdParty.Request(mRequest), new ErrorObserver<LoginThirdParty.Result>() {
            @Override
            public void onSuccess(LoginThirdParty.Result result) {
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
