/*
 * OkHttp interceptor that, when the logging singleton is enabled, writes two RequestLogModel
 * entries per call. One describes the request before it is sent, the other the response after it
 * returns, and a random requestId links them. Timing data comes from TimingStore: the url is
 * matched against stored keys before proceeding. The matched map then gets responseStartDate and
 * responseEndDate and is merged into the response entry. isPlainText decides whether request and
 * response bodies are logged as text.
 */
package app.netlog;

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
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

/**
 * 日志拦截器
 */
public final class LogInterceptor implements Interceptor
{
    /**
     * Fallback charset used when a body has no content type or its media type has no charset
     * parameter.
     */
    public final Charset utf8Charset = Charset.forName("UTF-8");

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException
    {
        // With logging disabled the request passes through unchanged and nothing is recorded.
        if (!LogKit.getInstance().isEnabled())
        {
            return chain.proceed(chain.request());
        }

        RequestLogModel requestLogModel = new RequestLogModel();
        // The request and response entries of a call both use type "2".
        requestLogModel.setType("2");

        Map<String, Object> logContentMap = new HashMap<>();
        logContentMap.put("isResponse", false);

        // 当前请求的id  requestId在4个Map中全局唯一
        String requestId = UUID.randomUUID().toString();
        logContentMap.put("requestId", requestId);

        // 拿到请求并将其记录下来
        Request request      = chain.request();
        String  url          = request.url().toString();
        RequestBody requestBody = request.body();
        boolean     hasRequestBody = requestBody != null;
        // 连接
        Connection connection = chain.connection();
        // 开始记录
        logContentMap.put("url", url);
        logContentMap.put("method", request.method());
        // chain.connection() is null for application interceptors, and HTTP_1_1 is then logged.
        logContentMap.put("protocol", (connection != null ? connection.protocol() : Protocol.HTTP_1_1));
        Map<String, Object> requestHeadersMap = new HashMap<>();

        // 记录请求头部
        requestHeadersMap.put("Request-Id", requestId);
        // The body's own Content-Type and Content-Length are written first, and the header loop
        // skips those names so it does not replace them. A contentLength of -1 means unknown and
        // is left out.
        if (hasRequestBody)
        {
            // Include the body's Content-Type and Content-Length when known
            if (requestBody.contentType() != null)
            {
                requestHeadersMap.put("Content-Type", requestBody.contentType());
            }
            if (requestBody.contentLength() != -1)
            {
                requestHeadersMap.put("Content-Length", requestBody.contentLength());
            }
        }
        Headers headers = request.headers();
        for (int i = 0, count = headers.size(); i < count; i++)
        {
            final String textKey = headers.name(i);
            // Names are compared case-insensitively, so "content-type" is skipped as well.
            if (!"Content-Type".equalsIgnoreCase(textKey) && !"Content-Length".equalsIgnoreCase(textKey))
            {
                requestHeadersMap.put(textKey, headers.value(i));
            }
        }
        logContentMap.put("headers", requestHeadersMap);

        if (hasRequestBody)
        {
            Buffer           buffer      = new Buffer();
            // Copies the body bytes into a local buffer for logging. The request sent below still
            // carries requestBody itself.
            requestBody.writeTo(buffer);
            Charset charset = utf8Charset;
            MediaType contentType = requestBody.contentType();
            if (contentType != null)
            {
                charset = contentType.charset(utf8Charset);
            }
            // Bodies that look binary are left out of the entry entirely.
            if (isPlainText(buffer))
            {
                // 整个请求的体内容保存在这里
                if (requestBody instanceof FormBody)
                {
                    // Form bodies are written in query-string form, and that text goes through
                    // JsonUtils.queryStringToJson. Multipart and all other bodies are logged as
                    // raw text.
                    logContentMap.put("body", JsonUtils.queryStringToJson(buffer.readString(charset)));
                }
                else if (requestBody instanceof MultipartBody)
                {
                    logContentMap.put("body", buffer.readString(charset));
                }
                else
                {
                    logContentMap.put("body", buffer.readString(charset));
                }

            }
        }

        requestLogModel.setData(logContentMap);

        // 记录请求开始时间 - 以毫秒为单位 - 距离开机的时间
        long responseDurationStart = SystemClock.elapsedRealtime();
        // Looked up before proceeding, so it can only match a key that an earlier call's
        // TimingListener.callEnd stored. An empty string means no match.
        String timingKey = TimingStore.findKeyPrefix(url);

        // Wall-clock seconds with a millisecond fraction; for example, 1500 ms gives "1.5".
        requestLogModel.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000.0));
        LogKit.getInstance().log(requestLogModel);

        // 发送请求，代码会阻塞到此处
        Response response = chain.proceed(request);

        // 请求结果到达，记录当前时间 - 算出网络请求的耗时
        long responseDurationEnd = SystemClock.elapsedRealtime();
        // Example: a start of 1000 ms and an end of 1250 ms give a responseDuration of 250 ms.
        long responseDuration = responseDurationEnd - responseDurationStart;

        if (!TextUtils.isEmpty(timingKey))
        {
            // 在数据集合中记录 responseStartDate
            Map<String, String> timings = TimingStore.getOrCreateTimings(timingKey);
            // Boot-relative seconds, e.g. 123456 ms gives "123.456". These are not comparable with
            // the wall-clock timestamps. responseEndDate is taken later, after the body is read.
            timings.put("responseStartDate", String.valueOf(responseDurationEnd / 1000.0));
        }


        // A fresh model and map keep the request entry, already handed to the logger, from being
        // changed.
        requestLogModel = new RequestLogModel();
        requestLogModel.setType("2");
        requestLogModel.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000.0));

        logContentMap = new HashMap<>();
        logContentMap.put("isResponse", true);
        logContentMap.put("requestId", requestId);
        logContentMap.put("url", response.request().url().toString());
        logContentMap.put("method", response.request().method());
        logContentMap.put("responseCode", response.code());
        logContentMap.put("responseDuration", responseDuration);

        // 响应头部
        Map<String, Object> responseHeadersMap = new HashMap<>();
        // 在内存维度标记当前网络请求
        responseHeadersMap.put("Request-Id", requestId);
        ResponseBody responseBody      = response.body();
        // Read before the body is buffered. When there is a body, the buffered byte count below
        // replaces it.
        long         contentLength     = responseBody.contentLength();

        Headers responseHeaders = response.headers();
        for (int i = 0, count=responseHeaders.size(); i < count; i++)
        {
            responseHeadersMap.put(responseHeaders.name(i), responseHeaders.value(i));
        }

        // hasBody is false for responses that carry no body, such as HEAD replies or 204 and 304
        // codes. For those, the Content-Length logged is the declared length.
        if (HttpHeaders.hasBody(response))
        {
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            // buffer() exposes the bytes already buffered without consuming them, so the caller
            // can still read the whole body.
            Buffer      buffer   = source.buffer();
            Charset     charset  = utf8Charset;
            MediaType   contentType;
            contentType = responseBody.contentType();
            if (contentType != null)
            {
                try
                {
                    charset = contentType.charset(utf8Charset);
                }
                catch (UnsupportedCharsetException e)
                {
                    // An unsupported charset returns at once, so neither responseEndDate nor the
                    // response entry is recorded for this call.
                    return response;
                }
            }

            // Text is skipped when the declared length is zero, when Content-Encoding is anything
            // but identity, or when the bytes look binary.
            if (contentLength != 0 && !isEncoded(response.headers()) && isPlainText(buffer))
            {
                // clone() reads from a copy, leaving the buffered body in place for whoever reads
                // the response.
                logContentMap.put("response", buffer.clone().readString(charset));
            }
            // The logged length becomes the real byte count; for example, a declared -1 with 512
            // bytes buffered logs 512.
            contentLength = buffer.size();
        }
        // Overwrites any Content-Length value copied from the response headers in the loop above.
        responseHeadersMap.put("Content-Length", contentLength);
        logContentMap.put("headers", responseHeadersMap);

        if (!TextUtils.isEmpty(timingKey))
        {
            // 记录 responseEndDate
            Map<String, String> timings = TimingStore.getOrCreateTimings(timingKey);
            timings.put("responseEndDate", String.valueOf(SystemClock.elapsedRealtime() / 1000.0));
        }
        // With no timing key, getOrCreateTimings returns an empty map and nothing is merged.
        // Otherwise every recorded phase date becomes a top-level field of the entry.
        logContentMap.putAll(TimingStore.getOrCreateTimings(timingKey));
        requestLogModel.setData(logContentMap);

        LogKit.getInstance().log(requestLogModel);

        return response;
    }





    /**
     * True for any Content-Encoding except identity, compared case-insensitively. A missing header
     * gives false.
     */
    private boolean isEncoded(Headers headers)
    {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    /**
     * Checks up to 16 code points from the first 64 bytes. Sixteen code points of at most 4 bytes
     * each fit in 64, so the cut never splits one of them. Any ISO control character other than
     * whitespace such as tab and line breaks gives false. An empty buffer gives true.
     */
    public static boolean isPlainText(Buffer buffer) throws EOFException
    {
        try
        {
            Buffer prefix = new Buffer();
            // Uses the smaller of the buffer size and 64, so short bodies are checked in full.
            long   byteCount = buffer.size() < 64 ?
                    buffer.size() :
                    64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++)
            {
                if (prefix.exhausted())
                {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint))
                {
                    return false;
                }
            }
            return true;
        }
        catch (EOFException e)
        {
            return false; // Truncated UTF-8 sequence.
        }
    }




}
