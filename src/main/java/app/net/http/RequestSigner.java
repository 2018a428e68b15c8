/*
 * Turns request bodies and multipart parts into strings, and computes a request signature from a
 * parameter map and the configured app secret.
 */
package app.net.http;

import android.text.TextUtils;

import com.brisatix.service.config.ServiceEnv;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.log.AppLog;
import app.util2.NumberUtils;

import okio.Buffer;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * @desc 请求参数签名
 */
public class RequestSigner {

    /**
     * Returns empty text for a null body and the fixed text "did not work" when writing fails.
     */
    public static String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            if (request != null){
                request.writeTo(buffer);
                return buffer.readUtf8();
            }
            return "";
        } catch (final IOException e) {
            return "did not work";
        }
    }

    public static String getFormFieldName(MultipartBody.Part part) {
        // Requires a Content-Disposition header. For form-data; name="file"; filename="a.png", the
        // piece name="file" splits into name and "file", and file is returned; null is returned
        // when no name piece exists.
        String[] parts = part.headers().get("Content-Disposition").split(";");
        for (String item : parts) {
            if (!item.equals("form-data")) {
                String[] entry = item.split("=");
                if (entry[0].trim().equals("name")) {
                    return entry[1].replace("\"", "");
                }
            }
        }
        return null;
    }

    public static String signParams(Map<String, String> params) {
        String appSecret = ServiceEnv.appSecret;
        // With no secret configured, nothing is signed and the map is left unchanged.
        if (appSecret == null) {
            return null;
        }

        // Adds appSecret to the caller's map, so the map passed in is changed.
        params.put("appSecret", appSecret);
        List<String> list = new ArrayList<String>();
        for (Map.Entry entry : params.entrySet()) {

            if (entry.getValue() == null) {
                list.add("=" + ((String) entry.getKey()));
            } else {
                // Each entry becomes value=key, or =key for a null value. After sorting, {a=1,
                // b=2} with secret s gives 1=a&2=b&s=appSecret, which is passed through
                // NumberUtils.md5 and upper-cased.
                list.add(((String) entry.getValue()) + "=" + (((String) entry.getKey())));
            }
        }
        Collections.sort(list);
        String plainText = TextUtils.join("&", list);

        if (ServiceEnv.debug) {
            // 日志中隐藏appSecret
            AppLog.debug("plainText:" + plainText.replace(appSecret + "=appSecret", "***=appSecret"));
        }
        Map<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("appSecret");
        AppLog.debug("request params: %s",loggedParams);
        return NumberUtils.md5(plainText).toUpperCase();
    }
}
