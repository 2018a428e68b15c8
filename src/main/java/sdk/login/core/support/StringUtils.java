package sdk.login.core.support;

import com.cmcc.allnetlogin.client.AnlCallback;
import com.unicom.xiaowo.account.shield.ResultListener;

import sdk.login.core.operator.SecondOperatorPlatform;

/**
 * Passes China Unicom's answer to a login (token) on to the caller.
 */
public class StringUtils implements ResultListener {

    private final AnlCallback callback;

    public StringUtils(AnlCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(String result) {
        SecondOperatorPlatform.deliver(callback, result);
    }
}
