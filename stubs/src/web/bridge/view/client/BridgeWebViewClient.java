// Stand-in for the JS bridge library's BridgeWebViewClient (JsBridge, com.github.lzyzsd:jsbridge, JitPack only, not served), under the package the yhb web activity imports.
package web.bridge.view.client;

import android.webkit.WebViewClient;

import com.elvotix.yhb.jsbridge.BridgeWebView;

/** The web view client the bridge web view is given; pages load in Android's own WebView. */
public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }
}
