/*
 * Turns the result of the AnlSDK access-code request into a SubCallback call and records on
 * LoginPageManager whether an access code is ready. On success it reads the "phone" field from the
 * JSON message, stores it and forwards the raw message. On failure or any parse error it clears
 * the ready flag and reports failure.
 */
package app.platform;

import com.cmcc.allnetlogin.client.AnlCallback;
import com.callenex.onelogin.sdk.client.SubCallback;
import com.callenex.onelogin.sdk.utils.CallbackUtil;
import com.callenex.onelogin.sdk.utils.Logger;

import org.json.JSONObject;

public class AccessCodeCallback implements AnlCallback {


    public SubCallback callback;
    public LoginPageManager pageManager;

    public AccessCodeCallback(SubCallback callback, LoginPageManager pageManager) {
        this.callback = callback;
        this.pageManager = pageManager;
    }

    @Override
    public void onResult(boolean success, String msg) {

        try {
            if (success) {
                // openLoginPage checks this flag. If the "phone" key is missing, getString throws
                // and the catch sets the flag back to false.
                pageManager.accessCodeReady = true;
                JSONObject object = new JSONObject(msg);
                String phone = object.getString("phone");
                pageManager.setPhone(phone);
                CallbackUtil.doCallback(callback, true, msg);
            } else {
                pageManager.accessCodeReady = false;
                CallbackUtil.doCallback(callback, false, msg);

            }


        } catch (Exception e) {
            e.printStackTrace();
            pageManager.accessCodeReady = false;
            Logger.force("accesscode_callback", "error :" + e.getMessage());
            CallbackUtil.doCallback(callback, false, "exception happened");

        }
    }


}
