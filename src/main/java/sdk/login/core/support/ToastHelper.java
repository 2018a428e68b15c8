package sdk.login.core.support;

import com.cmcc.allnetlogin.client.AnlCallback;
import com.cmic.sso.sdk.auth.TokenListener;

import org.json.JSONObject;

import sdk.login.core.operator.FirstOperatorPlatform;

/**
 * Passes China Mobile's answer to a login (token) on to the caller.
 */
public class ToastHelper implements TokenListener {

    private final AnlCallback callback;

    public ToastHelper(AnlCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onGetTokenComplete(int requestCode, JSONObject result) {
        FirstOperatorPlatform.deliver(callback, result);
    }
}
