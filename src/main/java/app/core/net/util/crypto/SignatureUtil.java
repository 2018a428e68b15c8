/*
 * Computes the request signature as an HmacSHA256 over a canonical text, keyed by the UTF-8 bytes
 * of the secret, and returns it as Base64. sign gets that text from buildStringToSign.
 * buildStringToSign writes the uppercased method, four fixed header lines, the signed header lines
 * from buildHeaders, and finally the resource from buildResource. buildHeaders also changes the
 * caller's headers map: it removes X-Ca-Signature-Headers and then writes it back with the names
 * it signed. Callers must therefore pass a mutable map and send its headers after signing.
 */
package app.core.net.util.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a request in the API gateway's scheme (X-Ca-* headers): HmacSHA256 with the app secret
 * over
 * <pre>
 * METHOD \n Accept \n Content-MD5 \n Content-Type \n Date \n
 * name:value \n ... (the X-Ca-* headers and those of signHeaderPrefixList, sorted by name)
 * path?k1=v1&amp;k2=v2 (query and form parameters together, sorted by name)
 * </pre>
 * The names of the signed headers go back in headers as X-Ca-Signature-Headers, so the caller
 * sends them along with the signature.
 */
public final class SignatureUtil {

    /**
     * isHeaderToSign excludes these two names even though both start with HEADER_PREFIX.
     */
    public static final String HEADER_SIGNATURE = "X-Ca-Signature";
    public static final String HEADER_SIGNATURE_HEADERS = "X-Ca-Signature-Headers";
    public static final String HEADER_PREFIX = "X-Ca-";
    public static final String LF = "\n";

    private SignatureUtil() {
    }

    /**
     * secret must not be null because its bytes form the key. A GeneralSecurityException is
     * rethrown as IllegalStateException, so callers see only unchecked failures.
     */
    public static String sign(String secret, String method, String path, Map<String, String> headers,
                              Map<String, String> querys, Map<String, String> bodys,
                              List<String> signHeaderPrefixList) {
        try {
            Mac hmacSha256 = Mac.getInstance("HmacSHA256");
            byte[] keyBytes = secret.getBytes(StandardCharsets.UTF_8);
            hmacSha256.init(new SecretKeySpec(keyBytes, 0, keyBytes.length, "HmacSHA256"));
            String stringToSign = buildStringToSign(method, path, headers, querys, bodys, signHeaderPrefixList);
            byte[] result = hmacSha256.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the signature on one line with no line breaks, as a header value
            // needs.
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String buildStringToSign(String method, String path, Map<String, String> headers,
                                           Map<String, String> querys, Map<String, String> bodys,
                                           List<String> signHeaderPrefixList) {
        StringBuilder sb = new StringBuilder();
        // method must not be null; uppercasing it makes "get" and "GET" sign alike.
        sb.append(method.toUpperCase()).append(LF);
        // Each of the four lines always ends in LF, and a missing value leaves the line empty. A
        // null map gives the same four empty lines, so the layout never shifts.
        if (headers != null) {
            appendLine(sb, headers.get("Accept"));
            appendLine(sb, headers.get("Content-MD5"));
            appendLine(sb, headers.get("Content-Type"));
            appendLine(sb, headers.get("Date"));
        } else {
            sb.append(LF).append(LF).append(LF).append(LF);
        }
        // Every signed header line ends in LF, so the resource follows directly. When no header is
        // signed, the resource follows the Date line.
        sb.append(buildHeaders(headers, signHeaderPrefixList));
        sb.append(buildResource(path, querys, bodys));
        return sb.toString();
    }

    private static void appendLine(StringBuilder sb, String value) {
        if (value != null) {
            sb.append(value);
        }
        sb.append(LF);
    }

    /**
     * Example: path "/v1/orders", querys {b=2, a=""} and bodys {c=3} give "/v1/orders?a&b=2&c=3".
     * A key with an empty value appears bare, and keys that are null or empty are skipped.
     */
    private static String buildResource(String path, Map<String, String> querys, Map<String, String> bodys) {
        StringBuilder sb = new StringBuilder();
        if (path != null) {
            sb.append(path);
        }
        Map<String, String> sortMap = new TreeMap<>();
        if (querys != null) {
            for (Map.Entry<String, String> query : querys.entrySet()) {
                if (query.getKey() != null && !query.getKey().isEmpty()) {
                    sortMap.put(query.getKey(), query.getValue());
                }
            }
        }
        // Body entries are put after query entries, so on a shared key the body value wins.
        if (bodys != null) {
            for (Map.Entry<String, String> body : bodys.entrySet()) {
                if (body.getKey() != null && !body.getKey().isEmpty()) {
                    sortMap.put(body.getKey(), body.getValue());
                }
            }
        }
        // No parameters means no '?', so the resource is then just the path, or empty when path is
        // null.
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, String> item : sortMap.entrySet()) {
            if (params.length() > 0) {
                params.append('&');
            }
            params.append(item.getKey());
            if (item.getValue() != null && !item.getValue().isEmpty()) {
                params.append('=').append(item.getValue());
            }
        }
        if (params.length() > 0) {
            sb.append('?').append(params);
        }
        return sb.toString();
    }

    private static String buildHeaders(Map<String, String> headers, List<String> signHeaderPrefixList) {
        StringBuilder sb = new StringBuilder();
        if (headers == null) {
            return sb.toString();
        }
        // The old value is removed before sorting so that a list from an earlier signing is never
        // signed itself. It is written back at the end.
        headers.remove(HEADER_SIGNATURE_HEADERS);
        // TreeMap orders names case-sensitively, so uppercase letters sort before lowercase.
        Map<String, String> sortMap = new TreeMap<>(headers);
        StringBuilder signHeaders = new StringBuilder();
        for (Map.Entry<String, String> header : sortMap.entrySet()) {
            if (isHeaderToSign(header.getKey(), signHeaderPrefixList)) {
                sb.append(header.getKey()).append(':');
                if (header.getValue() != null) {
                    sb.append(header.getValue());
                }
                sb.append(LF);
                if (signHeaders.length() > 0) {
                    signHeaders.append(',');
                }
                signHeaders.append(header.getKey());
            }
        }
        // Example: with X-Ca-Key, X-Ca-Timestamp and Content-Type present and no list, the value
        // is "X-Ca-Key,X-Ca-Timestamp". When nothing matches, the value is an empty string.
        headers.put(HEADER_SIGNATURE_HEADERS, signHeaders.toString());
        return sb.toString();
    }

    private static boolean isHeaderToSign(String headerName, List<String> signHeaderPrefixList) {
        if (headerName == null || headerName.isEmpty()) {
            return false;
        }
        if (headerName.equals(HEADER_SIGNATURE) || headerName.equals(HEADER_SIGNATURE_HEADERS)) {
            return false;
        }
        // The X-Ca- test is case-sensitive, so "x-ca-key" is signed only if signHeaderPrefixList
        // names it.
        if (headerName.startsWith(HEADER_PREFIX)) {
            return true;
        }
        if (signHeaderPrefixList != null) {
            for (String prefix : signHeaderPrefixList) {
                // List entries must match the whole header name, ignoring case.
                if (headerName.equalsIgnoreCase(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }
}
