/*
 * Treats URLs as plain strings: a regex test recognises absolute addresses, and the query editors
 * split off any '#' fragment, work on the text after '?', then reattach the fragment. Appending
 * encodes the key and value with UTF-8 URL encoding. Parsing and removal decode keys the same way,
 * so encoded and plain spellings of a key match. getQueryParameter reads through getUrlParams and
 * parseQueryParams, and toFileName turns a url into a hashed file name.
 */
package com.brisatix.util.http;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * URL helpers: recognising web addresses, reading, adding and removing query parameters.
 */
public final class UrlUtil {

    private static final Pattern URL_PATTERN = Pattern.compile("^(https?|ftp|file)://[^\\s]+$", Pattern.CASE_INSENSITIVE);

    private UrlUtil() {
    }

    /** Whether the text is an absolute http(s), ftp or file address. */
    public static boolean isUrl(String text) {
        return !TextUtils.isEmpty(text) && URL_PATTERN.matcher(text.trim()).matches();
    }

    public static boolean isValidUrl(String text) {
        return isUrl(text);
    }

    public static boolean isHttpUrl(String text) {
        if (TextUtils.isEmpty(text)) return false;
        String lower = text.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** Adds key=value (encoded) to the query of url, keeping any fragment at the end. */
    public static String appendQueryParameter(String url, String key, String value) {
        if (url == null || TextUtils.isEmpty(key)) return url;
        String fragment = "";
        int hash = url.indexOf('#');
        // The fragment is cut off first so the new pair lands in the query: a?x=1#top becomes
        // a?x=1&k=v#top.
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        StringBuilder sb = new StringBuilder(url);
        // No separator is added after a trailing '?' or '&', so "a?" gives a?k=v rather than
        // a?&k=v.
        if (url.contains("?")) {
            if (!url.endsWith("?") && !url.endsWith("&")) sb.append('&');
        } else {
            sb.append('?');
        }
        // A null value gives "k=", and URLEncoder turns spaces into '+'.
        sb.append(encode(key)).append('=').append(encode(value == null ? "" : value));
        return sb.append(fragment).toString();
    }

    public static String appendParam(String url, String key, String value) {
        return appendQueryParameter(url, key, value);
    }

    /** The decoded value of key in url's query, or null. */
    public static String getQueryParameter(String url, String key) {
        if (url == null || key == null) return null;
        return getUrlParams(url).get(key);
    }

    /** Parses "a=1&b=2" into an ordered map of decoded keys and values. */
    public static Map<String, String> parseQueryParams(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(query)) return map;
        int hash = query.indexOf('#');
        if (hash >= 0) query = query.substring(0, hash);
        // Empty pairs from "&&" are skipped, a pair without '=' maps to "", and a repeated key
        // keeps its last value because put overwrites.
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq >= 0 ? pair.substring(0, eq) : pair;
            String v = eq >= 0 ? pair.substring(eq + 1) : "";
            map.put(decode(k), decode(v));
        }
        return map;
    }

    public static Map<String, String> parseQuery(String query) {
        return parseQueryParams(query);
    }

    /** The query parameters of a whole url (everything after its first '?'). */
    public static Map<String, String> getUrlParams(String url) {
        if (url == null) return new LinkedHashMap<>();
        int q = url.indexOf('?');
        return q < 0 ? new LinkedHashMap<String, String>() : parseQueryParams(url.substring(q + 1));
    }

    /** Drops every key=... pair for key from url's query. */
    public static String removeParameter(String url, String key) {
        if (url == null || key == null) return url;
        int q = url.indexOf('?');
        if (q < 0) return url;
        String base = url.substring(0, q);
        String rest = url.substring(q + 1);
        String fragment = "";
        int hash = rest.indexOf('#');
        if (hash >= 0) {
            fragment = rest.substring(hash);
            rest = rest.substring(0, hash);
        }
        StringBuilder sb = new StringBuilder();
        for (String pair : rest.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq >= 0 ? pair.substring(0, eq) : pair);
            // Keys are compared after decoding, so a%20b and a+b both match key "a b". Kept pairs
            // are copied unchanged, still encoded.
            if (k.equals(key)) continue;
            sb.append(sb.length() == 0 ? "" : "&").append(pair);
        }
        // When every pair is removed, the '?' goes too: a?k=1#f with key k gives a#f.
        return (sb.length() == 0 ? base : base + "?" + sb) + fragment;
    }

    /** A stable file name for a url: the MD5 of the url plus the extension of its last segment. */
    public static String toFileName(String url) {
        if (url == null) return "";
        String ext = "";
        try {
            String last = Uri.parse(url).getLastPathSegment();
            // lastIndexOf('.') > 0 skips names that start with a dot, so ".hidden" gets no
            // extension.
            if (last != null && last.lastIndexOf('.') > 0) ext = last.substring(last.lastIndexOf('.'));
        } catch (Exception ignored) {
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            // Each digest byte becomes two lowercase hex digits, so the MD5 name is 32 characters
            // before the extension.
            for (byte b : md.digest(url.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb + ext;
        } catch (Exception e) {
            // If hashing fails, the String hashCode is used instead; it can be negative, giving a
            // leading '-'.
            return String.valueOf(url.hashCode()) + ext;
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            // Malformed escapes such as a lone '%' make URLDecoder throw, and the raw text is
            // returned instead.
            return s;
        }
    }
}
