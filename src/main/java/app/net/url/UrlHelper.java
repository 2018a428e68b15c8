/*
 * Builds URLs as strings and makes small HttpURLConnection probes. The normalize methods split off
 * any existing query and rebuild it with URL-encoded values through buildUrlWithEncodedQuery and
 * joinEncodedQuery. They then add new pairs from JSON or a Map, also encoded, while the append
 * methods add pairs to the URL as given, with raw values. isUrlReachable and getRemoteFileName
 * open live connections and disconnect in finally once one exists. A shared SimpleDateFormat
 * parses HTTP-style dates, and applyRequestHeaders copies a header map onto a connection.
 */
package app.net.url;

import com.brisatix.util.http.UrlUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import app.util2.StringUtils;
import com.brisatix.util.collection.CollectionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlHelper {

    public static final String QUESTION_MARK = "?";
    public static final String AMPERSAND = "&";
    public static final String SLASH = "/";
    public static final String EQUALS = "=";

    /**
     * The pattern is weekday, day, month name, year, time and zone. The English locale keeps day
     * and month names the same whatever the device locale.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);


    /**
     * 解析String类型的json串的query
     */
    public static String normalizeUrlWithJson(String urlString, String params) {
        if (StringUtils.isEmpty(urlString)) return urlString;
        // Existing query pairs are read first so they can be rebuilt with encoded values ahead of
        // the new ones.
        Map<String, String> urlMap = UrlUtil.getUrlParams(urlString);
        String baseUrl = "";
        if (urlString.contains(QUESTION_MARK)) {
            // Everything from the first ? on is dropped from the base; those pairs come back
            // through urlMap.
            baseUrl = urlString.substring(0, urlString.indexOf(QUESTION_MARK));
        } else {
            baseUrl = urlString;
        }
        // The rebuilt base has a ? only when at least one pair was parsed, and that decides the
        // separator below.
        baseUrl = buildUrlWithEncodedQuery(baseUrl, urlMap);
        StringBuilder stringBuilder = new StringBuilder(baseUrl);
        StringBuilder paramsBuilder = new StringBuilder();
        if (!StringUtils.isEmpty(params)) {
            try {
                // Each JSON value is turned to text with String.valueOf, then encoded. Unparsable
                // JSON is caught here and leaves paramsBuilder empty, so the rebuilt base is
                // returned alone.
                JSONObject jsonObject = new JSONObject(params);
                Iterator itr = jsonObject.keys();
                while (itr.hasNext()) {
                    String key = (String) itr.next();
                    paramsBuilder.append(key)
                            .append(EQUALS)
                            .append(StringUtils.urlEncode(String.valueOf(jsonObject.get(key))));
                    // An & goes only between pairs, never after the last one.
                    if (itr.hasNext()) {
                        paramsBuilder.append(AMPERSAND);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A ? or & separator is added only when at least one pair was produced.
        if (!StringUtils.isEmpty(paramsBuilder.toString())) {
            stringBuilder.append(baseUrl.contains(QUESTION_MARK) ? AMPERSAND : QUESTION_MARK)
                    .append(paramsBuilder.toString());
        }
        return stringBuilder.toString();
    }

    /**
     * 将 Map 类型值的 queryString 拼接到 urlString 中
     */
    public static String normalizeUrlWithMap(String urlString, Map<String, Object> parameter) {
        if (StringUtils.isEmpty(urlString)) return urlString;
        // Same steps as normalizeUrlWithJson, but the new pairs come from a Map, in its iteration
        // order.
        Map<String, String> urlMap = UrlUtil.getUrlParams(urlString);
        String baseUrl = "";
        if (urlString.contains(QUESTION_MARK)) {
            baseUrl = urlString.substring(0, urlString.indexOf(QUESTION_MARK));
        } else {
            baseUrl = urlString;
        }
        baseUrl = buildUrlWithEncodedQuery(baseUrl, urlMap);
        StringBuilder stringBuilder = new StringBuilder(baseUrl);
        StringBuilder paramsBuilder = new StringBuilder();

        if (parameter != null && parameter.size() > 0) {
            Iterator<Map.Entry<String, Object>> itr = parameter.entrySet().iterator();
            try {
                while (itr.hasNext()) {
                    Map.Entry<String, Object> entry = itr.next();
                    paramsBuilder.append(entry.getKey())
                            .append(EQUALS)
                            .append(StringUtils.urlEncode(String.valueOf(entry.getValue())));
                    if (itr.hasNext()) {
                        paramsBuilder.append(AMPERSAND);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!StringUtils.isEmpty(paramsBuilder.toString())) {
            stringBuilder.append(baseUrl.contains(QUESTION_MARK) ? AMPERSAND : QUESTION_MARK)
                    .append(paramsBuilder.toString());
        }
        return stringBuilder.toString();
    }


    /**
     * 将json串解析成query串
     */
    public static String appendJsonQuery(String urlString, String params) {
        if (StringUtils.isEmpty(urlString)) return urlString;
        if (StringUtils.isEmpty(params)) return urlString;
        StringBuilder stringBuilder = new StringBuilder(urlString);
        // No ? in the URL adds ?, a trailing ? adds nothing, and otherwise & is added, so h/p?
        // plus {"a":1} gives h/p?a=1. The separator goes in before parsing, so bad JSON returns
        // the URL with just that separator.
        if (!urlString.contains(QUESTION_MARK)) {
            stringBuilder.append(QUESTION_MARK);
        } else if (!urlString.endsWith(QUESTION_MARK)) {
            stringBuilder.append(AMPERSAND);
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            Iterator itr = jsonObject.keys();
            while (itr.hasNext()) {
                String key = (String) itr.next();
                stringBuilder.append(key)
                        .append(EQUALS)
                        .append(jsonObject.get(key));
                if (itr.hasNext()) {
                    stringBuilder.append(AMPERSAND);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }


    /**
     * 添加请求参数
     */
    public static String appendQueryParam(String urlString, String key, Object value) {
        if (StringUtils.isEmpty(urlString)) return urlString;
        StringBuilder stringBuilder = new StringBuilder(urlString);
        // A URL that already has ? always gets &, even when it ends in ?, so h/p? gives h/p?&k=v.
        // A null value appears as the text null.
        if (!urlString.contains(QUESTION_MARK)) {
            stringBuilder.append(QUESTION_MARK);
        } else {
            stringBuilder.append(AMPERSAND);
        }
        return stringBuilder.append(key)
                .append(EQUALS)
                .append(value)
                .toString();
    }

    /**
     * 将Map参数解析成query串
     */
    public static String appendMapQuery(String urlString, Map<String, Object> parameter) {
        if (StringUtils.isEmpty(urlString)) return urlString;
        StringBuilder stringBuilder = new StringBuilder(urlString);
        // Uses the same separator rule as appendJsonQuery. With a null or empty map, the URL comes
        // back with only that separator, so h/p becomes h/p?.
        if (!urlString.contains(QUESTION_MARK)) {
            stringBuilder.append(QUESTION_MARK);
        } else if (!urlString.endsWith(QUESTION_MARK)) {
            stringBuilder.append(AMPERSAND);
        }
        if (parameter != null && parameter.size() > 0) {
            Iterator<Map.Entry<String, Object>> itr = parameter.entrySet().iterator();
            try {
                while (itr.hasNext()) {
                    Map.Entry<String, Object> entry = itr.next();
                    stringBuilder.append(entry.getKey())
                            .append(EQUALS)
                            .append(entry.getValue());
                    if (itr.hasNext()) {
                        stringBuilder.append(AMPERSAND);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 判断url是否可连通
     */
    public static boolean isUrlReachable(String downloadUrl) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(downloadUrl);

            conn = (HttpURLConnection) url.openConnection();
            // Caching is off so the status comes from the server. Redirects are followed, so a
            // redirect to a live page still counts.
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);

            try {
                conn.connect();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed connect returns false at once; finally still disconnects.
                return false;
            }
            int statusCode = conn.getResponseCode();
            // Any status from 100 to 399 counts as reachable. 4xx, 5xx and exceptions such as a
            // malformed URL give false.
            if (statusCode >= 100 && statusCode < 400) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) conn.disconnect();
        }
        return false;
    }

    /**
     * 获得远端文件名
     */
    public static String getRemoteFileName(String address) {
        String filename = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(address);
            conn = (HttpURLConnection) url
                    .openConnection();
            conn.setRequestMethod("GET");
            conn.connect();
            // Any status other than 200, or any I/O error, leaves filename null.
            if (conn.getResponseCode() == 200) {
                filename = conn.getHeaderField("Content-Disposition");
                if (filename == null || !filename.contains("filename=")) {
                    // 通过截取URL来获得文件名
                    String file = conn.getURL().getFile();
                    // getURL gives the final URL after redirects, and getFile keeps the query, so
                    // /d/f.zip?x=1 yields f.zip?x=1.
                    filename = file.substring(file.lastIndexOf(SLASH) + 1);
                } else {
                    // 通过 Content-Disposition 获得文件名
                    filename = filename.substring(filename.indexOf("filename=") + 9);
                    // 9 is the length of filename=. The rest of the header is decoded as UTF-8 and
                    // stripped of quotes, so filename="a%20b.txt" gives a b.txt.
                    filename = URLDecoder.decode(filename, "UTF-8");
                    filename = filename.replace("\"", "");
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) conn.disconnect();
        }
        return filename;
    }

    /**
     * 构建urlString和query，不进行urlencode
     */
    public static String buildUrlWithQuery(String urlString, Map<String, String> queryMap) {
        // A null or empty urlString becomes an empty base. No existing ? is checked, so callers
        // pass a URL without a query, as the normalize methods do.
        StringBuilder stringBuilder = new StringBuilder(StringUtils.isEmpty(urlString)?"":urlString);
        String query = joinQueryString(queryMap);
        // The ? is added only when joinQueryString produced pairs.
        if (!StringUtils.isEmpty(query)) {
            stringBuilder.append(QUESTION_MARK)
                    .append(query);
        }
        return stringBuilder.toString();
    }

    /**
     * 构建urlString和query，对参数值进行urlencode
     */
    public static String buildUrlWithEncodedQuery(String urlString, Map<String, String> queryMap) {
        StringBuilder stringBuilder = new StringBuilder(StringUtils.isEmpty(urlString)?"":urlString);
        String query = joinEncodedQuery(queryMap);
        if (!StringUtils.isEmpty(query)) {
            stringBuilder.append(QUESTION_MARK)
                    .append(query);
        }
        return stringBuilder.toString();
    }


    /**
     * 将键值对拼接成query串，map为空时返回null
     */
    public static String joinQueryString(Map<String, String> queryMap) {
        // Returns null, not an empty string, for a null or empty map. Values are appended raw, so
        // a null value shows as null.
        if (queryMap == null || queryMap.size() == 0) return null;
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> itr = queryMap.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<String, String> entry = itr.next();
            stringBuilder.append(entry.getKey())
                    .append(EQUALS)
                    .append(entry.getValue());
            if (itr.hasNext()) {
                stringBuilder.append(AMPERSAND);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 将键值对拼接成值经过urlencode的query串
     */
    public static String joinEncodedQuery(Map<String, String> queryMap) {
        StringBuilder stringBuilder = new StringBuilder();
        // Returns an empty string for a null or empty map, unlike joinQueryString. An exception
        // while encoding ends the loop and keeps the pairs built so far.
        if (queryMap != null && queryMap.size() > 0) {
            Iterator<Map.Entry<String, String>> itr = queryMap.entrySet().iterator();
            try {
                while (itr.hasNext()) {
                    Map.Entry<String, String> entry = itr.next();
                    stringBuilder.append(entry.getKey())
                            .append(EQUALS)
                            .append(StringUtils.urlEncode(entry.getValue()));
                    if (itr.hasNext()) {
                        stringBuilder.append(AMPERSAND);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 将时间字符串转成毫秒时间
     */
    public static long parseDateToMillis(final String dateString) {
        try {
            // Returns -1 on any failure, including null input or text that does not match the
            // pattern.
            return DATE_FORMAT.parse(dateString).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }
    }

    /**
     * 将Map转为请求头数据
     */
    public static void applyRequestHeaders(final Map<String, String> reqHeader, final HttpURLConnection urlConnection) {
        // Does nothing for an empty map or a null connection, and skips entries with empty keys.
        // setRequestProperty has to run before the connection is opened.
        if (CollectionUtils.isEmpty(reqHeader) || urlConnection == null) return;
        for (Map.Entry<String, String> entry : reqHeader.entrySet()) {
            if (!StringUtils.isEmpty(entry.getKey())) {
                urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

}
