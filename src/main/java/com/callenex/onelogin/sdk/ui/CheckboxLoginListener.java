/*
 * Callback run with the context and a LoginToken when login is clicked.
 */
package com.callenex.onelogin.sdk.ui;

import android.content.Context;

public interface CheckboxLoginListener {
    void onLoginClick(Context mContext, LoginToken loginToken);

}
