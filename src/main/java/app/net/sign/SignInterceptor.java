package app.net.sign;

import android.text.TextUtils;

import com.brisatix.service.config.ServiceEnv;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import app.http3.HttpDnsResolver;
import app.http3.security.sign.Md5;
import app.http3.security.sign.SignatureUtil;
import app.session.UserSession;
import o.e0.d0.parcel.CollectionUtils;
import app.util2.StringUtils;

import okio.Buffer;

import y.b0_2;
import y.c0_2;
import y.d0_2;
import y.s_2;
import y.u_2;
import y.v_2;
import y.w_2;
import y.y_2;

/**
 * Signs each request with X-Ca-* values and an X-Ca-Signature. It also merges the entries of the
 * headers map and the session token into the form body or URL query, so those entries travel as
 * request parameters, not HTTP headers.
 */
public class SignInterceptor implements w_2 {

    public Map<String, String> headers = new ConcurrentHashMap<>();
    public Map<String, String> queryParams = new ConcurrentHashMap<>();
    //日志打印器
    public RequestLogger logger;

    public String appSecret = "YOUR_APP_SECRET";

    public SignInterceptor() {
    }

    public interface RequestLogger {
        void log(String url, Map<String, String> headers);
    }

    public static class Builder {

        public SignInterceptor interceptor;

        public Builder() {
            interceptor = new SignInterceptor();
        }

        /**
         * Empty keys are skipped here; addHeader does no such check.
         */
        public Builder addQuery(String key, String value) {
            if (StringUtils.isNotEmpty(key)) {
                interceptor.queryParams.put(key, value);
            }
            return this;
        }

        public Builder addQueries(Map<String, String> params) {
            if (CollectionUtils.isNotEmpty(params)) {
                interceptor.queryParams.putAll(params);
            }
            return this;
        }

        public Builder addHeader(String key, String value) {
            interceptor.headers.put(key, value);
            return this;
        }

        public Builder addHeaders(Map<String, String> headers) {
            interceptor.headers.putAll(headers);
            return this;
        }

        public SignInterceptor build() {
            return interceptor;
        }

        public Builder logger(RequestLogger logger) {
            interceptor.logger = logger;
            return this;
        }
    }

    public static String bodyToString(final c0_2 request) {
        try {
            Buffer buffer = new Buffer();
            if (request != null){
                request.writeTo(buffer);}else{
                return "";}
            return buffer.readUtf8();
        } catch (IOException e) {
            return "did not work";
        }
    }

    @Override
    public d0_2 intercept(w_2.a chain) throws IOException {
        // Everything after this reads the DNS-resolved request, so the signed path comes from its
        // URL.
        b0_2 originalRequest = HttpDnsResolver.getInstance().resolve(chain.request());
        v_2 urlDns = originalRequest.k();
        Map<String, String> signParamHeaders = new ConcurrentHashMap<>();
        Map<String, String> signParamQueries = new ConcurrentHashMap<>();
        Map<String, String> signParamPosts = new ConcurrentHashMap<>();
        signParamHeaders.put("X-Ca-Key", "YOUR_APP_KEY");
        // Timestamp and nonce are new on every pass through this interceptor, so the same request
        // never gets the same signature twice.
        signParamHeaders.put("X-Ca-Timestamp", String.valueOf(System.currentTimeMillis()));
        signParamHeaders.put("X-Ca-Nonce", UUID.randomUUID().toString());
        // Stage is "RELEASE" only in the PROD environment.
        signParamHeaders.put("X-Ca-Stage", ServiceEnv.b == ServiceEnv.Env.PROD ? "RELEASE" : "TEST");

        String path = urlDns.h();
        String method = originalRequest.g();

        int size = urlDns.L();
        for (int i = 0; i < size; i++) {
            signParamQueries.put(urlDns.H(i), urlDns.J(i));
        }

        String token = UserSession.getInstance().getToken();

        b0_2.a requestBuilder = originalRequest.h();
        boolean tokenNotEmpty = !TextUtils.isEmpty(token);
        u_2.a sign = originalRequest.e().i();
        // Every map fed to the signature must be complete before X-Ca-Signature is computed, so
        // parameters are merged into the request first.
        if ("POST".equalsIgnoreCase(method)) {
            if (originalRequest.a() instanceof s_2) {
                s_2.a bodyBuilder = new s_2.a();
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    bodyBuilder.a(e.getKey(), e.getValue());
                }
                // Form field order is configured entries, then token, then the original fields.
                // All of them are signed.
                if (tokenNotEmpty) {
                    bodyBuilder.a("token", token);
                }
                s_2 unsignBody = (s_2) originalRequest.a();
                int count = unsignBody.d();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        bodyBuilder.a(unsignBody.c(i), unsignBody.e(i));
                    }
                }
                s_2 signFormBody = bodyBuilder.c();
                int fieldSize = signFormBody.d();
                for (int i = 0; i < fieldSize; ++i) {
                    signParamPosts.put(signFormBody.c(i), signFormBody.e(i));
                }
                // logger must be set through the Builder, because every branch calls it with no
                // null check.
                logger.log(originalRequest.k().toString(), signParamPosts);
                requestBuilder.l(signFormBody);
            } else if (originalRequest.a() instanceof y_2) {
                y_2.a bodyBuilder = new y_2.a();
                bodyBuilder.g(y_2.j);
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    bodyBuilder.a(e.getKey(), e.getValue());
                }
                if (tokenNotEmpty) {
                    bodyBuilder.a("token", token);
                }
                y_2 unsignMulti = (y_2) originalRequest.a();
                List<y_2.b> fileParts = unsignMulti.d();
                if (fileParts != null) {
                    for (y_2.b filePart : fileParts) {
                        bodyBuilder.d(filePart);
                    }
                }

                y_2 multiBody = bodyBuilder.f();
                int bodySize = multiBody.e();
                c0_2 body;
                // Only parts whose body is a form body add to the signed post parameters.
                for (int i = 0; i < bodySize; i++) {
                    body = multiBody.c(i).a();
                    if (body instanceof s_2) {
                        s_2 formBody = (s_2) body;
                        signParamPosts.put(formBody.c(i), formBody.e(i));
                    }
                }
                logger.log(originalRequest.k().toString(), signParamPosts);
                requestBuilder.l(multiBody);
            } else {
                // For other POST bodies the body text is hashed into Content-MD5, and a null body
                // hashes an empty string. Configured entries and the token go to the URL query
                // instead.
                signParamHeaders.put("Accept", "application/json");
                signParamHeaders.put("Content-MD5", Md5.encode(bodyToString(originalRequest.a())));
                signParamHeaders.put("Content-Type", "application/json; charset=UTF-8");
                logger.log(originalRequest.k().toString(), headers);
                applyHeaders(originalRequest.k().s(), requestBuilder, headers, signParamQueries, tokenNotEmpty, token);
            }
        } else {
            logger.log(originalRequest.k().toString(), headers);
            applyHeaders(originalRequest.k().s(), requestBuilder, headers, signParamQueries, tokenNotEmpty, token);
        }
        sign.b("X-Ca-Signature", SignatureUtil.sign(appSecret, method,
                path, signParamHeaders, signParamQueries, signParamPosts, null));

        // These are the same header values that were signed, so they must not change between
        // signing and sending.
        for(Map.Entry<String, String> entry : signParamHeaders.entrySet()){
            sign.b(entry.getKey(), entry.getValue());
        }

        // Builder query params are set through the same builder as the X-Ca values, not added to
        // the URL, and they are not part of the signature.
        if(queryParams.size() > 0) {
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                if (StringUtils.isNotEmpty(entry.getKey())) {
                    sign.b(entry.getKey(), entry.getValue());
                }
            }
        }
        originalRequest = requestBuilder
                .i(sign.h())
                .b();
        return chain.a(originalRequest);
    }

    /**
     * Appends configured entries and a non-empty token to the URL query, and records each in
     * signParamQueries so they are signed.
     */
    private void applyHeaders(v_2.a urlBuilder, b0_2.a requestBuilder,
            Map<String, String> headers, Map<String, String> signParamQueries, boolean tokenNotEmpty,
            String token) {
        if (headers.size() > 0) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                urlBuilder.g(e.getKey(), e.getValue());
                signParamQueries.put(e.getKey(), e.getValue());
            }
        }

        if (tokenNotEmpty) {
            urlBuilder.g("token", token);
            signParamQueries.put("token", token);
        }
        requestBuilder.s(urlBuilder.h());
    }
}
