package com.cmcc.allnetlogin.client;

/**
 * Result of an all-network login step: success flag and the message (JSON or an error text).
 */
public interface AnlCallback {
    void onResult(boolean success, String msg);
}
