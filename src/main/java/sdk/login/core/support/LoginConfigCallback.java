/*
 * Stores the fetched operator keys in SdkConfig's login set, which the operator platforms read for
 * login pre-fetch and token requests; the verify set is left untouched.
 */
package sdk.login.core.support;

import android.content.Context;

import com.cmcc.allnetlogin.client.AnlCallback;

/**
 * Stores the fetched operator keys for one-key login.
 */
public class LoginConfigCallback extends ConfigResponseHandler {

    public LoginConfigCallback(Context context, AnlCallback callback) {
        super(context, callback);
    }

    @Override
    protected SdkConfig.OperatorKeys target() {
        return SdkConfig.getInstance().login;
    }
}
