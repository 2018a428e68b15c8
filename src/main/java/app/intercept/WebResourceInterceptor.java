/*
 * Intercepts WebView resource loads, fetches qualifying GET resources itself with OkHttp and
 * writes request and response entries to LogKit. shouldInterceptRequest filters by shouldLog, the
 * intercept marker, the method and the file extension, then calls fetchResponse. fetchResponse
 * logs the request, executes it and converts the OkHttp response to a WebResourceResponse, which
 * normalizeResponse adjusts. The thread-local id and start time set before the call are read by
 * logOkHttpResponse on the same thread, while the public requestId and lastRequestTime fields are
 * shared by every thread. The pending-value map stores one-shot strings keyed by a tag carried in
 * intercepted URLs.
 */
package app.intercept;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.TypeReference;
import com.weltanix.logkit.LogKit;
import com.weltanix.logkit.model.RequestLogModel;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import app.json.FastJsonUtils;
import common.util.StreamUtils;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;
import okio.Buffer;
import okio.BufferedSource;

/**
 * 自定义 WebView 资源拦截器
 */
public class WebResourceInterceptor {

    /**
     * URLs containing this text count as intercepted and are skipped by shouldInterceptRequest;
     * splitUrl also splits on it, so the part after it is the tag.
     */
    public static final String AJAX_INTERCEPT_MARKER = "ajaxIntercept=true";

    /**
     * Substring matches against this value collapse a MIME type with parameters down to the bare
     * type.
     */
    public static final String HTML_MIME_TYPE = "text/html";

    // 编码
    public final Charset charset = Charset.forName("UTF-8");

    // 挂起参数
    public Map<String, String> pendingValues = new HashMap<>();

    // 创建OkHttp实例
    public OkHttpClient httpClient = new OkHttpClient();

    /**
     * Holds the id of the latest fetch. The log entries of one fetch read the id kept for the
     * fetching thread.
     */
    public String requestId;
    /**
     * Set by both request loggers and read by logWebResponse to compute a duration; one value is
     * shared by every thread.
     */
    public long lastRequestTime;

    // 每个加载线程各自的请求标识与开始时间
    private final ThreadLocal<String> currentRequestId = new ThreadLocal<>();
    /**
     * Start time kept per thread so that logOkHttpResponse measures only its own fetch, even while
     * other threads log.
     */
    private final ThreadLocal<Long> currentRequestTime = new ThreadLocal<>();

    /**
     * The holder class is loaded on the first getInstance call, which creates the single instance;
     * the private constructor keeps other code from building more.
     */
    public static class SingletonHolder {
        public static WebResourceInterceptor INSTANCE = new WebResourceInterceptor();
    }

    public static WebResourceInterceptor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 自定义方式获取响应结果
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse fetchResponse(WebView webView, InterceptedRequest request) {
        // Any failure, including a network error, returns null so the caller falls back to letting
        // the WebView load the resource itself.
        try {
            // 请求地址
            String url = request.getUrl().toString();

            // 构建请求
            Request.Builder requestBuilder = new Request.Builder();
            // Only the URL is copied, so the OkHttp call is always a plain GET without the page's
            // original headers.
            requestBuilder.url(url.trim());
            Request okRequest = requestBuilder.build();

            // A fresh id per fetch links the request and response log entries; it is mirrored into
            // the shared requestId field.
            currentRequestId.set(UUID.randomUUID().toString());
            requestId = currentRequestId.get();
            // The request's tag is logged in the body slot; it is null for requests built by
            // shouldInterceptRequest.
            logOkHttpRequest(okRequest, request.getTag());

            // 执行请求
            Response okResponse = httpClient.newCall(okRequest).execute();
            // The response is built only from type/subtype, with parameters dropped. For example,
            // "text/html; charset=GBK" gives MIME "text/html" and encoding "GBK", while
            // "image/png" with no charset gives "image/png" and "UTF-8".
            MediaType contentType = okResponse.body().contentType();

            // An empty reason phrase, as with HTTP/2, is replaced by the code as text, e.g. a 204
            // gets "204".
            WebResourceResponse response = new WebResourceResponse(
                contentType != null ? contentType.type() + "/" + contentType.subtype() : null,
                contentType != null ? contentType.charset(charset).name() : charset.name(),
                okResponse.code(),
                okResponse.message().isEmpty() ? String.valueOf(okResponse.code()) : okResponse.message(),
                toHeaderMap(okResponse.headers()),
                okResponse.body().byteStream());

            // Logging comes after the response wraps byteStream; the logger buffers the whole body
            // and reads a clone of the buffer, so the stream still yields every byte to the
            // WebView.
            logOkHttpResponse(okRequest, okResponse);

            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取待定的数据
     *
     * @param tag 标记
     * @return result
     */
    private String takePending(String tag) {
        // The value is removed as it is read, so each stored value can be taken once; a missing
        // tag returns null.
        String result = pendingValues.get(tag);
        pendingValues.remove(tag);
        return result;
    }

    /**
     * 获取Tag
     *
     * @param request 请求
     * @return result
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private String getTag(WebResourceRequest request) {
        // This requires the URL to contain the intercept marker; without it the split has one
        // element and index 1 throws.
        String[] split = splitUrl(request);
        return split[1];
    }

    /**
     * 获取挂起参数
     *
     * @param request 请求
     * @return result
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private String getPendingParam(WebResourceRequest request) {
        String tag = getTag(request);
        return takePending(tag);
    }

    /**
     * 获取基础URL
     *
     * @param request 请求
     * @return result
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private Uri getBaseUri(WebResourceRequest request) {
        String[] split = splitUrl(request);
        return Uri.parse(split[0]);
    }

    /**
     * 分割URL
     *
     * @param request 请求
     * @return result
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private String[] splitUrl(WebResourceRequest request) {
        // String.split takes a regex, and the marker has no special characters, so it matches
        // literally; "base?ajaxIntercept=truexyz" splits into "base?" and "xyz".
        return request.getUrl().toString().split(AJAX_INTERCEPT_MARKER);
    }

    private Map<String, String> toHeaderMap(Headers headers) {
        Map<String, String> map = new HashMap<>();
        // Headers are copied by index into a map, so when a name repeats, the last value
        // overwrites the earlier ones.
        for (int i = 0, size = headers.size(); i < size; i++) {
            map.put(headers.name(i), headers.value(i));
        }
        return map;
    }

    /**
     * 规范化响应
     *
     * @param response response
     * @return newResponse
     */
    private WebResourceResponse normalizeResponse(WebResourceResponse response, Context context) {
        // Only the MIME type is changed, and the same response object is returned.
        String encoding = response.getEncoding();
        String mimeType = response.getMimeType();
        InputStream data = response.getData();

        // Any MIME type containing "text/html", such as "text/html; charset=utf-8", becomes
        // exactly "text/html".
        if (!TextUtils.isEmpty(mimeType) && mimeType.contains(HTML_MIME_TYPE)) {
            mimeType = HTML_MIME_TYPE;
        }

        response.setMimeType(mimeType);
        return response;
    }

    /**
     * HTML 内容经 PageInjector 处理后重新包装为流，其他类型原样返回
     */
    private InputStream injectIntoStream(Context context, InputStream sourceStream, String mimeType, String encoding) {
        // The source stream is drained completely, so the caller must use the returned stream in
        // its place.
        try {
            // 读取所有的字节流
            byte[] bytes = StreamUtils.readAllBytes(sourceStream);

            if (HTML_MIME_TYPE.equals(mimeType)) {
                // HTML is rewritten by PageInjector and re-encoded with the given encoding; other
                // types keep their original bytes.
                bytes = PageInjector.injectHeader(context, bytes).getBytes(encoding);
            }

            return new ByteArrayInputStream(bytes);
        } catch (Exception e) {
            // The original exception is wrapped and only its message is kept.
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * 判断是否被拦截
     *
     * @param request 请求
     * @return result
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private boolean isIntercepted(WebResourceRequest request) {
        return request.getUrl().toString().contains(AJAX_INTERCEPT_MARKER);
    }

    /**
     * contentType 是否为资源类型
     *
     * @param contentType contentType
     * @return result
     */
    private boolean isResourceContentType(String contentType) {
        // Matching uses substrings, so types with parameters still match, e.g. "text/css;
        // charset=utf-8".
        if (TextUtils.isEmpty(contentType)) {
            return false;
        }
        return contentType.contains("image/png")
            || contentType.contains("image/gif")
            || contentType.contains("image/jpeg")
            || contentType.contains("image/x-icon")
            || contentType.contains("image/svg+xml")
            || contentType.contains("text/css")
            || contentType.contains("text/html")
            || contentType.contains("text/javascript")
            || contentType.contains("application/javascript")
            || contentType.contains("text/javascript")
            || contentType.contains("application/x-font-woff")
            || contentType.contains("image/vnd.microsoft.icon")
            || contentType.contains("application/x-font-ttf")
            || contentType.contains("font/woff2")
            || contentType.contains("application/octet-stream");
    }

    /**
     * url 是否为资源类型
     *
     * @param url url
     * @return result
     */
    private boolean hasResourceExtension(String url) {
        // Matching uses the URL's suffix, so "app.js" matches but "app.js?v=2" does not, because
        // of the query.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.endsWith(".js")
            || url.endsWith(".css")
            || url.endsWith(".html")
            || url.endsWith(".png")
            || url.endsWith(".gif")
            || url.endsWith(".jpeg")
            || url.endsWith(".icon")
            || url.endsWith(".svg")
            || url.endsWith(".xml")
            || url.endsWith(".ttf")
            || url.endsWith(".woff")
            || url.endsWith(".woff2");
    }

    /**
     * A later value for the same tag replaces the earlier one, and takePending removes the value
     * when it is read.
     */
    public void putPendingValue(String tag, String pendingParam) {
        pendingValues.put(tag, pendingParam);
    }

    /** 添加注入接口 */
    @SuppressLint("AddJavascriptInterface")
    public void addInterceptionBridge(WebView webView) {
        // The PageInjector's exposed methods become callable from page JavaScript under the global
        // name "interception".
        webView.addJavascriptInterface(new PageInjector(), "interception");
    }

    // ############################################################################
    // 请求日志

    public boolean shouldLog(WebView webView, String url) {
        // A request is logged only when logging is on, the URL is not a favicon or SVG, the page
        // has a URL, and the request URL does not contain the page URL as a substring; this also
        // filters out the page's own document load.
        return LogKit.getInstance().isEnabled() // 日志开关
            && !url.endsWith("favicon.ico") // 忽略此类
            && !url.endsWith(".svg") // 忽略此类
            && !TextUtils.isEmpty(webView.getUrl()) // 判断是否为空
            && !url.contains(webView.getUrl()); // 忽略当前页面地址
    }

    /**
     * Both JSON strings are parsed into maps and logged as separate entries, with each timestamp
     * taken from that map's "timestamp" key; a missing key yields the text "null".
     */
    public void logRawJson(String webRequestJson, String webResponseJson) {
        // 请求
        RequestLogModel logModel = new RequestLogModel();
        logModel.setType("2");
        Map<String, Object> requestMap = (Map<String, Object>) FastJsonUtils.parseObjectWithType(webRequestJson, new TypeReference<Map<String, Object>>() {}.getType());
        logModel.setData(requestMap);
        logModel.setTimestamp(String.valueOf(requestMap.get("timestamp")));
        LogKit.getInstance().log(logModel);

        // 响应
        RequestLogModel responseLogModel = new RequestLogModel();
        responseLogModel.setType("2");
        Map<String, Object> responseMap = (Map<String, Object>) FastJsonUtils.parseObjectWithType(webResponseJson, new TypeReference<Map<String, Object>>() {}.getType());
        responseLogModel.setTimestamp(String.valueOf(responseMap.get("timestamp")));
        responseLogModel.setData(responseMap);
        LogKit.getInstance().log(responseLogModel);
    }

    /**
     * 记录请求信息
     *
     * @param request 请求
     * @param bodyString 请求体
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void logRequest(WebResourceRequest request, Uri linkUri, String bodyString) {
        // Type "2" is the type used by every log entry built in this class.
        RequestLogModel logModel = new RequestLogModel();
        logModel.setType("2");

        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("isResponse", false);
        // This reads the shared requestId field rather than the thread-local id, so it reflects
        // the latest fetch on any thread.
        requestMap.put("requestId", requestId);
        requestMap.put("url", linkUri.toString());
        requestMap.put("method", request.getMethod());

        Map<String, Object> requestHeaderMap = new HashMap<>();
        if (request.getRequestHeaders() != null) {
            Set<String> keys = request.getRequestHeaders().keySet();
            for (String key : keys) {
                String value = request.getRequestHeaders().get(key);
                requestHeaderMap.put(key, value);
            }
        }
        requestMap.put("headers", requestHeaderMap);
        requestMap.put("body", bodyString);

        logModel.setData(requestMap);

        // 记录当前时间
        long currentTimeMillis = System.currentTimeMillis();
        lastRequestTime = currentTimeMillis;

        // Milliseconds are converted to fractional seconds, and Double.toString gives scientific
        // form for large values, e.g. 12345678901 ms becomes "1.2345678901E7".
        double timestamp = currentTimeMillis / (double) 1000;
        logModel.setTimestamp(String.valueOf(timestamp));

        LogKit.getInstance().log(logModel);
    }

    /**
     * 记录okhttp请求信息
     *
     * @param request 请求
     * @param bodyString body
     */
    private void logOkHttpRequest(Request request, String bodyString) {
        RequestLogModel logModel = new RequestLogModel();
        logModel.setType("2");

        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("isResponse", false);
        requestMap.put("requestId", currentRequestId.get());
        requestMap.put("url", request.url().toString());
        requestMap.put("method", request.method());

        Map<String, Object> requestHeaderMap = new HashMap<>();
        // A request body's own content type and length are logged, with -1 (unknown length) left
        // out; GET requests built by fetchResponse have no body, so this block is skipped for
        // them.
        if (request.body() != null) {
            if (request.body().contentType() != null) {
                requestHeaderMap.put("Content-Type", request.body().contentType());
            }
            try {
                if (request.body().contentLength() != -1) {
                    requestHeaderMap.put("Content-Length", request.body().contentLength());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Headers headers = request.headers();

        // 遍历
        for (int i = 0, size = headers.size(); i < size; i++) {
            String key = headers.name(i);
            // Header names matching these two, in any case, are skipped so that explicit headers
            // cannot overwrite the values taken from the body.
            if ("Content-Type".equalsIgnoreCase(key) || "Content-Length".equalsIgnoreCase(key)) {
                continue;
            }
            String value = headers.value(i);
            requestHeaderMap.put(key, value);
        }

        requestMap.put("headers", requestHeaderMap);
        requestMap.put("body", bodyString);

        logModel.setData(requestMap);

        // 记录当前时间
        long currentTimeMillis = System.currentTimeMillis();
        lastRequestTime = currentTimeMillis;
        // This start time must be set on this thread before logOkHttpResponse runs; otherwise its
        // get() returns null and unboxing it throws.
        currentRequestTime.set(currentTimeMillis);

        double timestamp = currentTimeMillis / (double) 1000;
        logModel.setTimestamp(String.valueOf(timestamp));

        LogKit.getInstance().log(logModel);
    }

    /**
     * 记录请求信息
     *
     * @param request 请求
     * @param response 响应数据
     */
    private void logWebResponse(WebResourceRequest request, WebResourceResponse response) {
        long currentTimeMillis = System.currentTimeMillis();
        // The duration is measured from the shared lastRequestTime, so another thread's request
        // logged in between shortens it.
        long duration = currentTimeMillis - lastRequestTime;

        RequestLogModel logModel = new RequestLogModel();
        logModel.setType("2");

        double timestamp = currentTimeMillis / (double) 1000;
        logModel.setTimestamp(String.valueOf(timestamp));

        Map<String, Object> requestWebMap = new HashMap<>();
        requestWebMap.put("isResponse", true);
        requestWebMap.put("requestId", requestId);
        requestWebMap.put("url", request.getUrl().toString());
        requestWebMap.put("method", request.getMethod());
        requestWebMap.put("responseCode", response.getStatusCode());
        requestWebMap.put("responseDuration", duration);

        Map<String, Object> responseHeaderMap = new HashMap<>();
        if (response.getResponseHeaders() != null) {
            Set<String> keys = response.getResponseHeaders().keySet();
            for (String key : keys) {
                String value = response.getResponseHeaders().get(key);
                responseHeaderMap.put(key, value);
            }
        }
        requestWebMap.put("headers", responseHeaderMap);

        InputStream data = response.getData();
        // Reading consumes and closes the response's data stream, so this response cannot be
        // handed to the WebView afterwards. Line breaks are dropped when lines are joined.
        BufferedReader br = new BufferedReader(new InputStreamReader(data));

        String line = null;
        StringBuffer sb = new StringBuffer();
        try {
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        requestWebMap.put("response", sb.toString());

        logModel.setData(requestWebMap);

        LogKit.getInstance().log(logModel);
    }

    /**
     * 记录请求信息
     *
     * @param request 请求
     * @param response 响应数据
     */
    private void logOkHttpResponse(Request request, Response response) {
        long currentTimeMillis = System.currentTimeMillis();
        // The duration uses this thread's start time from logOkHttpRequest, so both log calls must
        // run on the same thread, in that order.
        long duration = currentTimeMillis - currentRequestTime.get();

        RequestLogModel logModel = new RequestLogModel();
        logModel.setType("2");

        double timestamp = currentTimeMillis / (double) 1000;
        logModel.setTimestamp(String.valueOf(timestamp));

        Map<String, Object> requestWebMap = new HashMap<>();
        requestWebMap.put("isResponse", true);
        requestWebMap.put("requestId", currentRequestId.get());
        requestWebMap.put("url", request.url().toString());
        requestWebMap.put("method", request.method());
        requestWebMap.put("responseCode", response.code());
        requestWebMap.put("responseDuration", duration);

        ResponseBody bodyString = response.body();
        Map<String, Object> responseHeaderMap = new HashMap<>();

        boolean filterResponseWrite = false;

        // data
        if (bodyString != null && bodyString.contentType() != null) {
            String contentType = bodyString.contentType().toString();
            // Static resource types such as images, scripts, styles, HTML and fonts keep their
            // headers and body out of the log entry; only the summary fields are written.
            if (isResourceContentType(contentType)) { // 过滤请求
                filterResponseWrite = true;
            }
        }

        // 过滤
        if (!filterResponseWrite) {
            Headers responseHeaders = response.headers();

            // 遍历
            for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                String key = responseHeaders.name(i);
                String value = responseHeaders.value(i);
                responseHeaderMap.put(key, value);
            }
        }

        // 响应体
        long contentLength = bodyString.contentLength();
        if (HttpHeaders.hasBody(response)) {
            BufferedSource source = bodyString.source();

            try {
                // Requesting Long.MAX_VALUE bytes buffers the whole body, or all that arrives
                // before end of stream or an error, into the source's buffer without consuming it.
                source.request(Long.MAX_VALUE);
            } catch (IOException e) {
                e.printStackTrace();
            }

            Buffer buffer = source.buffer();

            Charset charset = this.charset;
            MediaType contentType = bodyString.contentType();
            if (contentType != null) {
                try {
                    // The charset comes from the Content-Type parameter, falling back to UTF-8
                    // when the parameter is absent.
                    charset = contentType.charset(this.charset);
                } catch (UnsupportedCharsetException e) {
                    e.printStackTrace();
                }
            }

            // A length of -1 (unknown, e.g. chunked) still logs the body; only a declared zero
            // length or a filtered resource type skips it.
            if (contentLength != 0 && !filterResponseWrite) {
                // 原响应体数据
                String responseBody = buffer.clone().readString(charset);
                requestWebMap.put("response", responseBody);
            }
        }

        requestWebMap.put("headers", responseHeaderMap);
        logModel.setData(requestWebMap);

        LogKit.getInstance().log(logModel);
    }

    /**
     * 拦截url
     *
     * @param webView webView
     * @return WebResourceResponse
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final WebResourceResponse shouldInterceptUrl(WebView webView, final String url) {
        // A bare URL is wrapped as a GET request that is not for the main frame, has no gesture
        // and has null headers, then passes through the same filtering as WebView requests.
        return shouldInterceptRequest(webView, new WebResourceRequest() {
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
     * 拦截资源
     *
     * @param webView webView
     * @param request 请求
     * @return WebResourceResponse
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        // 过滤条件
        if (!shouldLog(webView, request.getUrl().toString())) {
            // Returning null lets the WebView load the resource itself; every request that
            // shouldLog rejects takes this path.
            return null;
        }

        Uri linkUri = request.getUrl();

        boolean isIntercepted = isIntercepted(request);
        boolean isWebRequest = "GET".equalsIgnoreCase(request.getMethod());

        // 非 ajax 拦截请求、GET 请求且为资源文件时，自行请求
        if (!isIntercepted && isWebRequest && hasResourceExtension(linkUri.toString())) {
            // 自定义方式处理响应
            WebResourceResponse response = fetchResponse(webView, new InterceptedRequest(request, null, linkUri));
            // A failed fetch returns null here too, so the WebView loads the resource normally.
            if (response != null) {
                // 规范化响应
                return normalizeResponse(response, webView.getContext());
            }
        }
        return null;
    }

    private WebResourceInterceptor() { }
}
