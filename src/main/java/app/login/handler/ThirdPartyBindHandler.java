/*
 * Binds a third-party account to an account identifier and completes the login from the response,
 * through the same dispatcher as the other login handlers. start marks the session login type as 3
 * and reads the identifier, send id, auth code and third-party info from params. It then runs
 * BindThirdParty with the activity's loading view. On success the returned LoginInfo goes to
 * LoginFlowDispatcher.handleLoginCode, and on failure the error goes to onLoginFailed.
 */
package app.login.handler;

import android.content.Context;

import com.brisatix.rennevel.mvp.BaseRenneVelActivity;
import com.brisatix.rennevel.ui.login.domain.model.ThirdPartyBindRequest;
import com.brisatix.rennevel.ui.login.domain.model.ThirdPartyInfo;
import com.brisatix.rennevel.ui.login.domain.model.UcDevice;

import java.util.Map;

import app.json.FastJsonUtils;
import com.brisatix.util.collection.CollectionUtils;
import app.base.ErrorObserver;
import app.login.auth.BindThirdParty;
import app.login.result.LoginFlowDispatcher;
import async.task.TaskRunner;
import login.session.LoginSession;

public class ThirdPartyBindHandler implements LoginFlowHandler {
    @Override
    public void start(Context context, Map<String, Object> params, LoginCallback callback) {
        // An empty or null params map returns without calling the callback.
        if (CollectionUtils.isMapEmpty(params)) {
            return;
        }
        BaseRenneVelActivity activity = (BaseRenneVelActivity) context;
        int flow = (int) params.get("flow");
        // The login type is set before the request is sent, so it stays 3 even when binding fails.
        LoginSession.getInstance().setLoginType(3);
        String identifier = (String) params.get("account");
        String send_id = (String) params.get("sendId");
        String auth_code = (String) params.get("auth_code");
        // The thirdPartyInfo value is serialised to JSON and parsed back. This turns whatever
        // object the caller stored there, such as a map, into a ThirdPartyInfo.
        ThirdPartyInfo thirdPartyInfo = FastJsonUtils.parseObject(FastJsonUtils.toJson(params.get("thirdPartyInfo")), ThirdPartyInfo.class);

        ThirdPartyBindRequest mRequest = new ThirdPartyBindRequest()
                .setIdentifier(identifier)
                .setSend_id(send_id)
                .setAuth_code(auth_code)
                .setThrid_party_info(thirdPartyInfo)
                .setUc_device(new UcDevice());
        TaskRunner.direct().startTask(new BindThirdParty(activity.getLoadingView()), new BindThirdParty.Request(mRequest), new ErrorObserver<BindThirdParty.Result>() {
            @Override
            public void onSuccess(BindThirdParty.Result result) {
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
