/*
 * Tracks a custom view shown over the page; the back key asks isCustomViewShowing before
 * dismissing it.
 */
package app.webview.host.ui;

import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

public interface CustomViewHost {
    boolean isCustomViewShowing();

    View getCustomView();

    void onHideCustomView();

    void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback);
}
