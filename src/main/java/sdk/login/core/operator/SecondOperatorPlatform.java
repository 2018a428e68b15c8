package sdk.login.core.operator;

import android.content.Context;

import com.cmcc.allnetlogin.client.AnlCallback;
import com.cmcc.allnetlogin.utils.CallbackUtil;
import com.unicom.xiaowo.account.shield.UniAccountHelper;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.login.core.support.SdkConfig;
import sdk.login.core.support.SecondAccessCodeCallback;
import sdk.login.core.support.SecondCheckCodeCallback;
import sdk.login.core.support.StringUtils;

/**
 * One-key login through China Unicom's SDK ({@link UniAccountHelper}). The access code of the
 * last pre-fetch is kept for the login that follows it.
 */
public class SecondOperatorPlatform {

    private static final SecondOperatorPlatform INSTANCE = new SecondOperatorPlatform();

    private volatile String accessCode;

    public static SecondOperatorPlatform getInstance() {
        return INSTANCE;
    }

    private int timeoutSeconds() {
        return Math.max(1, SdkConfig.getInstance().timeout / 1000);
    }

    /** Pre-fetch for number verification. */
    public void getCheckCode(Context context, SecondCheckCodeCallback callback) {
        SdkConfig.OperatorKeys keys = SdkConfig.getInstance().verify;
        UniAccountHelper helper = UniAccountHelper.getInstance();
        helper.init(context, keys.cuAppId, keys.cuAppKey);
        helper.preGetToken(timeoutSeconds(), callback);
    }

    /** Pre-fetch for login: answers with the masked phone number; keeps the access code. */
    public void getLoginAccessCode(Context context, final SecondAccessCodeCallback callback) {
        SdkConfig.OperatorKeys keys = SdkConfig.getInstance().login;
        UniAccountHelper helper = UniAccountHelper.getInstance();
        helper.init(context, keys.cuAppId, keys.cuAppKey);
        helper.preGetToken(timeoutSeconds(), result -> {
            JSONObject data = resultData(result);
            if (data != null) {
                accessCode = data.optString("accessCode", null);
            }
            callback.onResult(result);
        });
    }

    /** Login with the access code of the last pre-fetch. */
    public void getLoginToken(Context context, StringUtils callback) {
        SdkConfig.OperatorKeys keys = SdkConfig.getInstance().login;
        UniAccountHelper helper = UniAccountHelper.getInstance();
        helper.init(context, keys.cuAppId, keys.cuAppKey);
        helper.requestToken(timeoutSeconds(), accessCode, callback);
    }

    /** The "resultData" object of a successful answer, else null. */
    static JSONObject resultData(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (!"0".equals(json.optString("resultCode"))) {
                return null;
            }
            return new JSONObject(json.optString("resultData", "{}"));
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Passes the SDK's answer on: success as {"operator": "CU", "phone", "token", "result"},
     * anything else as a failure with the SDK's message.
     */
    public static void deliver(AnlCallback callback, String result) {
        JSONObject data = resultData(result);
        if (data == null) {
            String msg = "联通一键登录失败";
            try {
                msg = new JSONObject(result).optString("resultMsg", msg);
            } catch (JSONException | NullPointerException ignored) {
            }
            CallbackUtil.doCallback(callback, false, msg);
            return;
        }
        JSONObject out = new JSONObject();
        try {
            out.put("operator", "CU");
            out.put("phone", data.optString("mobile", ""));
            String token = data.optString("access_token", data.optString("accessCode", ""));
            out.put("token", token);
            out.put("result", data);
        } catch (JSONException ignored) {
        }
        CallbackUtil.doCallback(callback, true, out.toString());
    }
}
