/*
 * Static entry points that send one-tap login work to a helper chosen by the model string and
 * operator number held in the SubLoginConfig singleton. init stores the app id and key on that
 * singleton and requests the remote config. getLoginAccessCode, both getLoginToken overloads,
 * getPhoneNumber and quitActivity each read the model from the same singleton, so its values must
 * be in place before they run. Model "0" goes to LoginPageManager, and model "1" goes by operator
 * to CmLoginHelper or UnicomLoginHelper. Every method that takes a SubCallback catches exceptions
 * and reports them as a false result with a message instead of throwing.
 */
package com.callenex.onelogin.sdk.client;

import android.content.Context;

import com.cmic.sso.sdk.AuthThemeConfig;
import com.callenex.onelogin.sdk.model.RequestConfig;
import com.callenex.onelogin.sdk.ui.LoginPageConfig;
import com.callenex.onelogin.sdk.utils.CallbackUtil;
import com.callenex.onelogin.sdk.utils.Logger;

import app.login3.AppConfigCallback;
import app.login3.OclApi;
import app.login3.SubLoginConfig;
import app.platform.CmLoginHelper;
import app.platform.LoginPageManager;
import app.platform.UnicomLoginHelper;

public class SubSDK {
    /**
     * Starts the pre-login step, and its result arrives through callback. A model other than "0"
     * or "1" matches no branch and makes no call. A null model throws on equals, and the catch
     * below turns that into a failure callback.
     */
    public static void getLoginAccessCode(Context context, SubCallback callback) {
        try {
            SubLoginConfig subLoginConfig = SubLoginConfig.getInstance();
            String model = subLoginConfig.getModel();
            int operator = subLoginConfig.getOperator();

            if (model.equals("0")) {
                LoginPageManager.getInstance().requestAccessCode(context, callback);
            } else if (model.equals("1")) {
                // Operator 1 uses CmLoginHelper and operator 2 uses UnicomLoginHelper. Operator 3
                // reports a channel-configuration error, and any other value reports an
                // unknown-operator error, both with false.
                if (operator == 1) {
                    CmLoginHelper.getInstance().requestPhoneInfo(context, callback);
                } else if (operator == 2) {
                    UnicomLoginHelper.getInstance().requestPreToken(context,callback);
                } else if (operator == 3) {
                    CallbackUtil.doCallback(callback, false, "通道参数配置错误，请联系ACME管理员");
                }else{
                    Logger.d("PlatformManager", "no openType");
                    CallbackUtil.doCallback(callback, false, "未知运营商，打开数据网络");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CallbackUtil.doCallback(callback, false, "access_code获取失败");
        }

    }

    /**
     * Opens the custom page described by pageConfig. Under model "1" only operators 2 and 3 are
     * handled here.
     */
    public static void getLoginToken(Context context, LoginPageConfig pageConfig, SubCallback callback) {
        try {
            SubLoginConfig subLoginConfig = SubLoginConfig.getInstance();
            String model = subLoginConfig.getModel();
            int operator = subLoginConfig.getOperator();
            if (model.equals("0")) {
                LoginPageManager.getInstance().openLoginPage(context, pageConfig, callback);
            } else if (model.equals("1")) {
                if (operator == 2) {
                    UnicomLoginHelper.getInstance().openLoginPage(context, callback, pageConfig);

                } else if (operator == 3) {
                    CallbackUtil.doCallback(callback, false, "通道参数配置错误，请联系ACME管理员");
                }
            }
        } catch (Exception e) {
            Logger.d("exception",e.getMessage());
            CallbackUtil.doCallback(callback, false, "login_token获取失败");
        }
    }

    /**
     * This overload takes an AuthThemeConfig and never reads the operator. Model "0" passes the
     * theme to LoginPageManager, and model "1" passes it to CmLoginHelper.authLogin.
     */
    public static void getLoginToken(Context context, AuthThemeConfig config, SubCallback callback) {

        try {
            SubLoginConfig subLoginConfig = SubLoginConfig.getInstance();
            String model = subLoginConfig.getModel();

            if (model.equals("0")) {
                LoginPageManager.getInstance().requestTokenWithTheme(context, config, callback);

            } else {
                if (model.equals("1")) {
                    CmLoginHelper.getInstance().authLogin(context, config, callback);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CallbackUtil.doCallback(callback, false, "login_token获取失败");
        }
    }

    /**
     * Returns the int that the static CmLoginHelper.getOperatorType reports for this context. Both
     * init and getPhoneNumber send this value to the server.
     */
    public static int getNetworkType(Context context) {
        CmLoginHelper.getInstance();
        return CmLoginHelper.getOperatorType(context);
    }

    /**
     * Exchanges the token left by the earlier login step for the phone number through
     * OclApi.fetchMobile. The id and key come from the SubLoginConfig fields that init writes. A
     * null context fails at once.
     */
    public static void getPhoneNumber(Context context, SubCallback callback) {
        try {
            if (context != null) {
                SubLoginConfig subLoginConfig = SubLoginConfig.getInstance();
                String model = subLoginConfig.getModel();
                int operator = subLoginConfig.getOperator();
                String AppID = subLoginConfig.clientId;
                String AppKey = subLoginConfig.authToken;

                String token = "";

                // Model "0" takes the stored access code, model "1" with operator 1 takes the
                // CmLoginHelper token, and operator 2 takes UnicomLoginHelper.getPhone. Any other
                // case keeps the empty string.
                if (model.equals("0")) {
                    token = LoginPageManager.getInstance().getAccessCode();

                } else if (model.equals("1")) {
                    if (operator == 1) {
                        token = CmLoginHelper.getInstance().getToken();
                    } else if (operator == 2) {
                        token = UnicomLoginHelper.getInstance().getPhone();
                    }
                }

                // A null or empty token fails without a network call. The network type is sent as
                // decimal text, so 2 becomes "2".
                if (token != null && !token.equals("")) {
                    int networkInt = getNetworkType(context);
                    OclApi.fetchMobile(AppID, AppKey, token, networkInt + "", "YOUR_AUTH_CODE", callback);
                } else {
                    CallbackUtil.doCallback(callback, false, "token为空");
                }
            } else {
                Logger.force("PlatformManager", "error param");
                CallbackUtil.doCallback(callback, false, "本机号码校验参数错误");
            }
        } catch (Exception e) {
            CallbackUtil.doCallback(callback, false, "获取手机号码失败");
        }


    }

    /**
     * context, appId and appKey must all be non-null, or the callback gets false. The credentials
     * go onto the singleton before the request so that getPhoneNumber can reuse them later.
     * AppConfigCallback receives the response together with the context and the caller's callback.
     */
    public static void init(Context context, String appId, String appKey, SubCallback callback) {
        try {
            if (context != null && appId != null && appKey != null) {
                SubLoginConfig.getInstance().clientId = appId;
                SubLoginConfig.getInstance().authToken = appKey;
                RequestConfig config = new RequestConfig();//请求配置信息
                config.setAppid(appId);
                config.setAppkey(appKey);
                config.setAuthcode("YOUR_AUTH_CODE");

                int networkType = getNetworkType(context);
                config.setType(networkType);

                OclApi.fetchConfigs(config, new AppConfigCallback(context, callback));

            } else {
                Logger.force("PlatformManager", "error param");
                CallbackUtil.doCallback(callback, false, "一键登录参数错误");
            }

        } catch (Exception e) {

            CallbackUtil.doCallback(callback, false, "网络异常");
        }
    }

    /**
     * Sets the same flag in two places, on the config and on the static Logger switch.
     */
    public static void isShowLog(boolean debug) {
        SubLoginConfig.getInstance().setDebug(debug);
        Logger.isShowLog = debug;
    }

    /**
     * Closes the login UI for the current model and operator. Exceptions are only printed, and no
     * callback exists to report them.
     */
    public static void quitActivity(Context context) {
        try {
            SubLoginConfig subLoginConfig = SubLoginConfig.getInstance();
            String model = subLoginConfig.getModel();
            int operator = subLoginConfig.getOperator();

            if (model.equals("0")) {
                // Under model "0", operator 1 uses quitAuth and every other operator uses
                // closeLoginPage.
                if (operator == 1) {
                    LoginPageManager.getInstance().quitAuth(context);
                } else {
                    LoginPageManager.getInstance().closeLoginPage();
                }
            } else if (model.equals("1")) {
                if (operator == 1) {
                    CmLoginHelper.getInstance().quitAuth(context);
                }
                if (operator == 2) {
                    UnicomLoginHelper.getInstance().quitLoginActivity();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored on the singleton as given. No range check is made here.
     */
    public static void setTimeout(int timeout) {
        SubLoginConfig.getInstance().setTimeout(timeout);
    }
}
