/*
 * Logs the AnlSDK message, then forwards it unchanged to the SubCallback with the same success
 * flag. If logging or forwarding throws, the exception is printed and a further callback reports
 * failure with a fixed message.
 */
package app.platform;

import com.cmcc.allnetlogin.client.AnlCallback;
import com.callenex.onelogin.sdk.client.SubCallback;
import com.callenex.onelogin.sdk.utils.CallbackUtil;
import com.callenex.onelogin.sdk.utils.Logger;

public class ConfigCallback implements AnlCallback {

    public SubCallback callback;

    public ConfigCallback(SubCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, String msg) {
        try {
            Logger.d("Config_Response:", msg);
            if (success) {
                CallbackUtil.doCallback(callback, true, msg);
            } else {
                CallbackUtil.doCallback(callback, false, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CallbackUtil.doCallback(callback, false, "exception happened");

        }
    }
}
