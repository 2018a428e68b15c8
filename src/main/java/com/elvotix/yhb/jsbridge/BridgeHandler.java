package com.elvotix.yhb.jsbridge;

/** A native handler a page calls by name through {@link BridgeWebView#registerHandler}. */
public interface BridgeHandler {

    /** data is what the page sent; callBack answers the page (null when the page wants no answer). */
    void handler(String data, CallBackFunction callBack);
}
