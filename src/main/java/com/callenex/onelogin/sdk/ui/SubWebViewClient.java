/*
 * Routes navigation inside the agreement WebView. http and https URLs reload in the same view. Any
 * other URL becomes an ACTION_VIEW intent on the held activity. Load errors are only logged.
 */
package com.callenex.onelogin.sdk.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callenex.onelogin.sdk.utils.Logger;

/**
 * WebViewClient of AgreeMentActivity: http and https links of the agreement open in the same
 * WebView; any other scheme (tel:, mailto:, ...) is handed to the system.
 */
public class SubWebViewClient extends WebViewClient {

    public final Activity activity;

    public SubWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false for a null url leaves that navigation to the WebView itself.
        if (url == null) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            view.loadUrl(url);
            // Returns true because loadUrl has already started the load, so the WebView must not
            // handle it again.
            return true;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Logger.d("SubWebViewClient", "no app for " + url);
        }
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Logger.d("SubWebViewClient", "load error " + errorCode + " " + description);
    }
}
