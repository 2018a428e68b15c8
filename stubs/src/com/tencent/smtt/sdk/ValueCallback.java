// Stand-in for Tencent X5 (TBS) web view SDK (com.tencent.tbs:tbssdk), whose engine is native; here X5 runs on
// Android's own android.webkit WebView. Same API as the X5 type for the members this app calls.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
    @Override
    void onReceiveValue(T value);
}
