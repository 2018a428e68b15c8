/*
 * Logs each OkHttp call as two entries: one before the request goes out and one when the response
 * or failure arrives. The level can be changed while calls run, and each level adds to the one
 * before it. Bodies are read into copies, so the caller still gets the whole response body after
 * it has been logged.
 */
package com.brisatix.http.interceptor;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Writes each HTTP exchange to the log (tag "HttpLogger"): the request line and status at
 * BASIC, plus headers at HEADERS, plus text bodies at BODY.
 */
public class HttpLoggerInterceptor implements Interceptor {

    public enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    private static final String TAG = "HttpLogger";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Volatile, because setLevel and intercept may run on different threads.
     */
    private volatile Level level = Level.NONE;

    public HttpLoggerInterceptor setLevel(Level level) {
        // A null level turns logging off.
        this.level = level == null ? Level.NONE : level;
        return this;
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read once, so a level changed mid-call cannot log the request at one level and the
        // response at another.
        Level lvl = level;
        Request request = chain.request();
        if (lvl == Level.NONE) {
            return chain.proceed(request);
        }
        boolean logHeaders = lvl == Level.HEADERS || lvl == Level.BODY;
        boolean logBody = lvl == Level.BODY;

        StringBuilder sb = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        if (logHeaders) appendHeaders(sb, request.headers());
        RequestBody requestBody = request.body();
        // Only text-like bodies are logged, decoded with the charset from their content type;
        // other bodies are skipped.
        if (logBody && requestBody != null && isText(requestBody.contentType())) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            sb.append('\n').append(buffer.readString(charset(requestBody.contentType())));
        }
        log(sb.toString());

        // The timer wraps proceed only, so the figure ends when the response arrives, before any
        // body is read below.
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // Logged, then rethrown so the caller still sees the failure.
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        StringBuilder rb = new StringBuilder("<-- ").append(response.code()).append(' ')
                .append(response.message()).append(' ').append(response.request().url())
                .append(" (").append(tookMs).append("ms)");
        if (logHeaders) appendHeaders(rb, response.headers());
        ResponseBody body = response.body();
        if (logBody && body != null && isText(body.contentType())) {
            BufferedSource source = body.source();
            // Buffers the whole body; reading a clone leaves the buffered bytes in place for the
            // caller to consume.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            rb.append('\n').append(buffer.clone().readString(charset(body.contentType())));
        }
        log(rb.toString());
        return response;
    }

    private static void appendHeaders(StringBuilder sb, Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            sb.append('\n').append(headers.name(i)).append(": ").append(headers.value(i));
        }
    }

    private static boolean isText(MediaType type) {
        if (type == null) return false;
        // The subtype is matched by substring after lowercasing, so application/problem+json or
        // image/svg+xml count as text; a null type never does.
        String subtype = type.subtype() == null ? "" : type.subtype().toLowerCase();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded") || subtype.contains("plain") || subtype.contains("html");
    }

    private static Charset charset(MediaType type) {
        // Uses the content type's charset parameter, else UTF-8.
        Charset c = type == null ? null : type.charset(UTF8);
        return c == null ? UTF8 : c;
    }

    private static void log(String message) {
        Log.d(TAG, message);
    }
}
