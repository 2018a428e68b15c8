/*
 * Signs each outgoing OkHttp request with X-Ca-* headers. The configured common parameters and the
 * current token go into the fields of a form or multipart POST, or otherwise into the query
 * string. Key, timestamp, nonce and stage are collected as signed headers, and other POST bodies
 * also get MD5 and content headers. Method, encoded path, those headers, query parameters and form
 * fields are signed with the app secret from ApiConfig, then the headers are attached. A Listener
 * hears each request's url and parameters before it proceeds.
 */
package app.http.sign;

import android.text.TextUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import app.core.net.util.crypto.Md5;
import app.core.net.util.crypto.SignatureUtil;
import app.http2.ApiConfig;
import app.photo.util.LogUtils;

import okio.Buffer;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SignatureInterceptor implements Interceptor {
    /**
     * Common parameters added to every request, read on each intercept, so later changes apply to
     * the next request.
     */
    public Map<String, String> headers = new ConcurrentHashMap<>();
    public Map<String, String> signHeaders = new ConcurrentHashMap<>();

    public Listener listener;

    /**
     * The builder writes straight into one interceptor's maps and build returns that same
     * instance, so builder calls made after build still change it.
     */
    public static class Builder {
        public SignatureInterceptor interceptor;

        public Builder() {
            interceptor = new SignatureInterceptor();
        }

        public Builder addSignHeader(String key, String value) {
            interceptor.signHeaders.put(key, value);

            return this;
        }

        public Builder addSignHeaders(Map<String, String> headers) {
            interceptor.signHeaders.putAll(headers);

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

        public Builder setListener(Listener listener) {
            interceptor.listener = listener;

            return this;
        }

        public SignatureInterceptor build() {
            return interceptor;
        }
    }

    /**
     * Writes the body into an in-memory buffer and decodes it as UTF-8. A null body gives an empty
     * string and a write failure gives a fixed text, so the caller always gets a string to hash.
     */
    public static String bodyToString(final RequestBody request){
        try {
            final RequestBody copy = request;
            final Buffer buffer = new Buffer();
            if(copy != null)
                copy.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        }
        catch (final IOException e) {
            return "did not work";
        }
    }

    // Adds the common parameters (and the token) as query parameters and records them for signing
    private void applyHeaders(HttpUrl.Builder urlBuilder, Request.Builder requestBuilder, Map<String, String> headers, Map<String, String> paramsForSign, boolean hasToken, String token) {
        if (headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                paramsForSign.put(entry.getKey(), entry.getValue());
            }
        }

        if (hasToken) {
            urlBuilder.addQueryParameter("token", token);
            paramsForSign.put("token", token);
        }

        // Only the url is replaced; the body and headers stay as copied by origin.newBuilder().
        requestBuilder.url(urlBuilder.build());
    }

    private void notifyListener(String url, Map<String, String> params) {
        if (listener != null) {
            listener.onRequest(url, params);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request origin = chain.request();

        // Built fresh for every request so values such as Content-MD5 from an earlier JSON request
        // are not signed again. Anything added with addSignHeader is not used here.
        Map<String, String> signHeaders = new ConcurrentHashMap<>();

        HttpUrl url = origin.url();
        Map<String, String> signUrlParams = new ConcurrentHashMap<>();
        Map<String, String> fullParams = new ConcurrentHashMap<>();

        // X-Ca-Key is sent only when an app key is set. The millisecond timestamp and random nonce
        // differ on every request.
        String key = ApiConfig.getInstance().getAppKey();

        if (!TextUtils.isEmpty(key)) {
            signHeaders.put("X-Ca-Key", key);
        }
        signHeaders.put("X-Ca-Timestamp", String.valueOf(System.currentTimeMillis()));
        signHeaders.put("X-Ca-Nonce", UUID.randomUUID().toString());
        signHeaders.put("X-Ca-Stage", ApiConfig.getInstance().getStageName());

        String uri = url.encodedPath();
        String method = origin.method();
        int count = url.querySize();

        // A query parameter with no value, as in ?flag, is signed as flag with an empty string. A
        // repeated name keeps only its last value because map keys are unique.
        for (int i = 0; i < count; i++) {
            String value = url.queryParameterValue(i);
            signUrlParams.put(url.queryParameterName(i), value == null ? "" : value);
        }

        String token = ApiConfig.getInstance().getToken();
        Request.Builder requestBuilder = origin.newBuilder();
        // A null token and an empty token both count as having none.
        boolean hasToken = !TextUtils.isEmpty(token);

        if ("POST".equalsIgnoreCase(method)) {
            RequestBody body = origin.body();

            // The form is rebuilt with common parameters first, then the token, then the original
            // fields. For example, headers {os_type=0}, token t and field a=1 give
            // os_type=0&token=t&a=1.
            if (body instanceof FormBody) {
                FormBody.Builder formBuilder = new FormBody.Builder();
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    formBuilder.add(entry.getKey(), entry.getValue());
                }

                if (hasToken) {
                    formBuilder.add("token", token);
                }

                FormBody postBody = (FormBody)body;
                int bodySize = postBody.size();
                if (bodySize > 0) {
                    for (int i = 0; i < bodySize; i++) {
                        formBuilder.add(postBody.name(i), postBody.value(i));
                    }
                }

                // fullParams is read back from the built form so the signed fields match what is
                // sent. A name that appears twice keeps only its last value.
                FormBody newPostBody = formBuilder.build();
                bodySize = newPostBody.size();
                for (int i = 0; i < bodySize; i++) {
                    fullParams.put(newPostBody.name(i), newPostBody.value(i));
                }

                notifyListener(url.toString(), fullParams);

                // The url is left unchanged on this path, so the common parameters travel only in
                // the body.
                requestBuilder.post(newPostBody);

            } else if (body instanceof MultipartBody) {
                // The body is rebuilt as multipart/form-data with the common fields first and then
                // every original part. The original body's type is not carried over.
                MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    bodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                }

                if (hasToken) {
                    bodyBuilder.addFormDataPart("token", token);
                }

                MultipartBody multipartBody = (MultipartBody) body;
                List<MultipartBody.Part> parts = multipartBody.parts();
                if (parts != null) {
                    for (MultipartBody.Part part : parts) {
                        bodyBuilder.addPart(part);
                    }
                }

                multipartBody = bodyBuilder.build();

                // Only parts whose body is itself a FormBody add entries to fullParams.
                int bodySize = multipartBody.size();
                for (int i = 0; i < bodySize; i++) {
                    RequestBody childBody = multipartBody.part(i).body();

                    if (childBody instanceof FormBody) {
                        FormBody childFormBody = (FormBody)childBody;
                        for (int j = 0; j < childFormBody.size(); j++) {
                            fullParams.put(childFormBody.name(j), childFormBody.value(j));
                        }
                    }
                }

                notifyListener(url.toString(), fullParams);

                requestBuilder.post(multipartBody);

            } else {
                // Any other POST body, including none, is handled as JSON. Its text is MD5-hashed
                // into Content-MD5, Accept and Content-Type join the signed headers, and the
                // common parameters go to the query string. A null body hashes the empty string.
                signHeaders.put("Accept", "application/json");
                signHeaders.put("Content-MD5", Md5.md5(bodyToString(origin.body())));
                signHeaders.put("Content-Type", "application/json; charset=UTF-8");

                // On this path the listener gets the common parameters, not the body.
                notifyListener(url.toString(), headers);

                applyHeaders(url.newBuilder(), requestBuilder, headers, signUrlParams, hasToken, token);
            }
        } else {
            // Every method other than POST, such as GET, PUT or DELETE, takes the query-string
            // path, and any body it has is neither hashed nor changed.
            notifyListener(url.toString(), headers);

            applyHeaders(url.newBuilder(), requestBuilder, headers, signUrlParams, hasToken, token);
        }

        // The builder starts from the original headers. Signed headers are appended with add, so a
        // header of the same name already on the request is kept as well.
        Headers.Builder hreaderBuilder = origin.headers().newBuilder();
        String secret = ApiConfig.getInstance().getAppSecret();
        if (!TextUtils.isEmpty(secret)) {
            // On the applyHeaders paths signUrlParams also holds the common parameters and the
            // token. On the form path those are signed through fullParams instead; form-data
            // parts are not signed, as the gateway signs only query and url-encoded form fields.
            String signature = SignatureUtil.sign(secret, method, uri, signHeaders, signUrlParams, fullParams, null);
            LogUtils.printLong("sign:" + signature);
            hreaderBuilder.add("X-Ca-Signature", signature);
        }

        // Signed headers are attached after signing, so the exact timestamp and nonce that were
        // signed are the ones sent.
        for (Map.Entry<String, String> entry : signHeaders.entrySet()) {
            hreaderBuilder.add(entry.getKey(), entry.getValue());
        }

        return chain.proceed(requestBuilder
                .headers(hreaderBuilder.build())
                .build());
    }

    /**
     * Receives the url as it was before parameters were added. It also gets either the rebuilt
     * form or multipart fields, or the common parameters.
     */
    public interface Listener {
        void onRequest(String url, Map<String, String> params);
    }
}
