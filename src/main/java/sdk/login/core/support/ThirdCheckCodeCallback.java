package sdk.login.core.support;

import com.cmcc.allnetlogin.client.AnlCallback;

import sdk.login.core.operator.ThirdOperatorPlatform;

/**
 * Passes China Telecom's answer to a number-verification pre-fetch on to the caller.
 */
public class ThirdCheckCodeCallback implements ThirdOperatorPlatform.Listener {

    private final AnlCallback callback;

    public ThirdCheckCodeCallback(AnlCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, String msg) {
        ThirdOperatorPlatform.deliver(callback, success, msg);
    }
}
