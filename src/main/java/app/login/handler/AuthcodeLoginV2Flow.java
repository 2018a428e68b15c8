/*
 * Logs in with an SMS code where every request field comes from the data map (flow, account,
 * sendId, auth_code, scene) rather than from LoginSession. It runs AuthCodeLoginV2UseCase. Success
 * passes the login info, the original map and the callback to LoginFlowDispatcher. Failure keeps
 * the base error handling, then reports a failed-login event whose label is taken from the flow
 * value through LoginType.getLoginModeText.
 */
package app.login.handler;

import android.content.Context;

import com.brisatix.rennevel.mvp.BaseRenneVelActivity;
import com.brisatix.rennevel.ui.login.domain.model.AuthcodeLoginRequestV2;
import com.brisatix.rennevel.ui.login.domain.model.LoginInfo;
import com.brisatix.rennevel.ui.login.domain.model.UcDevice;

import async.task.TaskRunner;
import app.constants.LoginType;
import app.login.result.LoginFlowDispatcher;
import app.base.ErrorObserver;
import app.home.operation.presenter.LocationPresenter;
import app.login.auth.AuthCodeLoginV2UseCase;
import com.brisatix.util.collection.CollectionUtils;
import app.device.NetworkUtils;

import java.util.Map;

/**
 *
 * 请求短信验证码登录接口
 */
public class AuthcodeLoginV2Flow implements LoginFlowHandler {
    @Override
    public void start(Context context, Map<String, Object> data, LoginCallback callback) {
        if (CollectionUtils.isEmpty(data)) {
            return;
        }

        BaseRenneVelActivity barActivity = (BaseRenneVelActivity) context;

        // The int cast throws NullPointerException if "flow" is missing and ClassCastException if
        // it is not an Integer. The String casts instead yield null for absent keys. flow is kept
        // so onError can label the failure.
        int flow = (int) data.get("flow");
        String account = (String) data.get("account");
        String sendId = (String) data.get("sendId");
        String authCode = (String) data.get("auth_code");
        String scene = (String) data.get("scene");

        AuthcodeLoginRequestV2 request = new AuthcodeLoginRequestV2();
        // account is sent as the identifier. The device IP is looked up at the moment the request
        // is built.
        request.setIdentifier(account)
                .setSendId(sendId)
                .setAuthCode(authCode)
                .setScene(scene)
                .setIp(NetworkUtils.getIpAddress(context))
                .setUc_device(new UcDevice());

        TaskRunner.direct().startTask(new AuthCodeLoginV2UseCase(barActivity.getLoadingView()),
                new AuthCodeLoginV2UseCase.Request(request), new ErrorObserver<AuthCodeLoginV2UseCase.Response2>() {
                    @Override
                    public void onSuccess(AuthCodeLoginV2UseCase.Response2 response2) {
                        LoginInfo loginInfo = response2.getInfo();

                        LoginFlowDispatcher dispatcher = new LoginFlowDispatcher();
                        // The same map is forwarded, so the dispatcher sees the flow and scene the
                        // caller started with.
                        dispatcher.handleLoginCode(context, loginInfo, data, callback);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);

                        // The label depends on flow, so each login mode that reaches this path is
                        // reported under its own text.
                        TaskRunner.direct().startTask(new LocationPresenter(),
                                new LocationPresenter.LocationRequest(
                                        "用户登录", "失败")
                                        .withCardHolder(LoginType.getLoginModeText(flow)), null);
                    }
                });
    }
}
