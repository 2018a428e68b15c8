// Stand-in for the Weex SDK (com.taobao.android:weex_sdk, not served; its JS engine is native). Same API for
// the members this app calls. There is no JS engine here: rendering a bundle reports an exception to the
// render listener, so the app shows its error page.
package com.taobao.weex.bridge;

public interface JSCallback {
    /** Answers the JS call once. */
    void invoke(Object data);

    /** Answers and keeps the callback for more answers. */
    void invokeAndKeepAlive(Object data);
}
