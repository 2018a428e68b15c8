// Stand-in for the Aliyun Log Service (SLS) Android SDK (com.aliyun.openservices:aliyun-log-android-sdk, not served):
// the same PutLogs call over HTTP (JSON body, HMAC-SHA1 signed) for the members this app calls.
package com.aliyun.sls.android.sdk;

import android.util.Base64;

import com.aliyun.sls.android.sdk.model.LogGroup;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Sends log groups to a project's logstore (PutLogs, POST /logstores/{store}/shards/lb). */
public class LOGClient {

    private final String scheme;
    private final String hostName;
    private final String accessKeyID;
    private final String accessKeySecret;
    private final String project;

    public LOGClient(String endPoint, String accessKeyID, String accessKeySecret, String projectName) {
        String ep = endPoint == null ? "" : endPoint.trim();
        if (ep.startsWith("http://")) {
            scheme = "http://";
            ep = ep.substring(7);
        } else if (ep.startsWith("https://")) {
            scheme = "https://";
            ep = ep.substring(8);
        } else {
            scheme = "https://";
        }
        while (ep.endsWith("/")) {
            ep = ep.substring(0, ep.length() - 1);
        }
        this.hostName = ep;
        this.accessKeyID = accessKeyID;
        this.accessKeySecret = accessKeySecret;
        this.project = projectName;
    }

    public String GetEndPoint() {
        return hostName;
    }

    public void PostLog(LogGroup logGroup, String logStoreName) throws LogException {
        // The JSON body is sent uncompressed, so the MD5, Content-Length and x-log-bodyrawsize
        // below all describe the same bytes. The real SDK deflates the JSON, adds
        // x-log-compresstype and hashes the compressed bytes, and x-log-bodyrawsize still gives
        // the uncompressed length.
        byte[] body = logGroup.LogGroupToJsonString().getBytes(StandardCharsets.UTF_8);
        String resource = "/logstores/" + logStoreName + "/shards/lb";
        String url = scheme + project + "." + hostName + resource;

        Map<String, String> headers = new HashMap<>();
        headers.put("x-log-apiversion", "0.6.0");
        headers.put("x-log-signaturemethod", "hmac-sha1");
        headers.put("x-log-bodyrawsize", String.valueOf(body.length));
        headers.put("Content-Type", "application/json");
        headers.put("Content-Length", String.valueOf(body.length));
        headers.put("Content-MD5", md5Hex(body));
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        headers.put("Date", format.format(new Date()));
        headers.put("Host", project + "." + hostName);

        String toSign = "POST\n" + headers.get("Content-MD5") + "\n" + headers.get("Content-Type") + "\n"
                + headers.get("Date") + "\n"
                + "x-log-apiversion:0.6.0\n"
                + "x-log-bodyrawsize:" + body.length + "\n"
                + "x-log-signaturemethod:hmac-sha1\n"
                + resource;
        headers.put("Authorization", "LOG " + accessKeyID + ":" + sign(toSign));
        HttpPostRequest(url, headers, body);
    }

    /** Posts one signed request; a non-200 answer becomes a LogException with the server's error. */
    public void HttpPostRequest(String urlString, Map<String, String> headers, byte[] body) throws LogException {
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) new URL(urlString).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (!"Host".equals(e.getKey())) {
                    connection.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        } catch (Exception e) {
            throw new LogException("LogClientError", "fail to post data to URL:" + urlString, e, "");
        }
        try {
            int code = connection.getResponseCode();
            String requestId = connection.getHeaderField("x-log-requestid");
            if (requestId == null) {
                requestId = "";
            }
            if (code == 200) {
                return;
            }
            StringBuilder buffer = new StringBuilder();
            InputStream err = connection.getErrorStream();
            if (err != null) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(err, StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line);
                    }
                }
            }
            throw new LogException("LogServerError", "Response code:" + code + "\nMessage:" + buffer, requestId);
        } catch (java.io.IOException e) {
            throw new LogException("LogServerError", "Failed to parse response data", e, "");
        } finally {
            connection.disconnect();
        }
    }

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format(Locale.US, "%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((accessKeySecret == null ? "" : accessKeySecret).getBytes(StandardCharsets.UTF_8),
                    "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
