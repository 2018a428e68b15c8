/*
 * Matches an input only when it equals one of eight fixed API names exactly. No URL parsing
 * happens, so any difference in case, whitespace or prefix fails the match. A null input never
 * matches.
 */
package o.e0.l.webview.whitelist;

import app.webview.intercept.UrlMatcher;

public class ApiNameWhitelist implements UrlMatcher {

    public static String[] apiNames = new String[]{
            "wUserGetMerchant",
            "wUserGetUser",
            "wUserGetToken",
            "sUserSetUser",
            "wUserRefreshToken",
            "wUserLogout",
            "sSetMerchantRegToken",
            "sGetMerchantRegToken"
    };

    @Override
    public boolean matchesUrl(String url) {
        for (String apiName : apiNames) {
            if (apiName.equals(url)) {
                return true;
            }
        }
        return false;
    }
}
