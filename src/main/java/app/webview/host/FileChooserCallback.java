/*
 * Declares the file-chooser hooks a chrome client can forward to: two single-Uri variants, the
 * Uri[] variant with FileChooserParams, and onActivityResult to deliver the picked result.
 */
package app.webview.host;

import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public interface FileChooserCallback {
    public abstract void openFileChooser(ValueCallback valueCallback, String acceptType);

    public abstract void openFileChooserWithCapture(ValueCallback<Uri> valueCallback, String acceptType, String capture);

    void showFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
