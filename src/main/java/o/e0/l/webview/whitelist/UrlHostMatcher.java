/*
 * Returns true when the URL's host, lowercased, equals one of the four listed domains or ends in a
 * dot followed by one of them. A null URL, or one with no host, returns false.
 */
package o.e0.l.webview.whitelist;

import app.webview.intercept.UrlInterceptor;

import com.tencent.smtt.sdk.WebView;

import android.net.Uri;

import java.util.Locale;

public class UrlHostMatcher implements UrlInterceptor {
    public String[] trustedHosts = {"xiaomi.com", "mi.com", "huawei.com", "vivo.com"};
    @Override
    public boolean shouldOverrideUrl(WebView webView, String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        for (int i = 0; i < trustedHosts.length; i++) {
            // The leading dot keeps lookalike hosts out: for a listed a.com, shop.a.com matches
            // but shopa.com does not.
            if (host.equals(trustedHosts[i]) || host.endsWith("." + trustedHosts[i])) {
                return true;
            }
        }
        return false;
    }
}
