/*
 * Builds a newline-separated string to sign in buildStringToSign, then MACs its UTF-8 bytes. The
 * string holds the upper-cased method, four fixed header slots, the signed headers from
 * buildHeaders, and the path with parameters from buildResource. buildHeaders writes into the
 * caller's headers map, so that map must be mutable.
 */
package app.http3.security.sign;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * API gateway request signature (X-Ca-Signature): HmacSHA256 with the app secret over
 * method, Accept, Content-MD5, Content-Type, Date, the signed X-Ca-* headers and the path with
 * its sorted query and form parameters; Base64 encoded.
 * The names of the signed headers are put into {@code headers} as "X-Ca-Signature-Headers".
 */
public class SignatureUtil {

    private static final String LF = "\n";
    private static final String CA_PREFIX = "X-Ca-";
    private static final String SIGNATURE = "X-Ca-Signature";
    private static final String SIGNATURE_HEADERS = "X-Ca-Signature-Headers";

    public static String sign(String secret, String method, String path, Map<String, String> headers,
                              Map<String, String> queries, Map<String, String> bodies, List<String> signHeaderPrefixList) {
        try {
            // Any failure is rethrown as IllegalStateException, including a null secret or method
            // and an immutable headers map.
            Mac hmacSha256 = Mac.getInstance("HmacSHA256");
            hmacSha256.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String stringToSign = buildStringToSign(method, path, headers, queries, bodies, signHeaderPrefixList);
            return Base64.encodeToString(hmacSha256.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String buildStringToSign(String method, String path, Map<String, String> headers,
                                            Map<String, String> queries, Map<String, String> bodies, List<String> prefixes) {
        StringBuilder sb = new StringBuilder();
        sb.append(method.toUpperCase()).append(LF);
        // Each slot ends with LF even when its header is absent, so the slots keep their
        // positions. For example, GET with only Accept "application/json" gives
        // "GET\napplication/json\n\n\n\n".
        if (headers != null) {
            appendValue(sb, headers.get("Accept"));
            appendValue(sb, headers.get("Content-MD5"));
            appendValue(sb, headers.get("Content-Type"));
            appendValue(sb, headers.get("Date"));
        } else {
            sb.append(LF).append(LF).append(LF).append(LF);
        }
        sb.append(buildHeaders(headers, prefixes));
        sb.append(buildResource(path, queries, bodies));
        return sb.toString();
    }

    private static void appendValue(StringBuilder sb, String value) {
        if (value != null) {
            sb.append(value);
        }
        sb.append(LF);
    }

    private static String buildHeaders(Map<String, String> headers, List<String> prefixes) {
        StringBuilder sb = new StringBuilder();
        if (headers == null) {
            return "";
        }
        Map<String, String> sorted = new TreeMap<>(headers);
        StringBuilder names = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            String key = entry.getKey();
            if (!isSignedHeader(key, prefixes)) {
                continue;
            }
            // Each signed header becomes "name:value\n", and a null value is signed as empty.
            sb.append(key).append(':').append(entry.getValue() == null ? "" : entry.getValue()).append(LF);
            if (names.length() > 0) {
                names.append(',');
            }
            names.append(key);
        }
        // Names are joined by commas in the same sorted order, for example
        // "X-Ca-Key,X-Ca-Timestamp". If no header is signed, the value is an empty string.
        headers.put(SIGNATURE_HEADERS, names.toString());
        return sb.toString();
    }

    private static boolean isSignedHeader(String key, List<String> prefixes) {
        // The signature and its header list are excluded so the signature never covers itself, and
        // signing again ignores the list left from an earlier call.
        if (TextUtils.isEmpty(key) || SIGNATURE.equals(key) || SIGNATURE_HEADERS.equals(key)) {
            return false;
        }
        if (key.startsWith(CA_PREFIX)) {
            return true;
        }
        // Caller prefixes are matched case-sensitively against the exact header name.
        if (prefixes != null) {
            for (String prefix : prefixes) {
                if (key.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String buildResource(String path, Map<String, String> queries, Map<String, String> bodies) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(path)) {
            sb.append(path);
        }
        // Queries and bodies merge into one sorted map, so a body parameter replaces a query
        // parameter with the same name.
        Map<String, String> params = new TreeMap<>();
        if (queries != null) {
            params.putAll(queries);
        }
        if (bodies != null) {
            params.putAll(bodies);
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Empty keys are skipped. An empty value leaves the bare key without "=", so {a=1,
            // b=""} gives "a=1&b". Values are used as given, with no URL encoding.
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(entry.getKey());
            if (!TextUtils.isEmpty(entry.getValue())) {
                query.append('=').append(entry.getValue());
            }
        }
        // "?" is added only when at least one parameter remains, so a bare path such as "/v1/x" is
        // signed unchanged.
        if (query.length() > 0) {
            sb.append('?').append(query);
        }
        return sb.toString();
    }
}
