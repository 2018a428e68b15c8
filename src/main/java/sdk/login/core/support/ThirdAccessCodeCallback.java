package sdk.login.core.support;

import com.cmcc.allnetlogin.client.AnlCallback;

import sdk.login.core.operator.ThirdOperatorPlatform;

/**
 * Passes China Telecom's answer to a login pre-fetch on to the caller.
 */
public class ThirdAccessCodeCallback implements ThirdOperatorPlatform.Listener {

    private final AnlCallback callback;

    public ThirdAccessCodeCallback(AnlCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, String msg) {
        ThirdOperatorPlatform.deliver(callback, success, msg);
    }
}
