// Stand-in for the China Unicom one-click login SDK (com.unicom.xiaowo.account.shield, not served). A sign-in
// SDK: no operator is reached. The access code/token come from a setting (UniAccountHelper.setToken, for tests);
// without one every request fails.
package com.unicom.xiaowo.account.shield;

public interface ResultListener {
    /** The result as JSON text: {"resultCode": "0" on success, "resultMsg", "resultData": JSON text}. */
    void onResult(String result);
}
