/*
 * Sends an SMS code behind a verification step. start shows the loader and runs runNvcVerify(1).
 * The string that route returns is then sent as risk data by sendAuthCode. Biz code 200 passes the
 * sendId to the callback. A first 400 retries once with times 2. Any other code, a second 400 or a
 * request error calls callback.onError. Each attempt's outcome is also reported through
 * LocationPresenter.
 */
package app.login.handler;

import android.content.Context;

import com.brisatix.rennevel.mvp.BaseRenneVelActivity;
import com.brisatix.rennevel.ui.login.domain.model.AuthCode;
import com.brisatix.rennevel.ui.login.domain.model.SendAuthCodeRequest;
import com.brisatix.route.RouteError;

import java.util.HashMap;
import java.util.Map;

import async.task.TaskRunner;
import app.constants.LoginType;
import app.base.ErrorObserver;
import app.home.operation.presenter.LocationPresenter;
import app.login.auth.SendVoiceAuthCode;
import app.net.error.ErrorMessages;
import app.core.navigation.router.Router;
import app.router.RouteCallbackAdapter;
import app.display.ToastManager;

public class SmsCodeFlow implements LoginFlowHandler {
    public String username;
    public String scene;
    public BaseRenneVelActivity activity;
    public LoginCallback callback;

    /**
     * Hides the loader and closes the verification page through its close route.
     */
    private void hideLoadingAndClose() {
        activity.getLoadingView().hideLoading();
        //关闭 NVC 活体
        Router.getInstance().route("wosaifunc://notrace/close").go();
    }

    private void runNvcVerify(int times) {
        // times is passed to the page so it knows which attempt this is.
        Map<String, Object> params = new HashMap<>(3);
        params.put("appKey", "YOUR_NVC_APP_KEY");
        params.put("scene", "nvc_message_h5");
        params.put("times", times);

        Router.getInstance().route("wosaifunc://notrace/verify")
                .withParams(params).startForResult(activity, new RouteCallbackAdapter<String>() {
            @Override
            public void onResponse(String data) {
                // The page's returned string is sent as the request's risk data.
                sendAuthCode(times, data);
            }

            @Override
            public void onError(RouteError error) {
                super.onError(error);

                // A route error hides the loader, shows the message and reports it through the
                // callback, without calling the close route.
                activity.getLoadingView().hideLoading();
                ToastManager.getInstance().showLong(error.error);
                callback.onError(error.error);
            }
        });
    }

    private void sendAuthCode(int times, String sessionId) {
        SendAuthCodeRequest request = new SendAuthCodeRequest().setIdentifier(username)
                .setScene(scene)
                .setRiskData(sessionId);

        // This request uses the main-thread runner. The reports below use the direct runner.
        TaskRunner.mainThread().startTask(new SendVoiceAuthCode(activity.getLoadingView()),
                new SendVoiceAuthCode.Request(request), new ErrorObserver<SendVoiceAuthCode.Result>() {
            @Override
            public void onSuccess(SendVoiceAuthCode.Result response2) {
                AuthCode code = response2.getCode();
                // 200 means sent, and 400 asks for one more verification. Any other code fails.
                if (code.getBizCode() == 200) {//验证通过
                    hideLoadingAndClose();
                    callback.onResponse(code.getSendId());
                } else if (code.getBizCode() == 400) { //需再次验证
                    if (times == 1) {
                        // The loader is hidden before the second verification page opens.
                        activity.getLoadingView().hideLoading();
                        runNvcVerify(2);
                    } else { //再次失败，关闭页面
                        hideLoadingAndClose();
                        callback.onError("验证码发送失败");
                    }
                } else {//验证码获取失败
                    hideLoadingAndClose();
                    ToastManager.getInstance().showLong("验证码发送失败");
                    callback.onError("验证码发送失败");
                }

                // Reporting runs after the callback on every outcome. For example, times 2 with
                // code 400 is labelled as a failed slider verification.
                String cardHolder = LoginType.getSceneTitle(scene);
                String result;
                if (times == 1) {
                    result = code.getBizCode() == 200 ? "首次验证成功" : "首次验证失败";
                } else {
                    result = code.getBizCode() == 200 ? "滑块验证成功" : "滑块验证失败";
                }
                TaskRunner.direct().startTask(new LocationPresenter(),
                        new LocationPresenter.LocationRequest(
                                "验证码动态验证", result)
                                .withCardHolder(cardHolder), null);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);

                hideLoadingAndClose();
                // ErrorMessages converts the throwable into text for the callback.
                callback.onError(ErrorMessages.toUserMessage(t));

                String cardHolder = LoginType.getSceneTitle(scene);
                TaskRunner.direct().startTask(new LocationPresenter(),
                        new LocationPresenter.LocationRequest(
                                "验证码动态验证", times == 1? "首次验证失败" : "滑块验证失败")
                                .withCardHolder(cardHolder), null);
            }

        });
    }

    @Override
    public void start(Context context, Map<String, Object> data, LoginCallback loginCallback) {
        // The context must be a BaseRenneVelActivity. account and scene are read straight from
        // data without an emptiness check.
        this.activity = (BaseRenneVelActivity) context;
        callback = loginCallback;

        username = (String)data.get("account");
        scene = (String)data.get("scene");

        activity.getLoadingView().showLoading();

        //校验 NVC 活体
        runNvcVerify(1);
    }
}
