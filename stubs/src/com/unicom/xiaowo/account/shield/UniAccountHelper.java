// Stand-in for the China Unicom one-click login SDK (com.unicom.xiaowo.account.shield, not served). A sign-in
// SDK: no operator is reached. The access code/token come from a setting (UniAccountHelper.setToken, for tests);
// without one every request fails.
package com.unicom.xiaowo.account.shield;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class UniAccountHelper {

    private static final UniAccountHelper INSTANCE = new UniAccountHelper();
    private static volatile String token;
    private static volatile String mobile = "";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String appId;

    public static UniAccountHelper getInstance() {
        return INSTANCE;
    }

    /** Setting (tests): the access code / token answered, and the masked number; null token = failure. */
    public static void setToken(String value, String maskedMobile) {
        token = value;
        mobile = maskedMobile == null ? "" : maskedMobile;
    }

    public boolean init(Context context, String appId, String appSecret) {
        this.appId = appId;
        return true;
    }

    /** Pre-fetch: answers {"accessCode", "mobile"} in resultData. */
    public void preGetToken(int timeoutSeconds, ResultListener listener) {
        answer(listener, "accessCode", "mobile");
    }

    /** Login: answers {"access_token", "expires_in"} in resultData. */
    public void requestToken(int timeoutSeconds, String accessCode, ResultListener listener) {
        answer(listener, "access_token", null);
    }

    private void answer(final ResultListener listener, String tokenKey, String mobileKey) {
        JSONObject json = new JSONObject();
        String t = token;
        try {
            if (t != null && appId != null) {
                JSONObject data = new JSONObject();
                data.put(tokenKey, t);
                if (mobileKey != null) {
                    data.put(mobileKey, mobile);
                } else {
                    data.put("expires_in", "600");
                }
                json.put("resultCode", "0");
                json.put("resultMsg", "success");
                json.put("resultData", data.toString());
            } else {
                json.put("resultCode", "1");
                json.put("resultMsg", "one-click login is not available");
                json.put("resultData", "");
            }
        } catch (Exception ignored) {
        }
        final String result = json.toString();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }
}
