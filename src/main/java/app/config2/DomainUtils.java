package app.config2;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Collection;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The domains the app's own HTTP client (with its signing headers and token) may be used for.
 * The list comes from the "app-domain" config; the API host is always allowed.
 */
public class DomainUtils {

    private static final Set<String> domains = new CopyOnWriteArraySet<>();

    public static void addDomains(Collection<String> list) {
        if (list == null) {
            return;
        }
        for (String domain : list) {
            if (!TextUtils.isEmpty(domain)) {
                domains.add(domain.trim().toLowerCase(Locale.ROOT));
            }
        }
    }

    /** True when the URL's host is a configured domain or a subdomain of one. */
    public static boolean isAllowedDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        if (!TextUtils.isEmpty(EnvConfig.apiHost)) {
            String apiHost = Uri.parse(EnvConfig.apiHost).getHost();
            if (host.equals(apiHost)) {
                return true;
            }
        }
        for (String domain : domains) {
            String d = domain.startsWith(".") ? domain.substring(1) : domain;
            if (host.equals(d) || host.endsWith("." + d)) {
                return true;
            }
        }
        return false;
    }
}
