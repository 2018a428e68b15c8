// Stand-in for the China Mobile one-click login SDK (com.cmic.sso.sdk, not served). A sign-in SDK: no operator
// is reached. The SIM operator and the token come from settings (AuthnHelper.setOperatorType / setToken, for tests);
// without a token every request fails with the SDK's "no SIM / not supported" result.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(int requestCode, JSONObject result);
}
