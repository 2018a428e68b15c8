// Stand-in for the Weex SDK (com.taobao.android:weex_sdk, not served; its JS engine is native). Same API for
// the members this app calls. There is no JS engine here: rendering a bundle reports an exception to the
// render listener, so the app shows its error page.
package com.taobao.weex.common;

public enum WXErrorCode {
    WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED("-1002", "|网络或者服务器错误"),
    WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR("-1003", "|js bundle content-type 错误"),
    WX_ERR_JS_ENGINE_UNAVAILABLE("-2013", "weex js engine is not available");

    private final String errorCode;
    private final String errorMsg;

    WXErrorCode(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
