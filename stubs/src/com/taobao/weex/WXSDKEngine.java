// Stand-in for the Weex SDK (com.taobao.android:weex_sdk, not served; its JS engine is native). Same API for
// the members this app calls. There is no JS engine here: rendering a bundle reports an exception to the
// render listener, so the app shows its error page.
package com.taobao.weex;

/** The engine needs no start-up here, so it always reports itself initialized. */
public class WXSDKEngine {

    public static boolean isInitialized() {
        return true;
    }
}
