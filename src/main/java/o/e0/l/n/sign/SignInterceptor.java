/*
 * Signs each outgoing OkHttp request. It resolves the request through HttpDnsResolver, adds fixed
 * and configured headers, and merges common and session parameters into the form or multipart body
 * or into the URL query. It then reports the final parameters to the listener and adds a signature
 * header that RequestSigner computes from everything gathered in oldMap. The Builder fills two
 * concurrent maps, and intercept copies both into local HashMaps, so per-call additions never
 * reach the shared maps. The session token is added only when a token exists and the original URL
 * passes DomainUtils.isAllowedDomain, and it is added outside oldMap, so the signature does not
 * cover it.
 */
package o.e0.l.n.sign;

import android.text.TextUtils;

import com.brisatix.service.config.ServiceEnv;
import com.brisatix.service.data.model.UserData;
import com.brisatix.util.app.BaseApplication;
import com.brisatix.util.http.UrlUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.session.UserSession;
import app.net.http.RequestSigner;
import app.config2.DomainUtils;
import app.http3.HttpDnsResolver;
import base.merchant.http.intercept.RequestInterceptor;
import app.device.ui.AppInfoUtils;
import com.brisatix.util.collection.CollectionUtils;
import app.util2.StringUtils;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SignInterceptor implements RequestInterceptor {
    /**
     * Parameters merged into every request's body or query, filled only by addCommonParam and
     * addCommonParams; ConcurrentHashMap rejects null keys and values, so a null passed there
     * throws NullPointerException.
     */
    private Map<String, String> commonParams;
    /**
     * Extra request headers, filled by addParam and addParams rather than by the common-param
     * methods.
     */
    private Map<String, String> headers;

    /**
     * Receives the final parameters of each request; intercept calls it on every path without a
     * null check, so setListener must be called before the interceptor is used.
     */
    private RequestListener listener;

    public SignInterceptor() {
        commonParams = new ConcurrentHashMap<>();
        headers = new ConcurrentHashMap<>();
    }

    /**
     * Each Builder wraps one interceptor, and build returns that same instance, so calls made on
     * the Builder after build still change it.
     */
    public static class Builder {
        public SignInterceptor signer;

        public Builder() {
            signer = new SignInterceptor();
        }

        /**
         * Keys that StringUtils.isNotEmpty rejects are skipped; a null value still throws from
         * ConcurrentHashMap.
         */
        public Builder addParam(String key, String param) {
            if (StringUtils.isNotEmpty(key))
                signer.headers.put(key, param);
            return this;
        }

        /**
         * Entries are copied only when CollectionUtils.isNotEmpty accepts the map; a null key or
         * value inside it throws from ConcurrentHashMap.putAll.
         */
        public Builder addParams(Map<String, String> params) {
            if (CollectionUtils.isNotEmpty(params))
                signer.headers.putAll(params);
            return this;
        }

        /**
         * Has no key check: a null key or value throws, and an empty key is dropped only on the
         * query path by addParamsToRequest, not in form or multipart bodies.
         */
        public Builder addCommonParam(String key, String param) {
            signer.commonParams.put(key, param);
            return this;
        }

        public Builder addCommonParams(Map<String, String> params) {
            signer.commonParams.putAll(params);
            return this;
        }

        public SignInterceptor build() {
            return signer;
        }

        public Builder setListener(RequestListener listener) {
            signer.listener = listener;
            return this;
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Taken before DNS resolution; used for the domain check and, for non-POST requests, as
        // the source of the query parameters that get signed.
        String httpBefore = chain.request().url().toString(); //原始url
        //拼接参数
        Map<String, String> oldMap = new HashMap<>();
        // All later steps work on the resolved request, but the multipart, raw-body and non-POST
        // branches still pass chain.request() to the listener.
        Request request = HttpDnsResolver.getInstance().resolve(chain.request());
        Request.Builder builder = request.newBuilder();
        long timestamp = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>(commonParams);
        // Example: currentTimeMillis 1234 gives the header and signed timestamp "1234000", while
        // the maps passed to the listener get "1234".
        String timestampStr = String.valueOf(1000L * timestamp);
        Map<String, String> headers = new HashMap<>(this.headers);
        headers.put("appId", ServiceEnv.appId);
        headers.put("timestamp", timestampStr);
        headers.put("sub_appid", "YOUR_SUB_APP_ID");
        // Sends "0" while the app is in the background and "1" while it is in the foreground.
        headers.put("App-Background", AppInfoUtils.isAppBackground(BaseApplication.getInstance()) ? "0" : "1");
        oldMap.put("appId", ServiceEnv.appId);
        oldMap.put("timestamp", timestampStr);
        // 将token加到request
        String token = UserSession.getInstance().getToken();
        // User fields and the token are added only when both conditions hold.
        boolean hasToken = !TextUtils.isEmpty(token) && DomainUtils.isAllowedDomain(httpBefore);
        if (hasToken) {
            UserData userData = UserSession.getInstance().getUserData();
            if (userData != null) {
                // Group super admins send group ids plus account_id taken from uc_user_id; every
                // other role sends operator, account and merchant ids instead.
                if ("group_super_admin".equals(userData.getRole())){
                    String groupId = userData.getGroupId();
                    if (StringUtils.isNotEmpty(groupId))
                        map.put("group_id", groupId);
                    String groupUserId = userData.getGroupUserId();
                    if (StringUtils.isNotEmpty(groupUserId))
                        map.put("group_user_id", groupUserId);
                    if (StringUtils.isNotEmpty(userData.getUc_user_id()))
                        map.put("account_id", userData.getUc_user_id());
                }else{
                    if (StringUtils.isNotEmpty(userData.userId))
                        map.put("operator_id", userData.userId);
                    if (StringUtils.isNotEmpty(userData.accountId))
                        map.put("account_id", userData.accountId);
                    if (StringUtils.isNotEmpty(userData.merchantId))
                        map.put("merchant_id", userData.merchantId);
                    if (StringUtils.isNotEmpty(userData.merchant_user_id))
                        map.put("merchant_user_id", userData.merchant_user_id);
                }
                // Applied for every role, after the branch above.
                if (StringUtils.isNotEmpty(userData.role))
                    map.put("role", userData.role);
                if (StringUtils.isNotEmpty(userData.uc_user_id))
                    map.put("uc_user_id", userData.uc_user_id);
            }
        }
        // 将header加到request
        Headers.Builder headerBuilder = request.headers().newBuilder();
        // Headers.Builder.add appends, so a name already on the request gets a second value
        // instead of being replaced.
        if (headers.size() > 0) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (StringUtils.isNotEmpty(header.getKey())) {
                    headerBuilder.add(header.getKey(), header.getValue());
                }
            }
            builder.headers(headerBuilder.build());
        }

        Request newRequest;

        // Only POST bodies are rewritten; every other method, PUT included, keeps its body and
        // carries the parameters in the URL query.
        if (request.method().equals("POST")) {
            // The form is rebuilt in this order: common and user params, then the session token,
            // then the old fields.
            if (request.body() instanceof FormBody) { //表单提交
                FormBody.Builder formEncodingBuilder = new FormBody.Builder();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    formEncodingBuilder.add(entry.getKey(), entry.getValue());
                    oldMap.put(entry.getKey(), entry.getValue());
                }
                // When the session token is sent, the copy loop below leaves out the old body's
                // "token" entry, so the session value takes its place.
                if (hasToken) {
                    formEncodingBuilder.add("token", token);
                }

                FormBody oldFormBody = (FormBody) request.body();
                int size = oldFormBody.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        if (!hasToken || !oldFormBody.name(i).equals("token")) {
                            formEncodingBuilder.add(oldFormBody.name(i), oldFormBody.value(i));
                            oldMap.put(oldFormBody.name(i), oldFormBody.value(i));
                        }
                    }
                }

                FormBody newFormBody = formEncodingBuilder.build();
                // Flattens the final body for the listener: for duplicate names the last field
                // wins, and timestamp is then overwritten with the millisecond value.
                Map<String, String> newMap = new HashMap<>();
                size = newFormBody.size();
                for (int i = 0; i < size; i++) {
                    newMap.put(newFormBody.name(i), newFormBody.value(i));
                }
                newMap.put("timestamp", String.valueOf(timestamp));
                listener.onRequest(request, newMap, "");
                builder.post(newFormBody);
                newRequest = builder.build();
            } else if (request.body() instanceof MultipartBody) {
                // Old parts are copied unchanged, file parts and any existing token part included;
                // only the form branch drops an old token field.
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                    oldMap.put(entry.getKey(), entry.getValue());
                }
                if (hasToken) {
                    multipartBuilder.addFormDataPart("token", token);
                }

                MultipartBody oldMultipartBody = (MultipartBody) request.body();
                List<MultipartBody.Part> oldParts = oldMultipartBody.parts();
                if (oldParts != null && oldParts.size() > 0) {
                    for (MultipartBody.Part formPart : oldParts) {
                        multipartBuilder.addPart(formPart); //添加文件
                        // Each old part is signed under the field name and string form that
                        // RequestSigner derives from it.
                        oldMap.put(RequestSigner.getFormFieldName(formPart), RequestSigner.bodyToString(formPart.body()));
                    }
                }

                MultipartBody newMultipartBody = multipartBuilder.build();
                Map<String, String> newMap = new HashMap<>();
                //取得post多部件表单提交的每行数据
                int newMultipartSize = newMultipartBody.size();
                for (int i = 0; i < newMultipartSize; i++) {
                    MultipartBody.Part part = newMultipartBody.part(i);
                    newMap.put(RequestSigner.getFormFieldName(part), RequestSigner.bodyToString(part.body()));
                }
                newMap.put("timestamp", String.valueOf(timestamp));
                listener.onRequest(chain.request(), newMap, "");
                builder.post(newMultipartBody);
                newRequest = builder.build();
            } else { //普通提交
                // A raw body such as JSON is sent unchanged: only the top-level keys of a JSON
                // object are signed, and the common params go into the URL query.
                String postBodyString = RequestSigner.bodyToString(request.body());//post raw json
                try {
                    if (StringUtils.isNotEmpty(postBodyString)) {
                        JSONObject json = new JSONObject(postBodyString);
                        Iterator it = json.keys();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            String value = json.getString(key);
                            oldMap.put(key, value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 将公共参数加到request
                HttpUrl httpUrl = request.url();
                HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
                newRequest = addParamsToRequest(urlBuilder, builder, map, oldMap, hasToken);
                // Added after the URL is built, so timestamp reaches the listener but not the
                // query.
                map.put("timestamp", String.valueOf(timestamp));
                listener.onRequest(chain.request(), map, postBodyString);
            }
        } else {
            // Reads the query from the URL as it was before DNS resolution.
            if (httpBefore.contains("?")) {
                String queryString = httpBefore.substring(httpBefore.indexOf("?") + 1);
                oldMap.putAll(UrlUtil.parseQuery(queryString));
            }
            // 将公共参数加到request
            HttpUrl httpUrl = request.url();
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            newRequest = addParamsToRequest(urlBuilder, builder, map, oldMap, hasToken);
            map.put("timestamp", String.valueOf(timestamp));
            listener.onRequest(chain.request(), map, "");
        }

        Request signedRequest;
        // 将签名信息加入header
        String signature = RequestSigner.signParams(oldMap);
        Headers.Builder signedHeaderBuilder = newRequest.headers().newBuilder();
        signedHeaderBuilder.add("signature", signature);
        // Reuses builder, which already holds the new URL or body, so only the header set changes
        // here.
        signedRequest = builder.headers(signedHeaderBuilder.build()).build();
        return chain.proceed(signedRequest);
    }

    /**
     * Appends every param with a non-empty key to the query and records it in oldMap, then appends
     * the session token without recording it; addQueryParameter appends, so a name already in the
     * query then appears twice.
     */
    private Request addParamsToRequest(HttpUrl.Builder urlBuilder, Request.Builder builder, Map<String, String> signParams, Map<String, String> oldMap, boolean hasToken) {
        if (signParams.size() > 0) {
            Iterator iterator = signParams.entrySet().iterator();
            // Removes only parameters whose name is the empty string; all other existing query
            // parameters stay.
            urlBuilder.removeAllQueryParameters("");
            while (iterator.hasNext()) {
                Map.Entry<String, String> param = (Map.Entry) iterator.next();
                if (TextUtils.isEmpty(param.getKey())) continue;
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
                oldMap.put(param.getKey(), param.getValue());
            }
        }
        if (hasToken)
            urlBuilder.addQueryParameter("token", UserSession.getInstance().getToken());
        builder.url(urlBuilder.build());
        return builder.build();
    }

    /**
     * Called once per request with a request, the final parameter map and the raw body string,
     * which is empty for form, multipart and non-POST requests.
     */
    public interface RequestListener {
        void onRequest(Request request, Map<String, String> map, String body);
    }
}
