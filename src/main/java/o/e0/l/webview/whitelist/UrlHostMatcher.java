package o.e0.l.webview.whitelist;

import app.webview.intercept.UrlInterceptor;

import com.tencent.smtt.sdk.WebView;

public class UrlHostMatcher implements UrlInterceptor {
    public String[] trustedHosts = {"xiaomi.com", "mi.com", "huawei.com", "vivo.com"};
    @Override
    public boolean shouldOverrideUrl(WebView webView, String url) {
        for (int i = 0; i < trustedHosts.length; i++) {
            if (url.contains(trustedHosts[i])) {
                return true;
            }
        }
        return false;
    }
}
