/*
 * Opens a merchant registration web page after login. start stores the activity and optional flow,
 * and copies username, password and auth code from LoginSession. Only when the map contains
 * "no_merchant" does it call checkMerchantGray. That method asks MerchantRegisterGrayUseCase for a
 * target URL, and falls back to a fixed form URL carrying the device id when no usable URL comes
 * back or the request fails. The fields carry state from start into the async callback.
 */
package app.login.handler;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.brisatix.rennevel.mvp.BaseRenneVelActivity;
import com.brisatix.rennevel.ui.login.domain.model.MerchantRegisterGray;
import com.brisatix.util.http.UrlUtil;

import app.loading.LoadingView2;
import async.task.TaskRunner;
import login.session.LoginSession;
import app.base.ErrorObserver;
import app.util3.EventTracker;
import app.login.auth.MerchantRegisterGrayUseCase;
import h5.token.H5TokenStorage;
import app.core.navigation.router.Router;
import com.brisatix.util.collection.CollectionUtils;
import app.vendor.device.id.DeviceIdProvider;

import java.util.Map;

public class LoginWebFlow implements LoginFlowHandler {
    public String token;
    public String username = "";
    public String password = "";
    public String authCode = "";
    /**
     * Stays -1 unless the map supplies "flow". checkMerchantGray treats only 0 specially.
     */
    public int flow = -1;
    /**
     * Filled by buildFormUrl before the request starts, so every fallback branch has a URL.
     */
    public String formUrl;

    public Activity activity;

    private void buildFormUrl() {
        String androidId = DeviceIdProvider.getDeviceId(activity.getApplicationContext());
        // A null device id becomes an empty string, so the format writes an empty am parameter.
        androidId = androidId == null ? "" : androidId;
        formUrl = String.format("https://form.merchant.example?am=%s&repeat=1", androidId);
    }

    private void openLoginUrl(String loginUrl) {
        // The cellphone is always appended. Auth type 0 adds the password and any other auth type
        // adds the auth code.
        loginUrl = UrlUtil.appendQueryParameter(loginUrl, "cellphone", username);

        if (LoginSession.getInstance().getAuthType() == 0) {
            loginUrl = UrlUtil.appendQueryParameter(loginUrl, "password", password);
        } else {
            loginUrl = UrlUtil.appendQueryParameter(loginUrl, "authCode", authCode);
        }
        Router.getInstance().route(loginUrl).start(activity);
    }

    @Override
    public void start(Context context, Map<String, Object> data, LoginCallback loginCallback) {
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        activity = (Activity) context;
        // flow is optional; without the key the -1 default remains.
        if (data.containsKey("flow")) {
            flow = (int) data.get("flow");
        }

        username = LoginSession.getInstance().getUsername();
        password = LoginSession.getInstance().getPassword();
        authCode = LoginSession.getInstance().getAuthCode();
        if (data.containsKey("no_merchant")) {
            // Key presence alone triggers the check. A stored false still runs it, with noMerchant
            // false.
            checkMerchantGray((boolean)data.get("no_merchant"));
        }
    }

    public void checkMerchantGray(boolean noMerchant) {
        EventTracker.trackNativeClick("登录后预约开通");

        buildFormUrl();
        LoadingView2 loadingView = null;
        if (activity instanceof BaseRenneVelActivity) {
            loadingView = ((BaseRenneVelActivity) activity).getLoadingView();
        }
        // The loading view stays null when the activity is not a BaseRenneVelActivity.
        TaskRunner.direct().startTask(new MerchantRegisterGrayUseCase(loadingView),
                new MerchantRegisterGrayUseCase.Request(), new ErrorObserver<MerchantRegisterGrayUseCase.Response2>() {
                    @Override
                    public void onSuccess(MerchantRegisterGrayUseCase.Response2 response2) {
                        MerchantRegisterGray result = response2.getGray();
                        // A missing gray result falls back to the form.
                        if (result == null) {
                            Router.getInstance().route(formUrl).start(activity);
                            return;
                        }
                        // With noMerchant true, the returned URL is used whatever isEnabled says.
                        // Otherwise it is used only when enabled. For example, noMerchant false,
                        // enabled and flow 5 opens the URL with the H5 token appended.
                        if (noMerchant || result.isEnabled()) {
                            String appointUrl = result.getUrl();
                            if (!TextUtils.isEmpty(appointUrl)) {
                                if (noMerchant) {
                                    //无商户提示跳转新表单
                                    openLoginUrl(appointUrl);
                                } else {
                                    if (flow == 0) {
                                        Router.getInstance().route(appointUrl).start(activity);
                                    } else {
                                        // The token read here is kept in the field as well as
                                        // appended.
                                        token = H5TokenStorage.getToken();
                                        appointUrl = UrlUtil.appendQueryParameter(appointUrl, "token", token);
                                        Router.getInstance().route(appointUrl).start(activity);
                                    }
                                }
                            } else {
                                // An empty returned URL also falls back to the form.
                                Router.getInstance().route(formUrl).start(activity);
                            }
                        } else {
                            //非账号下无预约时跳转原表单
                            Router.getInstance().route(formUrl).start(activity);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Any request failure opens the form.
                        Router.getInstance().route(formUrl).start(activity);
                    }
                });
    }
}
