/*
 * Intercepts WebView resource loads, refetches static GET resources through OkHttp and writes each
 * request and response to LogKit as type "2" entries. interceptRequest decides for each URL
 * whether to act. fetchResponse builds the OkHttp call, logs the request, turns the OkHttp
 * response into a WebResourceResponse and logs it. logAjaxExchange logs JSON pairs that page
 * script sends through PageInjector. One shared instance is reached through getInstance, and
 * requestId and lastRequestTime carry state from each request log to its response log, so the
 * request log must be written first.
 */
package app.intercept;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.TypeReference;
import com.weltanix.logkit.LogKit;
import com.weltanix.logkit.model.RequestLogModel;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.json.FastJsonUtils;
import common.util.StreamUtils;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

public class RequestInterceptor {

    /**
     * This is the fallback charset when a Content-Type names none, used for the logged body text.
     */
    public final Charset utf8 = Charset.forName("UTF-8");
    /**
     * Holds string data by key until it is taken once: removePendingData returns the value and
     * drops the entry, and gives null for an unknown key.
     */
    public Map<String, String> pendingData = new HashMap<>();
    private String removePendingData(String key) {
        String res = pendingData.get(key);
        pendingData.remove(key);
        return res;
    }
    /**
     * fetchResponse sets this to a fresh UUID before the request is logged, so the request and
     * response entries of one fetch share an id.
     */
    public String requestId;
    /**
     * These are the milliseconds of the latest request log; the response log subtracts them to get
     * responseDuration, e.g. 1000 then 1250 gives 250.
     */
    public long lastRequestTime;
    public OkHttpClient httpClient;

    public static final String HTML_MIME = "text/html";
    public static final String AJAX_INTERCEPT_MARKER = "ajaxIntercept=true";

    /**
     * The instance is created once, when the holder class is first initialized, normally through
     * getInstance.
     */
    public static class InstanceHolder {
        public static RequestInterceptor instance = new RequestInterceptor();
    }

    public RequestInterceptor() {
        httpClient = new OkHttpClient();
    }

    public static RequestInterceptor getInstance() {
        return RequestInterceptor.InstanceHolder.instance;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private String[] splitUrl(WebResourceRequest request) {
        return request.getUrl().toString().split(AJAX_INTERCEPT_MARKER);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private boolean isAjaxRequest(WebResourceRequest request) {

        return request.getUrl().toString().contains(AJAX_INTERCEPT_MARKER);

    }

    public void putPendingData(String key, String data) {
        pendingData.put(key, data);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private String takePendingData(WebResourceRequest request) {
        return removePendingData(getRequestId(request));
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private String getRequestId(WebResourceRequest request) {

        String[] components = splitUrl(request);

        String requestId = components[1];

        return requestId;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private Uri getRequestUri(WebResourceRequest request) {

        String[] components = splitUrl(request);

        Uri result = Uri.parse(components[0]);

        return result;
    }

    private static final String JS_MIME = "text/javascript";
    private static final String APP_JS_MIME = "application/javascript";
    private static final String CSS_MIME = "text/css";
    private static final String PNG_MIME = "image/png";
    private static final String GIF_MIME = "image/gif";
    private static final String JPG_MIME = "image/jpeg";

    private static final String APPLICATION_STREAM_MIME = "application/octet-stream";
    private static final String FONT_WOFF_MIME = "application/x-font-woff";
    private static final String FONT_WOFF_DEFAULT = "font/woff2";
    private static final String FONT_TTF_MIME = "application/x-font-ttf";

    private static final String IMAGE_ICON_MIME = "image/x-icon";
    private static final String IMAGE_ICON2_MIME = "image/vnd.microsoft.icon";
    private static final String SVG_MIME = "image/svg+xml";

    /**
     * Matching is by substring, so parameters don't matter: "text/html; charset=utf-8" matches and
     * "application/json" does not, while an empty or null type never matches.
     */
    private boolean isInterceptableMime(String mime) {

        if (TextUtils.isEmpty(mime)) {
            return false;
        }

        return mime.contains(PNG_MIME) || mime.contains(GIF_MIME) || mime.contains(JPG_MIME)
                || mime.contains(IMAGE_ICON_MIME) || mime.contains(SVG_MIME) || mime.contains(CSS_MIME)
                || mime.contains(HTML_MIME) || mime.contains(JS_MIME) || mime.contains(APP_JS_MIME)
                || mime.contains(JS_MIME) || mime.contains(FONT_WOFF_MIME)
                || mime.contains(IMAGE_ICON2_MIME) || mime.contains(FONT_TTF_MIME) || mime.contains(FONT_WOFF_DEFAULT) || mime.contains(APPLICATION_STREAM_MIME);
    }

    /**
     * interceptRequest passes the full URL here, and the match is on its end, so "/app.js"
     * qualifies but "/app.js?v=2" does not.
     */
    private boolean isStaticResourceUrl(String mime) {

        if (TextUtils.isEmpty(mime)) {
            return false;
        }

        return mime.endsWith(".js") || mime.endsWith(".css") || mime.endsWith(".html") || mime.endsWith(".png")
                || mime.endsWith(".gif") || mime.endsWith(".jpeg") || mime.endsWith(".icon") || mime.endsWith(".svg")
                || mime.endsWith(".xml") || mime.endsWith(".ttf") || mime.endsWith(".woff") || mime.endsWith(".woff2");
    }

    /**
     * Rebuilds the response with the same status, reason, headers, encoding and stream, reducing
     * any MIME type containing text/html to exactly "text/html", e.g. "text/html; charset=utf-8"
     * becomes "text/html"; other or null types pass through.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private WebResourceResponse normalizeResponse(WebResourceResponse response, Context context) {
        String charset = response.getEncoding();

        String mime = response.getMimeType();

        if (!TextUtils.isEmpty(mime)) {

            if (mime.contains(HTML_MIME)) {
                mime = "text/html";
            }
        }

        InputStream contents = response.getData();

        response = new WebResourceResponse(mime, charset, response.getStatusCode(), response.getReasonPhrase(), response.getResponseHeaders(), contents);
        return response;
    }

    // Reads the whole stream and injects the interception header into HTML pages.
    private InputStream rewriteStream(Context context, InputStream contents, String mime, String charset) {

        byte[] inputBytes;

        try {
            inputBytes = StreamUtils.readAllBytes(contents);
            byte[] dataBytes = inputBytes;

            if (HTML_MIME.equals(mime)) {

                dataBytes = PageInjector.injectHeader(context, inputBytes).getBytes(charset);

            }

            return new ByteArrayInputStream(dataBytes);

        } catch (Exception e) {

            throw new RuntimeException(e.getMessage());
        }

    }

    /**
     * Registers a new PageInjector under the script name "interception", so page script can call
     * interception.onAjaxRequest(requestJson, responseJson) to reach logAjaxExchange.
     */
    @SuppressLint("AddJavascriptInterface")
    public void addJavascriptBridge(WebView webView) {

        PageInjector injector = new PageInjector();
        webView.addJavascriptInterface(injector, "interception");

    }

    public boolean shouldLog(WebView webView, String url) {

        return LogKit.getInstance().isEnabled() && !url.endsWith("favicon.ico") && !url.endsWith(".svg") && !TextUtils.isEmpty(webView.getUrl()) && !url.contains(webView.getUrl());

    }

    /**
     * Returning null lets WebView load the resource itself. A response comes back only for logged,
     * non-Ajax GET requests whose URL ends in a static-resource extension and whose OkHttp fetch
     * succeeded.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final WebResourceResponse interceptRequest(final WebView webView, final WebResourceRequest rawRequest) {

        if (!shouldLog(webView, rawRequest.getUrl().toString())) {
            return null;
        }

        Uri uri = rawRequest.getUrl();

        // URLs carrying the marker are neither fetched nor logged here.
        if (isAjaxRequest(rawRequest)) {

            return null;

        } else if ("GET".equalsIgnoreCase(rawRequest.getMethod()) && isStaticResourceUrl(uri.toString())) {

            // The wrapper keeps the request's own URI with a null body, giving fetchResponse a
            // getBody to read.
            WrappedRequest request = new WrappedRequest(rawRequest, null, uri);

            WebResourceResponse response = fetchResponse(webView, request);

            if(response == null) {
                return null;
            }

            response = normalizeResponse(response, webView.getContext());

            return response;

        } else {


            return null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void logRequest(WebResourceRequest rawRequest, Uri uri, String requestBody) {

        RequestLogModel requestLog = new RequestLogModel();
        requestLog.setType("2");

        Map<String, Object> requestData = new HashMap<>();
        requestData.put("isResponse", false);
        requestData.put("requestId", this.requestId);
        requestData.put("url", uri.toString());
        requestData.put("method", rawRequest.getMethod());
        Map<String, Object> requestHeaders = new HashMap<>();
        if (rawRequest.getRequestHeaders() != null)
            for (String key : rawRequest.getRequestHeaders().keySet()) {
                requestHeaders.put(key, rawRequest.getRequestHeaders().get(key));
            }
        requestData.put("headers", requestHeaders);
        requestData.put("body", requestBody);

        requestLog.setData(requestData);
        this.lastRequestTime = System.currentTimeMillis();
        requestLog.setTimestamp(String.valueOf(this.lastRequestTime / (double)1000));

        LogKit.getInstance().log(requestLog);

    }

    /**
     * Writes the request entry under the current requestId and stamps lastRequestTime for the
     * later duration; the timestamp is seconds as a decimal string, e.g. 2500 ms gives "2.5".
     */
    private void logOkHttpRequest(Request okRequest, String requestBody) {

        RequestLogModel requestLog = new RequestLogModel();
        requestLog.setType("2");

        Map<String, Object> requestData = new HashMap<>();
        requestData.put("isResponse", false);
        requestData.put("requestId", this.requestId);
        requestData.put("url", okRequest.url().toString());
        requestData.put("method", okRequest.method());
        Map<String, Object> requestHeaders = new HashMap<>();
        // OkHttp keeps Content-Type and Content-Length on the request body rather than in the
        // header list, so they are taken from there; a length of -1 means unknown and is left out.
        if (okRequest.body() != null) {
            if (okRequest.body().contentType() != null) {
                requestHeaders.put("Content-Type", okRequest.body().contentType());
            }
            try {
                if (okRequest.body().contentLength() != -1) {
                    requestHeaders.put("Content-Length", okRequest.body().contentLength());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Headers headers = okRequest.headers();
        for (int i = 0, size = headers.size(); i < size; i++) {
            String name = headers.name(i);
            // Skipping these two names keeps the body-derived values above from being overwritten.
            if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                requestHeaders.put(name, headers.value(i));
            }
        }
        requestData.put("headers", requestHeaders);
        requestData.put("body", requestBody);

        requestLog.setData(requestData);
        this.lastRequestTime = System.currentTimeMillis();
        requestLog.setTimestamp(String.valueOf(this.lastRequestTime / (double)1000));

        LogKit.getInstance().log(requestLog);

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void logResponse(WebResourceRequest rawRequest, WebResourceResponse response) {

        long responseTime = System.currentTimeMillis();
        long duration = responseTime - this.lastRequestTime;

        RequestLogModel responseLog = new RequestLogModel();
        responseLog.setType("2");
        responseLog.setTimestamp(String.valueOf(responseTime / (double)1000));

        Map<String, Object> responseData = new HashMap<>();
        responseData.put("isResponse", true);
        responseData.put("requestId", this.requestId);
        responseData.put("url", rawRequest.getUrl().toString());
        responseData.put("method", rawRequest.getMethod());
        responseData.put("responseCode", response.getStatusCode());
        responseData.put("responseDuration", duration);

        Map<String, Object> responseHeaders = new HashMap<>();
        if (response.getResponseHeaders() != null)
            for (String key : response.getResponseHeaders().keySet()) {
                responseHeaders.put(key, response.getResponseHeaders().get(key));
            }

        responseData.put("headers", responseHeaders);

        InputStream data = response.getData();
        final BufferedReader reader = new BufferedReader(new InputStreamReader(data));

        StringBuffer allResponse = new StringBuffer();
        String read;
        try {
            while ((read = reader.readLine()) != null) {
                allResponse.append(read);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        responseData.put("response", allResponse.toString());

        responseLog.setData(responseData);

        LogKit.getInstance().log(responseLog);

    }

    /**
     * Logs the response under the same requestId with a duration measured from lastRequestTime, so
     * it must follow logOkHttpRequest for the same fetch.
     */
    private void logOkHttpResponse(Request okRequest, Response okResponse) {

        long responseTime = System.currentTimeMillis();
        long duration = responseTime - this.lastRequestTime;

        RequestLogModel responseLog = new RequestLogModel();
        responseLog.setType("2");
        responseLog.setTimestamp(String.valueOf(responseTime / (double)1000));

        Map<String, Object> responseData = new HashMap<>();
        responseData.put("isResponse", true);
        responseData.put("requestId", this.requestId);
        responseData.put("url", okRequest.url().toString());
        responseData.put("method", okRequest.method());
        responseData.put("responseCode", okResponse.code());
        responseData.put("responseDuration", duration);

        ResponseBody body = okResponse.body();
        Map<String, Object> responseHeaders = new HashMap<>();
        // Here hasBody means the Content-Type is one of the static types from isInterceptableMime.
        // Such entries carry neither headers nor body text, while other types get all headers and,
        // below, the body.
        boolean hasBody = body != null && body.contentType() != null && this.isInterceptableMime(body.contentType().toString());
        if (!hasBody) {
            Headers headers = okResponse.headers();
            for (int i = 0, size = headers.size(); i < size; i++) {
                responseHeaders.put(headers.name(i), headers.value(i));
            }
        }

        long contentLength = body.contentLength();

        // This is false for HEAD requests and, unless a length or chunked encoding is declared,
        // for 1xx, 204 and 304 statuses.
        if (HttpHeaders.hasBody(okResponse)) {
            BufferedSource source = body.source();
            try {
                source.request(Long.MAX_VALUE); // Buffer the entire body.
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The text is read from a clone, which leaves the buffered bytes in the source, so the
            // byte stream that fetchResponse already handed on still delivers the whole body.
            Buffer buffer = source.buffer();

            Charset charset = this.utf8;
            MediaType contentType = body.contentType();
            // A charset declared in the Content-Type takes precedence over UTF-8.
            if (contentType != null) {
                try {
                    charset = contentType.charset(charset);
                } catch (UnsupportedCharsetException e) {
                    e.printStackTrace();
                }
            }

            // A body known to be empty (length 0) is not logged, but an unknown length of -1 still
            // is.
            if (contentLength != 0 && !hasBody) {
                responseData.put("response", buffer.clone().readString(charset));
            }
        }


        responseData.put("headers", responseHeaders);

        responseLog.setData(responseData);

        LogKit.getInstance().log(responseLog);

    }

    /**
     * Only the trimmed URL goes into the OkHttp request, so it is sent as a GET with OkHttp's
     * default headers. Any failure, network errors included, is printed and yields null, so
     * interceptRequest falls back to WebView's own load.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse fetchResponse(final WebView webView, final WrappedRequest request) {

        try {

            String url = request.getUrl().toString();
            Request.Builder builder = new Request.Builder();
            builder.url(url.trim());

            Request okRequest = builder.build();
            this.requestId = UUID.randomUUID().toString();
            this.logOkHttpRequest(okRequest, request.getBody());
            Call call = httpClient.newCall(okRequest);
            Response originalResponse = call.execute();
            MediaType contentType = originalResponse.body().contentType();
            Map<String, String> responseHeaders = new HashMap<>();
            Headers headers = originalResponse.headers();
            for (int i = 0, size = headers.size(); i < size; i++) {
                responseHeaders.put(headers.name(i), headers.value(i));
            }
            // WebResourceResponse rejects an empty reason phrase, so an empty message falls back
            // to the status code, e.g. "204".
            String reason = TextUtils.isEmpty(originalResponse.message()) ? String.valueOf(originalResponse.code()) : originalResponse.message();
            // Parameters are dropped from the MIME type, e.g. "text/html; charset=ISO-8859-1"
            // gives "text/html" with encoding "ISO-8859-1"; with no Content-Type the MIME type is
            // null and the encoding "utf-8".
            WebResourceResponse response = new WebResourceResponse(contentType != null ? contentType.type() + "/" + contentType.subtype() : null, contentType != null ? contentType.charset(this.utf8).name() : "utf-8",
                    originalResponse.code(), reason, responseHeaders, originalResponse.body().byteStream());
            // Logging happens after the stream is taken but before WebView reads it, and it
            // buffers the whole body first.
            this.logOkHttpResponse(okRequest, originalResponse);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Wraps a bare URL string as a GET request that has no headers and is not for the main frame,
     * then follows the interceptRequest path.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final WebResourceResponse interceptUrl(final WebView webView, final String url) {

        return interceptRequest(webView, new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return false;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return null;
            }
        });
    }

    /**
     * Logs two entries from JSON sent by page script: each string is parsed into a map that
     * becomes the entry data, and its "timestamp" value becomes the entry timestamp, or the text
     * "null" if absent. requestId and lastRequestTime stay untouched.
     */
    public void logAjaxExchange(String requestStr, String respStr) {

        RequestLogModel requestLog = new RequestLogModel();
        requestLog.setType("2");

        Map<String, Object> reqObj = (Map<String, Object>) FastJsonUtils.parseObjectWithType(requestStr, new TypeReference<Map<String, Object>>(){}.getType());
        requestLog.setData(reqObj);
        requestLog.setTimestamp(String.valueOf(reqObj.get("timestamp")));

        LogKit.getInstance().log(requestLog);


        RequestLogModel responseLog = new RequestLogModel();
        responseLog.setType("2");

        Map<String, Object> respObj = (Map<String, Object>) FastJsonUtils.parseObjectWithType(respStr, new TypeReference<Map<String, Object>>(){}.getType());
        responseLog.setTimestamp(String.valueOf(respObj.get("timestamp")));
        responseLog.setData(respObj);

        LogKit.getInstance().log(responseLog);



    }


}
