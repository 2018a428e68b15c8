/*
 * Accepts every URL in the test environment; otherwise the decision is left to
 * DomainUtils.isAllowedDomain.
 */
package o.e0.l.webview.whitelist;

import app.config2.DomainUtils;
import app.config2.EnvConfig;
import app.webview.intercept.UrlFilter;

public class UrlAllowFilter implements UrlFilter {
    @Override
    public boolean matchesScheme(String url) {
        return EnvConfig.isTestEnv || DomainUtils.isAllowedDomain(url);
    }
}
