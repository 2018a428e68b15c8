package sdk.login.core.support;

import com.cmcc.allnetlogin.client.AnlCallback;
import com.cmic.sso.sdk.auth.TokenListener;

import org.json.JSONObject;

import sdk.login.core.operator.FirstOperatorPlatform;

/**
 * Passes China Mobile's answer to a number-verification pre-fetch on to the caller.
 */
public class FirstCheckCodeCallback implements TokenListener {

    private final AnlCallback callback;

    public FirstCheckCodeCallback(AnlCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onGetTokenComplete(int requestCode, JSONObject result) {
        FirstOperatorPlatform.deliver(callback, result);
    }
}
