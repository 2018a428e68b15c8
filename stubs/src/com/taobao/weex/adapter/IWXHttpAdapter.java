// Stand-in for the Weex SDK (com.taobao.android:weex_sdk, not served; its JS engine is native). Same API for
// the members this app calls. There is no JS engine here: rendering a bundle reports an exception to the
// render listener, so the app shows its error page.
package com.taobao.weex.adapter;

import com.taobao.weex.common.WXResponse;

import java.util.List;
import java.util.Map;

public interface IWXHttpAdapter {

    interface OnHttpListener {
        void onHttpStart();

        void onHeadersReceived(int statusCode, Map<String, List<String>> headers);

        void onHttpUploadProgress(int uploadProgress);

        void onHttpResponseProgress(int loadedLength);

        void onHttpFinish(WXResponse response);
    }
}
