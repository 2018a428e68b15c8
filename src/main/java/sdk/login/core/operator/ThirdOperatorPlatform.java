package sdk.login.core.operator;

import android.content.Context;

import com.cmcc.allnetlogin.client.AnlCallback;
import com.cmcc.allnetlogin.utils.CallbackUtil;

import sdk.login.core.support.ThirdAccessCodeCallback;
import sdk.login.core.support.ThirdCheckCodeCallback;
import sdk.login.core.support.ThirdTokenCallback;

/**
 * One-key login for China Telecom SIMs. China Telecom's login SDK is not part of this app, so
 * every request answers that the service is unavailable and the user signs in another way.
 */
public class ThirdOperatorPlatform {

    /** Answer of a China Telecom request: success flag and message. */
    public interface Listener {
        void onResult(boolean success, String msg);
    }

    public static final String MSG_UNAVAILABLE = "电信一键登录暂不可用，请使用其他方式登录";

    private static final ThirdOperatorPlatform INSTANCE = new ThirdOperatorPlatform();

    public static ThirdOperatorPlatform getInstance() {
        return INSTANCE;
    }

    public void getCheckCode(Context context, ThirdCheckCodeCallback callback) {
        callback.onResult(false, MSG_UNAVAILABLE);
    }

    public void getLoginAccessCode(Context context, ThirdAccessCodeCallback callback) {
        callback.onResult(false, MSG_UNAVAILABLE);
    }

    public void getLoginToken(Context context, ThirdTokenCallback callback) {
        callback.onResult(false, MSG_UNAVAILABLE);
    }

    public static void deliver(AnlCallback callback, boolean success, String msg) {
        CallbackUtil.doCallback(callback, success, msg);
    }
}
