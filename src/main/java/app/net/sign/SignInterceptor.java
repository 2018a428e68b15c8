/*
 * Signs each outgoing okhttp request. It resolves the request through HttpDnsResolver and merges
 * the headers map and the session token into the form body, the multipart body or the URL query.
 * It gathers the fixed X-Ca headers, query values and form fields into maps and passes them with
 * appSecret to SignatureUtil.sign. The signature, the X-Ca headers and the queryParams entries
 * then become HTTP headers. So addHeader values travel as parameters, while addQuery values travel
 * as headers.
 */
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
import com.brisatix.util.collection.CollectionUtils;
import app.util2.StringUtils;

import okio.Buffer;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;

public class SignInterceptor implements Interceptor {

    /**
     * Entries here are injected as form fields, multipart parts or query parameters and are
     * included in the signature; ConcurrentHashMap rejects null keys and values.
     */
    public Map<String, String> headers = new ConcurrentHashMap<>();
    /**
     * Entries here are sent as HTTP headers after signing, so the signature does not cover them.
     */
    public Map<String, String> queryParams = new ConcurrentHashMap<>();
    //日志打印器
    public RequestLogger logger;

    /**
     * Passed to SignatureUtil.sign as the signing key.
     */
    public String appSecret = "YOUR_APP_SECRET";

    public SignInterceptor() {
    }

    public interface RequestLogger {
        void log(String url, Map<String, String> headers);
    }

    /**
     * The builder methods write straight into one interceptor, so build returns the same object
     * each time and later builder calls still change it.
     */
    public static class Builder {

        public SignInterceptor interceptor;

        public Builder() {
            interceptor = new SignInterceptor();
        }

        public Builder addQuery(String key, String value) {
            // Empty keys are skipped, but a null value still reaches the ConcurrentHashMap and
            // throws NullPointerException.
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

    /**
     * Writes the body into an okio Buffer and reads it as UTF-8. A null body gives "" and an
     * IOException gives the text "did not work", which Content-MD5 then hashes.
     */
    public static String bodyToString(final RequestBody request) {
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
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Path, method and query values below come from the DNS-resolved request, so the signature
        // covers the URL that is sent.
        Request originalRequest = HttpDnsResolver.getInstance().resolve(chain.request());
        HttpUrl urlDns = originalRequest.url();
        Map<String, String> signParamHeaders = new ConcurrentHashMap<>();
        Map<String, String> signParamQueries = new ConcurrentHashMap<>();
        Map<String, String> signParamPosts = new ConcurrentHashMap<>();
        signParamHeaders.put("X-Ca-Key", "YOUR_APP_KEY");
        // A millisecond timestamp and a random UUID nonce make each signature different; the stage
        // value depends on whether ServiceEnv is PROD.
        signParamHeaders.put("X-Ca-Timestamp", String.valueOf(System.currentTimeMillis()));
        signParamHeaders.put("X-Ca-Nonce", UUID.randomUUID().toString());
        signParamHeaders.put("X-Ca-Stage", ServiceEnv.currentEnv == ServiceEnv.Env.PROD ? "RELEASE" : "TEST");

        String path = urlDns.encodedPath();
        String method = originalRequest.method();

        int size = urlDns.querySize();
        for (int i = 0; i < size; i++) {
            String queryValue = urlDns.queryParameterValue(i);
            // A parameter without a value, such as ?a, is signed with an empty string as its
            // value.
            signParamQueries.put(urlDns.queryParameterName(i), queryValue == null ? "" : queryValue);
        }

        String token = UserSession.getInstance().getToken();

        Request.Builder requestBuilder = originalRequest.newBuilder();
        boolean tokenNotEmpty = !TextUtils.isEmpty(token);
        // Starts from a copy of the existing headers, because headers(sign.build()) later replaces
        // the builder's whole header set.
        Headers.Builder sign = originalRequest.headers().newBuilder();
        if ("POST".equalsIgnoreCase(method)) {
            if (originalRequest.body() instanceof FormBody) {
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                // The headers-map entries are added first, then the token, then the original
                // fields. If two fields share a name, the body keeps both but signParamPosts keeps
                // the last one; for example, an original token field wins over the session token.
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    bodyBuilder.add(e.getKey(), e.getValue());
                }
                if (tokenNotEmpty) {
                    bodyBuilder.add("token", token);
                }
                FormBody unsignBody = (FormBody) originalRequest.body();
                int count = unsignBody.size();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        bodyBuilder.add(unsignBody.name(i), unsignBody.value(i));
                    }
                }
                FormBody signFormBody = bodyBuilder.build();
                int fieldSize = signFormBody.size();
                for (int i = 0; i < fieldSize; ++i) {
                    signParamPosts.put(signFormBody.name(i), signFormBody.value(i));
                }
                // logger is called without a null check, so Builder.logger must be set before any
                // request runs.
                logger.log(originalRequest.url().toString(), signParamPosts);
                requestBuilder.post(signFormBody);
            } else if (originalRequest.body() instanceof MultipartBody) {
                MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
                bodyBuilder.setType(MultipartBody.FORM);
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    bodyBuilder.addFormDataPart(e.getKey(), e.getValue());
                }
                if (tokenNotEmpty) {
                    bodyBuilder.addFormDataPart("token", token);
                }
                MultipartBody unsignMulti = (MultipartBody) originalRequest.body();
                List<MultipartBody.Part> fileParts = unsignMulti.parts();
                if (fileParts != null) {
                    for (MultipartBody.Part filePart : fileParts) {
                        bodyBuilder.addPart(filePart);
                    }
                }

                MultipartBody multiBody = bodyBuilder.build();
                int bodySize = multiBody.size();
                RequestBody body;
                // Only parts whose own body is a FormBody feed signParamPosts; other parts are
                // sent but not signed.
                for (int i = 0; i < bodySize; i++) {
                    body = multiBody.part(i).body();
                    if (body instanceof FormBody) {
                        FormBody formBody = (FormBody) body;
                        for (int j = 0; j < formBody.size(); j++) {
                            signParamPosts.put(formBody.name(j), formBody.value(j));
                        }
                    }
                }
                logger.log(originalRequest.url().toString(), signParamPosts);
                requestBuilder.post(multiBody);
            } else {
                // For other POST bodies the content is covered through its MD5 in the signed
                // headers rather than as fields, and the extra parameters go into the URL query.
                signParamHeaders.put("Accept", "application/json");
                signParamHeaders.put("Content-MD5", Md5.encode(bodyToString(originalRequest.body())));
                signParamHeaders.put("Content-Type", "application/json; charset=UTF-8");
                logger.log(originalRequest.url().toString(), headers);
                applyHeaders(originalRequest.url().newBuilder(), requestBuilder, headers, signParamQueries, tokenNotEmpty, token);
            }
        } else {
            logger.log(originalRequest.url().toString(), headers);
            applyHeaders(originalRequest.url().newBuilder(), requestBuilder, headers, signParamQueries, tokenNotEmpty, token);
        }
        // Computed only after the branch above has filled the maps; signParamPosts stays empty for
        // bodies that are neither form nor multipart.
        sign.add("X-Ca-Signature", SignatureUtil.sign(appSecret, method,
                path, signParamHeaders, signParamQueries, signParamPosts, null));

        for(Map.Entry<String, String> entry : signParamHeaders.entrySet()){
            // Headers.Builder.add appends, so an existing header with the same name stays
            // alongside the signed value.
            sign.add(entry.getKey(), entry.getValue());
        }

        if(queryParams.size() > 0) {
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                if (StringUtils.isNotEmpty(entry.getKey())) {
                    sign.add(entry.getKey(), entry.getValue());
                }
            }
        }
        originalRequest = requestBuilder
                .headers(sign.build())
                .build();
        return chain.proceed(originalRequest);
    }

    private void applyHeaders(HttpUrl.Builder urlBuilder, Request.Builder requestBuilder,
            Map<String, String> headers, Map<String, String> signParamQueries, boolean tokenNotEmpty,
            String token) {
        // Each entry goes both into the URL and into signParamQueries so that the signature
        // matches. addQueryParameter appends, so a parameter already present with the same name is
        // sent twice, while the map holds only the new value.
        if (headers.size() > 0) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                urlBuilder.addQueryParameter(e.getKey(), e.getValue());
                signParamQueries.put(e.getKey(), e.getValue());
            }
        }

        if (tokenNotEmpty) {
            urlBuilder.addQueryParameter("token", token);
            signParamQueries.put("token", token);
        }
        requestBuilder.url(urlBuilder.build());
    }
}
