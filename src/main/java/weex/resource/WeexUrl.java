/*
 * Parses a URL string and classifies it as a Weex page link. isInvalid rejects any URL whose
 * scheme lacks a Weex protocol or whose host is not an allowed domain, while isWeexUrl is looser
 * and accepts a template key, a Weex protocol, or bundleType anywhere in the text. Query
 * parameters are parsed once, at construction, for the template and devtool lookups.
 */
package weex.resource;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 使用示范：
 * <pre>
 * (new WeexUrl(url)).isWeexUrl()
 * </pre>
 */
public class WeexUrl {
    /**
     * url协议中需包含的weex scheme
     */
    public static final String[] WEEX_PROTOCOLS = new String[]{"wsweex", "wsweexs"};
    /**
     * 允许host包含的域名
     */
    public static final String[] ALLOWED_HOSTS = new String[]{"acmecloud.example", "acmepay.example"};
    public static final String TPL_KEY = "_wx_tpl";
    public static final String DEVTOOL_KEY = "_wx_devtool";
    public static final String BUNDLE_TYPE_KEY = "bundleType";
    public URL url;
    public Map<String, String> queryParams;

    /**
     * When the string is malformed, url and queryParams stay null, and the URL is reported as invalid.
     */
    public WeexUrl(String url) {
        try {
            this.url = new URL(url);
            this.queryParams = parseQuery(this.url);
        } catch (MalformedURLException e) {
        }
    }

    public WeexUrl(URL url) {
        this.url = url;
        this.queryParams = parseQuery(this.url);
    }

    /**
     * 检查host是否包含已允许的域名
     */
    private boolean isAllowedHost() {
        boolean isAllowedHost = false;
        for (String allowedHost : ALLOWED_HOSTS) {
            String lowerCasedHost = url.getHost().toLowerCase();
            // A host matches an entry exactly or as a subdomain: for entry x.example,
            // cdn.x.example passes but ax.example does not, because the dot is required.
            if (lowerCasedHost.equals(allowedHost) || lowerCasedHost.endsWith("." + allowedHost)) {
                isAllowedHost = true;
                break;
            }
        }
        return isAllowedHost;
    }

    /**
     * 检查url协议是否包含weex scheme
     */
    private boolean isWeexProtocol() {
        boolean isWeexProtocol = false;
        for (String protocol : WEEX_PROTOCOLS) {
            String lowerCasedProtocol = url.getProtocol().toLowerCase();
            // This is a substring test, so a scheme of wsweexs already matches the first entry.
            if (lowerCasedProtocol.contains(protocol)) {
                isWeexProtocol = true;
                break;
            }
        }
        return isWeexProtocol;
    }

    /**
     * 解析参数
     */
    private Map<String, String> parseQuery(URL url) {
        Map<String, String> paramsMap = new LinkedHashMap<>();
        if(url.getQuery() != null) {
            String[] split = url.getQuery().split("&");
            for (String pair : split) {
                // Only pairs that split into exactly two parts are kept: "a=1" stays, while "a",
                // "a=" and "a=1=2" are dropped. Values are not URL-decoded, and a repeated key
                // keeps its last value.
                String[] keyToValue = pair.split("=");
                if (keyToValue.length == 2) {
                    String key = keyToValue[0].trim();
                    String value = keyToValue[1].trim();
                    paramsMap.put(key, value);
                }
            }
        }
        return paramsMap;
    }

    /**
     * 检查url
     */
    public boolean isInvalid() {
        // A malformed string leaves url null, which short-circuits to invalid before the helpers
        // read it.
        return url == null || !isWeexProtocol() || !isAllowedHost();
    }

    /**
     * 获取_wx_devtool参数
     */
    public String getDevtoolValue() {
        String result = "";

        // isDevtool finds the key anywhere in the text, so the result is null when the key appears
        // without a key=value pair.
        if (isDevtool()) {
            result = queryParams.get(DEVTOOL_KEY);
        }

        return result;
    }

    public String getHost() {
        return url == null ? null : url.getHost();
    }

    public int getPort() {
        return url.getPort();
    }

    /**
     * 获取_wx_tpl参数
     */
    public String getTplValue() {
        return queryParams == null ? null : queryParams.get(TPL_KEY);
    }

    /**
     * 检查url是否包含weex参数
     */
    public boolean isWeexUrl() {
        // This is a text search over the whole URL, so bundleType or _wx_tpl appearing in the path
        // also counts.
        return url != null && (url.toString().contains(TPL_KEY) || isWeexProtocol() || url.toString().contains(BUNDLE_TYPE_KEY));
    }

    /**
     * 检查url是否包含devtool参数
     */
    public boolean isDevtool() {
        return url != null && url.toString().contains(DEVTOOL_KEY);
    }
}
