/*
 * Tells JSON object and array strings apart with org.json's tokenizer, and turns form-encoded
 * query text into a JSON object string. The three is-checks share nextValue, which maps blank or
 * unparsable input to null, so they return false instead of throwing.
 */
package app.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 判断字符串是否为 JSON（对象或数组）。
 */
public class JsonUtils {

    private static Object nextValue(String str) {
        if (str == null || str.trim().isEmpty()) {
            return null;
        }
        try {
            // Only the leading value is read and any text after it is not checked, so "{}junk"
            // still counts as an object.
            return new JSONTokener(str).nextValue();
        } catch (JSONException e) {
            return null;
        }
    }

    public static boolean isJson(String str) {
        Object value = nextValue(str);
        return value instanceof JSONObject || value instanceof JSONArray;
    }

    public static boolean isJsonObject(String str) {
        return nextValue(str) instanceof JSONObject;
    }

    public static boolean isJsonArray(String str) {
        return nextValue(str) instanceof JSONArray;
    }

    /** The object as JSON text (Gson). */
    public static String toJson(Object object) {
        return new com.google.gson.Gson().toJson(object);
    }

    /**
     * A form body ("a=1&b=2") as a JSON object text ({"a":"1","b":"2"}), values decoded; text that
     * is already JSON or not a query comes back unchanged.
     */
    public static String queryStringToJson(String query) {
        if (query == null || query.isEmpty() || isJson(query) || !query.contains("=")) {
            return query;
        }
        JSONObject json = new JSONObject();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            // A pair without '=', such as "flag" in "a=1&flag", is stored with an empty value.
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            try {
                json.put(java.net.URLDecoder.decode(key, "UTF-8"), java.net.URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                // If decoding fails, for example on a malformed escape such as "a=%zz", the raw
                // key and value are stored instead.
                try {
                    json.put(key, value);
                } catch (JSONException ignored) {
                }
            }
        }
        return json.toString();
    }
}
