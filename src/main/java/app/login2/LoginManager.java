/*
 * Wraps a carrier authentication SDK behind a lazily created singleton. init stores the app
 * credentials and log setting and starts SDK initialization, stopping early for a network type of
 * 0 when a callback is given. getAccessCode and login re-run initialization while the initialized
 * flag is false, and continue only after it succeeds. Each SDK reply is a success flag plus a
 * description string, which is logged and then parsed from JSON into a result model or passed on
 * as error text. The operator type selects the page config used and the name or agreement address
 * returned.
 */
package app.login2;

import android.content.Context;

import app.json.FastJsonUtils;
import app.json.JsonUtils;

import com.callenex.onelogin.sdk.client.SubCallback;
import com.callenex.onelogin.sdk.client.SubSDK;
import com.callenex.onelogin.sdk.utils.Logger;
import com.brisatix.login.model.AccessCodeResult;
import com.brisatix.login.model.LoginFailResult;
import com.brisatix.login.model.LoginSuccResult;

/**
 * 统一登录管理器
 * <p>
 * 支持中国电信、移动、联通三网认证
 */
public class LoginManager {

    public String appId;
    public String appKey;
    /**
     * Set only inside the init callback, and only when a callback was supplied. An initialization
     * started without a callback leaves it false, so the next getAccessCode or login initializes
     * again.
     */
    public boolean initialized = false;

    public final static String TAG = LoginManager.class.getSimpleName();

    public static LoginManager instance;


    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public interface InitCallback {
        void onSuccess(String result);

        void onError(String error);
    }

    /**
     * 初始化认证模块
     *
     * @param appId  申请获取 AppId完成后，您的 App 会被分配一个唯一的 AppId
     * @param appKey 申请获取 AppKey 完成后，您的 App 会被分配一个唯一的 AppKey
     */
    public void init(Context context, String appId, String appKey, boolean enableLog, InitCallback callback) {
        this.appId = appId;
        this.appKey = appKey;
        SubSDK.isShowLog(enableLog);
        // A network type of 0 reports the error and returns only when a callback is given; with a
        // null callback initialization still proceeds.
        if (getNetworkType(context) == 0) {
            if (callback != null) {
                callback.onError("手机无流量网络");
                return;
            }
        }
        initSdk(context, callback);
    }

    private void initSdk(Context context, InitCallback callback) {
        SubSDK.init(context, appId, appKey, new SubCallback() {
            @Override
            public void onResult(boolean result, String description) {
                Logger.d(getTag(), "init result: " + result + "，" + description);
                if (callback != null) {
                    initialized = result;
                    if (result) {
                        callback.onSuccess(description);
                    } else {
                        callback.onError(description);
                    }
                }
            }
        });
    }

    public interface AccessCodeCallback {
        void onSuccess(AccessCodeResult result);

        void onError(String error);
    }

    public void getAccessCode(Context context, AccessCodeCallback callback) {
        if (!initialized) {
            // The access code request is made from the init success callback, so it waits for
            // initialization; an init failure is reported as the access code error.
            initSdk(context, new InitCallback() {
                @Override
                public void onSuccess(String result) {
                    getLoginAccessCode(context, callback);
                }

                @Override
                public void onError(String error) {
                    if (callback != null) {
                        callback.onError(error);
                    }
                }
            });
        } else {
            getLoginAccessCode(context, callback);
        }
    }

    private void getLoginAccessCode(Context context, AccessCodeCallback callback) {
        SubSDK.getLoginAccessCode(context, new SubCallback() {
            @Override
            public void onResult(boolean result, String description) {
                Logger.d(getTag(), "getLoginAccessCode result: " + result + "，" + description);
                if (callback == null) {
                    return;
                }
                if (result) {
                    // On success the description is parsed as JSON into an AccessCodeResult; on
                    // failure the raw description is the error text.
                    callback.onSuccess(FastJsonUtils.parseObject(description, AccessCodeResult.class));
                } else {
                    callback.onError(description);
                }
            }
        });
    }


    public interface LoginResultCallback {

        void onLoginSucceeded(LoginSuccResult loginSuccResult);

        void onLoginFailed(LoginFailResult loginFailResult);
    }

    public void login(Context context, AuthPageConfig config, LoginResultCallback callback) {

        // An init failure here becomes a LoginFailResult carrying only the description text.
        if (!initialized) {
            initSdk(context, new InitCallback() {
                @Override
                public void onSuccess(String result) {
                    loginWithToken(context, config, callback);
                }

                @Override
                public void onError(String error) {
                    if (callback != null) {
                        callback.onLoginFailed(new LoginFailResult()
                                .setResultDesc(error));
                    }
                }
            });
        } else {
            loginWithToken(context, config, callback);
        }

    }

    private void loginWithToken(Context context, AuthPageConfig config, LoginResultCallback callback) {
        // Operator type 1 uses the theme config and types 2 and 3 use the page config. Any other
        // value, such as 0, fails with an unknown network result without calling the SDK.
        int operatorType = getNetworkType(context);
        if (operatorType == 1) {
            SubSDK.getLoginToken(context, config.getThemeConfig(), new SubCallback() {
                @Override
                public void onResult(boolean result, String description) {
                    onLoginTokenResult(result, description, callback);
                }
            });
        } else if (operatorType == 2 || operatorType == 3) {
            SubSDK.getLoginToken(context, config.getPageConfig(), new SubCallback() {
                @Override
                public void onResult(boolean result, String description) {
                    onLoginTokenResult(result, description, callback);
                }
            });
        } else {
            Logger.d(TAG, "未知网络");
            if (callback != null) {
                callback.onLoginFailed(new LoginFailResult()
                        .setResultDesc("未知网络"));
            }
        }

    }

    private void onLoginTokenResult(boolean result, String description, LoginResultCallback callback) {
        Logger.d(TAG, "getLoginToken result: " + result + "，" + description);
        if (callback == null) {
            return;
        }
        if (result) {
            callback.onLoginSucceeded(FastJsonUtils.parseObject(description, LoginSuccResult.class));
        } else {
            // A failure description may be a JSON object or plain text; only an object is parsed
            // into LoginFailResult, otherwise the text becomes its result description.
            if(JsonUtils.isJsonObject(description)){
                callback.onLoginFailed(FastJsonUtils.parseObject(description, LoginFailResult.class));
            }else{
                callback.onLoginFailed(new LoginFailResult().setResultDesc(description));
            }
        }
    }

    /**
     * 获取运营商
     *
     * @return 运营商名字 中国移动、中国联通、中国电信
     */
    public String getOperatorName(Context context) {

        // Maps operator type 1, 2 or 3 to a fixed carrier name; any other value yields the unknown
        // marker.
        int operatorType = SubSDK.getNetworkType(context);
        if (operatorType == 1) {
            return "中国移动";
        } else if (operatorType == 2) {
            return "中国联通";
        } else if (operatorType == 3) {
            return "中国电信";
        }
        return "未知";
    }

    /**
     * 获取协议地址
     *
     * @return 协议地址
     */
    public String getAgreementUrl(Context context) {
        int operatorType = SubSDK.getNetworkType(context);
        // Only types 2 and 3 have agreement addresses; type 1 and every other value return the
        // same unknown marker as getOperatorName.
        if (operatorType == 2) {
            return AgreementUrls.UNICOM_DISCLAIMER_URL;
        } else if (operatorType == 3) {
            return AgreementUrls.TELECOM_AGREEMENT_URL;
        }
        return "未知";
    }


    public int getNetworkType(Context context) {
        return SubSDK.getNetworkType(context);
    }


    /**
     * 获取手机号
     */
    public void fetchPhoneNumber(Context context) {
        // The phone number result is only written to the debug log; nothing is returned or passed
        // to the caller.
        SubSDK.getPhoneNumber(context, new SubCallback() {
            @Override
            public void onResult(boolean result, String description) {
                Logger.d(getTag(), result + "，" + description);
            }
        });
    }


    public static String getTag() {
        return TAG;
    }

    /**
     * 关闭认证页面
     */
    public void quit(Context context) {
        // Asks the SDK to close its authorization page for the given context.
        SubSDK.quitActivity(context);
    }
}
