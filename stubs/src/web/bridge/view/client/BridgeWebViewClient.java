// Stand-in for the JS bridge library's BridgeWebViewClient (JsBridge, com.github.lzyzsd:jsbridge, JitPack only, not served), under the package the yhb web activity imports.
package web.bridge.view.client;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvotix.yhb.jsbridge.BridgeWebView;

/**
 * The web view client the bridge web view is given; pages load in Android's own WebView. It hands
 * the page's bridge messages (yy://message/...) to the web view and loads the page's side of the
 * bridge when a page finishes (see BridgeWebView for the protocol).
 */
public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(BridgeWebView.MESSAGE_URL)) {
            webView.handleMessage(Uri.decode(url.substring(BridgeWebView.MESSAGE_URL.length())));
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.loadUrl(BridgeWebView.BRIDGE_JS);
    }
}
