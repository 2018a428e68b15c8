/*
 * Plugs the number-verification key set into ConfigResponseHandler, which does all the handling;
 * this subclass only chooses SdkConfig's verify keys as where results go.
 */
package sdk.login.core.support;

import android.content.Context;

import com.cmcc.allnetlogin.client.AnlCallback;

/**
 * Stores the fetched operator keys for number verification.
 */
public class VerifyConfigCallback extends ConfigResponseHandler {

    public VerifyConfigCallback(Context context, AnlCallback callback) {
        super(context, callback);
    }

    @Override
    protected SdkConfig.OperatorKeys target() {
        return SdkConfig.getInstance().verify;
    }
}
