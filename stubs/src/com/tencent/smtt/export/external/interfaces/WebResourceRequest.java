// Stand-in for Tencent X5 (TBS) web view SDK (com.tencent.tbs:tbssdk), whose engine is native; here X5 runs on
// Android's own android.webkit WebView. Same API as the X5 type for the members this app calls.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

import java.util.Map;

public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();

    boolean isRedirect();

    boolean hasGesture();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
