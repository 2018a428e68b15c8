package com.callenex.onelogin.sdk.client;

/**
 * Result of a one-click login step: success flag and the message, usually a JSON bean or the raw
 * operator response.
 */
public interface SubCallback {
    void onResult(boolean success, String msg);
}
