// Stand-in for the Weex SDK (com.taobao.android:weex_sdk, not served; its JS engine is native). Same API for
// the members this app calls. There is no JS engine here: rendering a bundle reports an exception to the
// render listener, so the app shows its error page.
package com.taobao.weex.common;

import java.util.Map;

/** The answer of a Weex HTTP adapter request. */
public class WXResponse {
    public String statusCode;
    public String data;
    public byte[] originalData;
    public String errorCode;
    public String errorMsg;
    public String toastMsg;
    public Map<String, Object> extendParams;
}
