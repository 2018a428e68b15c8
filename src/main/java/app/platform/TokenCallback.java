/*
 * Handles the AnlSDK login-token result requested by LoginPageManager. On success, the "token"
 * field is stored as the access code on the instance from LoginPageManager.getInstance(), not on
 * the pageManager field, and the raw message is forwarded. On failure, or when "token" is missing
 * or the JSON is malformed, the caller gets a failure.
 */
package app.platform;

import com.cmcc.allnetlogin.client.AnlCallback;
import com.callenex.onelogin.sdk.client.SubCallback;
import com.callenex.onelogin.sdk.utils.CallbackUtil;

import org.json.JSONObject;

public class TokenCallback implements AnlCallback {

    public LoginPageManager pageManager;
    public SubCallback callback;
    public TokenCallback(LoginPageManager pageManager, SubCallback callback) {
        this.pageManager = pageManager;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, String msg) {
        try {
            if (success) {
                JSONObject object = new JSONObject(msg);
                LoginPageManager.getInstance().setAccessCode(object.getString("token"));
                CallbackUtil.doCallback(callback,true,msg);
            } else {
                CallbackUtil.doCallback(callback,false,msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CallbackUtil.doCallback(callback,false,"exception happened");

        }
    }

}
