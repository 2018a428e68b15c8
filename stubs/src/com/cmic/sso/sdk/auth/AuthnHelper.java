// Stand-in for the China Mobile one-click login SDK (com.cmic.sso.sdk, not served). A sign-in SDK: no operator
// is reached. The SIM operator and the token come from settings (AuthnHelper.setOperatorType / setToken, for tests);
// without a token every request fails with the SDK's "no SIM / not supported" result.
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmic.sso.sdk.AuthThemeConfig;

import org.json.JSONObject;

/** Entry point of the one-click login: network info, pre-fetch (getPhoneInfo) and login (loginAuth). */
public class AuthnHelper {

    /** Success result code of the SDK. */
    public static final int CODE_SUCCESS = 103000;
    /** The SDK's result when no usable SIM / operator is present. */
    public static final int CODE_NOT_SUPPORTED = 200010;

    private static AuthnHelper instance;
    private static volatile int operatorType;
    private static volatile String token;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AuthThemeConfig themeConfig;
    private long overTime = 8000;

    private AuthnHelper() {
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    /** Setting (tests): SIM operator, 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 none (the default). */
    public static void setOperatorType(int type) {
        operatorType = type;
    }

    /** Setting (tests): the token a login returns; null (the default) makes every request fail. */
    public static void setToken(String value) {
        token = value;
    }

    /** {"operatorType": n, "networkType": n}: networkType 0 without an operator, else 1 (data). */
    public JSONObject getNetworkType(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("operatorType", String.valueOf(operatorType));
            json.put("networkType", operatorType == 0 ? "0" : "1");
        } catch (Exception ignored) {
        }
        return json;
    }

    public void setAuthThemeConfig(AuthThemeConfig config) {
        this.themeConfig = config;
    }

    public AuthThemeConfig getAuthThemeConfig() {
        return themeConfig;
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }

    public void getPhoneInfo(String appId, String appKey, TokenListener listener) {
        answer(listener, false);
    }

    public void loginAuth(String appId, String appKey, TokenListener listener) {
        answer(listener, true);
    }

    public void quitAuthActivity() {
    }

    private void answer(final TokenListener listener, final boolean withToken) {
        final JSONObject json = new JSONObject();
        final String t = token;
        try {
            if (t != null && operatorType != 0) {
                json.put("resultCode", CODE_SUCCESS);
                json.put("desc", "success");
                if (withToken) {
                    json.put("token", t);
                    json.put("authType", 0);
                    json.put("authTypeDes", "other");
                    json.put("openId", "");
                }
            } else {
                json.put("resultCode", CODE_NOT_SUPPORTED);
                json.put("desc", "one-click login is not available");
            }
        } catch (Exception ignored) {
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetTokenComplete(json.optInt("resultCode"), json);
            }
        });
    }
}
