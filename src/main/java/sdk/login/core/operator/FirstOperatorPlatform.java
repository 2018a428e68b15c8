package sdk.login.core.operator;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cmcc.allnetlogin.client.AnlCallback;
import com.cmcc.allnetlogin.utils.CallbackUtil;
import com.cmic.sso.sdk.auth.AuthnHelper;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.login.core.support.FirstAccessCodeCallback;
import sdk.login.core.support.FirstCheckCodeCallback;
import sdk.login.core.support.SdkConfig;
import sdk.login.core.support.ToastHelper;

/**
 * One-key login through China Mobile's SDK ({@link AuthnHelper}); also tells which operator the
 * SIM belongs to.
 */
public class FirstOperatorPlatform {

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_CM = 1;
    public static final int TYPE_CU = 2;
    public static final int TYPE_CT = 3;

    private static final FirstOperatorPlatform INSTANCE = new FirstOperatorPlatform();

    public static FirstOperatorPlatform getInstance() {
        return INSTANCE;
    }

    /**
     * Operator of the SIM from its MCC+MNC: 1 China Mobile, 2 China Unicom, 3 China Telecom,
     * 0 none or other.
     */
    public static int getOperatorType(Context context) {
        if (context == null) {
            return TYPE_UNKNOWN;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        if (TextUtils.isEmpty(op)) {
            return TYPE_UNKNOWN;
        }
        switch (op) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return TYPE_CM;
            case "46001":
            case "46006":
            case "46009":
                return TYPE_CU;
            case "46003":
            case "46005":
            case "46011":
                return TYPE_CT;
            default:
                return TYPE_UNKNOWN;
        }
    }

    /** Pre-fetch for number verification. */
    public void getCheckCode(Context context, FirstCheckCodeCallback callback) {
        SdkConfig.OperatorKeys keys = SdkConfig.getInstance().verify;
        helper(context).getPhoneInfo(keys.cmAppId, keys.cmAppKey, callback);
    }

    /** Pre-fetch for login: answers with the masked phone number. */
    public void getLoginAccessCode(Context context, FirstAccessCodeCallback callback) {
        SdkConfig.OperatorKeys keys = SdkConfig.getInstance().login;
        helper(context).getPhoneInfo(keys.cmAppId, keys.cmAppKey, callback);
    }

    /** Login: answers with the token the app's server exchanges for the phone number. */
    public void getLoginToken(Context context, ToastHelper callback) {
        SdkConfig.OperatorKeys keys = SdkConfig.getInstance().login;
        helper(context).loginAuth(keys.cmAppId, keys.cmAppKey, callback);
    }

    private static AuthnHelper helper(Context context) {
        AuthnHelper helper = AuthnHelper.getInstance(context);
        helper.setOverTime(SdkConfig.getInstance().timeout);
        return helper;
    }

    /**
     * Passes the SDK's answer on: success (code 103000) as {"operator": "CM", "phone", "token",
     * "result"}, anything else as a failure with the SDK's description.
     */
    public static void deliver(AnlCallback callback, JSONObject result) {
        if (result == null || result.optInt("resultCode", -1) != AuthnHelper.CODE_SUCCESS) {
            CallbackUtil.doCallback(callback, false,
                    result == null ? "移动一键登录失败" : result.optString("desc", "移动一键登录失败"));
            return;
        }
        JSONObject out = new JSONObject();
        try {
            out.put("operator", "CM");
            out.put("phone", result.optString("securityphone", ""));
            if (result.has("token")) {
                out.put("token", result.optString("token"));
            }
            out.put("result", result);
        } catch (JSONException ignored) {
        }
        CallbackUtil.doCallback(callback, true, out.toString());
    }
}
