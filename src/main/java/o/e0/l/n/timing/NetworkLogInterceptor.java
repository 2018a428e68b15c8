/*
 * Logs each request and its response to LogKit as two records of type "2", linked by a random
 * request id, and passes the call on untouched when LogKit is disabled. The request record holds
 * the URL, method, protocol, headers and a printable body. The response record adds the status
 * code, duration, headers, a printable body and any timings that TimingEventListener stored in
 * TimingStore under a prefix of the URL. The response body is buffered in full so it can be read
 * for the log while the caller still receives all of it.
 */
package o.e0.l.n.timing;

import android.os.SystemClock;
import android.text.TextUtils;

import com.weltanix.logkit.LogKit;
import com.weltanix.logkit.model.RequestLogModel;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.json.JsonUtils;
import base.merchant.http.intercept.NetworkInterceptor;

import okhttp3.Protocol;

import okio.Buffer;
import okio.BufferedSource;

import okhttp3.Connection;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

/**
 * 打印收到请求以及收到响应时的http详细信息的拦截器
 */
public final class NetworkLogInterceptor implements NetworkInterceptor {
    public final Charset utf8 = Charset.forName("UTF-8");
    public NetworkLogInterceptor() {
    }
    /**
     * True when Content-Encoding is anything but identity, such as gzip; the text of such response
     * bodies is not logged.
     */
    private boolean isEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    /**
     * Checks at most the first 64 bytes and 16 code points. Any control character other than
     * whitespace such as newline and tab marks the body unprintable. An empty buffer counts as
     * printable, and a multi-byte character cut at byte 64 raises EOFException and gives false.
     */
    public static boolean isPrintable(Buffer buffer) throws EOFException {
        boolean printable;
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64L ? buffer.size() : 64L;
            buffer.copyTo(prefix, 0L, byteCount);
            int i = 0;

            while (i < 16) {
                if (prefix.exhausted()) {
                    return true;
                }

                int codePoint = prefix.readUtf8CodePoint();
                if (!Character.isISOControl(codePoint) || Character.isWhitespace(codePoint)) {
                    ++i;
                    continue;
                }

                printable = false;
                return printable;
            }

            printable = true;
        } catch (EOFException e) {
            return false;
        }

        return printable;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (!LogKit.getInstance().isEnabled()) {
            return chain.proceed(chain.request());
        }
        RequestLogModel requestLogModel = new RequestLogModel();
        requestLogModel.setType("2");

        Map<String, Object> data = new HashMap<>();
        data.put("isResponse", false);
        String requestId = UUID.randomUUID().toString();
        data.put("requestId", requestId);
        Request request = chain.request();
        String url = request.url().toString();
        boolean hasRequestBody = request.body() != null;

        Connection connection = chain.connection();
        data.put("url", url);
        data.put("method", request.method());
        // Falls back to HTTP/1.1 when the chain reports no connection.
        data.put("protocol",connection != null ? connection.protocol() : Protocol.HTTP_1_1);

        Map<String, Object> head = new HashMap<>();
        head.put("Request-Id", requestId);

        // Content-Type and Content-Length are taken from the body, and the header loop below skips
        // those names so the values from the body are kept.
        if (hasRequestBody) {
            if (request.body().contentType() != null) {
                head.put("Content-Type", request.body().contentType());
            }

            // -1 means the length is unknown, so no Content-Length is logged for the request.
            if (request.body().contentLength() != -1L) {
                head.put("Content-Length", request.body().contentLength());
            }
        }

        Headers headers = request.headers();
        int i = 0;
        for (int count = headers.size(); i < count; i++) {
            String name = headers.name(i);
            if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                head.put(name, headers.value(i));
            }
        }
        data.put("headers", head);

        if (hasRequestBody) {
            Buffer buffer = new Buffer();
            // Copies the body into a separate buffer for logging; the request is then sent
            // unchanged.
            request.body().writeTo(buffer);

            Charset charset = this.utf8;
            MediaType contentType = request.body().contentType();
            if (contentType != null) {
                charset = contentType.charset(this.utf8);
            }

            // An unprintable body, such as a binary upload, is left out of the log; form bodies
            // are turned into JSON, while multipart and all other bodies are logged as text.
            if (isPrintable(buffer)) {
                if (request.body() instanceof FormBody) {
                    data.put("body", JsonUtils.queryStringToJson(buffer.readString(charset)));
                }
                else if (request.body() instanceof MultipartBody){
                    data.put("body",buffer.readString(charset));
                }
                else {
                    data.put("body", buffer.readString(charset));
                }
            }
        }
        requestLogModel.setData(data);

        long start = SystemClock.elapsedRealtime();
        // Finds a stored timing key that the URL starts with; "" when there is none, and then no
        // timing fields are written or merged.
        String hashKey = TimingStore.findMatchingKey(url);
        // Log timestamps are wall-clock seconds with a fraction; for example, 1234567 ms gives
        // "1234.567".
        double startMs = System.currentTimeMillis();
        startMs /= 1000;
        requestLogModel.setTimestamp(String.valueOf(startMs));
        LogKit.getInstance().log(requestLogModel);
        Response response = chain.proceed(request);
        long end = SystemClock.elapsedRealtime();
        // Milliseconds of elapsedRealtime spent in the rest of the chain until proceed returned.
        long costTime = end - start;
        if (!TextUtils.isEmpty(hashKey)) {
            Map<String, String> dateMap = TimingStore.getOrCreate(hashKey);
            // Timing values use elapsedRealtime seconds, the same clock as TimingEventListener,
            // not the wall clock used for setTimestamp.
            double responseStart = end;
            responseStart /= 1000;
            dateMap.put(TimingStore.RESPONSE_START, String.valueOf(responseStart));
        }
        RequestLogModel responseLogModel = new RequestLogModel();
        responseLogModel.setType("2");
        double responseStartMs = System.currentTimeMillis();
        responseStartMs /= 1000;
        responseLogModel.setTimestamp(String.valueOf(responseStartMs));

        Map<String, Object> responseData = new HashMap<>();
        responseData.put("isResponse", true);
        responseData.put("requestId", requestId);
        responseData.put("url", response.request().url().toString());
        responseData.put("method", response.request().method());
        responseData.put("responseCode", response.code());
        //耗时时间
        responseData.put("responseDuration", costTime);

        Map<String, Object> responseHead = new HashMap<>();
        responseHead.put("Request-Id", requestId);
        ResponseBody responseBody = response.body();
        // Read before buffering; -1 means the server sent no length, and such a body can still be
        // logged.
        long contentLength = responseBody.contentLength();

        Headers responseHeaders = response.headers();
        int responseHeadersCount = responseHeaders.size();
        for (int j = 0; j < responseHeadersCount; j++) {
            responseHead.put(responseHeaders.name(j), responseHeaders.value(j));
        }
        // HttpHeaders.hasBody is false for HEAD responses and, without a length or chunked
        // encoding, for 1xx, 204 and 304; these keep the length read above.
        if (HttpHeaders.hasBody(response)) {
            BufferedSource source = responseBody.source();
            // Pulls the whole body into the source's buffer; reading from a clone leaves those
            // bytes in place for the caller.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            Charset charset = this.utf8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    charset = contentType.charset(this.utf8);
                } catch (UnsupportedCharsetException e) {
                    // An unsupported charset ends logging early: no response record is logged, but
                    // the response is still returned.
                    return response;
                }
            }

            // Only a declared empty body (0) is skipped here; an unknown length (-1) still passes.
            if (contentLength != 0 && !isEncoded(response.headers()) && isPrintable(buffer)) {
                responseData.put("response", buffer.clone().readString(charset));
            }
            // Replaces the declared length with the number of bytes actually buffered.
            contentLength = buffer.size();
        }
        responseHead.put("Content-Length", contentLength);
        responseData.put("headers", responseHead);
        if (!TextUtils.isEmpty(hashKey) ) {
            Map<String, String> dateMap = TimingStore.getOrCreate(hashKey);
            double responseEnd = SystemClock.elapsedRealtime();
            responseEnd /= 1000;
            dateMap.put(TimingStore.RESPONSE_END, String.valueOf(responseEnd));
        }
        // Merges every timing entry into the response record; with an empty key getOrCreate
        // returns an empty map and nothing is added.
        responseData.putAll(TimingStore.getOrCreate(hashKey));
        responseLogModel.setData(responseData);
        LogKit.getInstance().log(responseLogModel);
        return response;
    }
}
