/*
 * Turns bridge WSRequest objects into OkHttp requests, sends them asynchronously and converts each
 * reply into a WSResponse passed to the HttpListener. send builds the request from method, headers
 * and params, then executeCall picks a client by URL (the cashier API host first, then allowed
 * domains, then a generic client) and parses the reply. Replies from the listed service hosts are
 * unwrapped from a code/msg/data envelope; other hosts get the raw UTF-8 body. An UNAUTHORIZED
 * code triggers one token refresh through checkAuthThenSend, which re-runs executeCall with the
 * same Request object; the shared AUTH_RETRIED set stops a second refresh for that object.
 */
package app.bridge.media;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.brisatix.app.model.WSRequest;
import com.brisatix.app.model.WSResponse;
import com.brisatix.http.exception.NetworkResponseException;
import com.brisatix.service.http.exception.ReturnCode;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.module.component.RequestSender;
import app.cache.local.UserManager;
import app.config2.DomainUtils;
import app.config2.EnvConfig;
import app.login.auth.RefreshTokenUseCase;
import app.presenter2.SessionStartTask;
import app.net.request.RequestBodies;
import app.http3.RetrofitClient;
import app.net.http.ApiClient;
import app.net.http.OkHttpProvider;
import app.net.http.HttpReporter;
import async.task.ApiCall;
import async.task.TaskRunner;
import com.brisatix.util.collection.CollectionUtils;
import app.json.JsonUtils;
import app.net.url.UrlHelper;
import app.json.FastJsonUtils;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 发送http请求
 */

public class HttpBridge implements RequestSender {
    //已因未授权重试过一次的请求
    private static final Set<Request> AUTH_RETRIED = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Request, Boolean>()));

    public HttpBridge() {
    }

    /**
     * Turns an envelope code into a status number; non-numeric or null input gives -1, e.g. "abc"
     * -> -1, "40001" -> 40001.
     */
    private static int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
    //转交给deliverResponse回调结果
    public static void deliverResponseSafely(WSResponse response, HttpListener listener) {
        deliverResponse(response, listener);
    }

    //刷新token后重新发送请求
    public static void retryAuthCheck(final Request originRequest, final HttpListener listener) {
        checkAuthThenSend(originRequest, listener);
    }
    //将处理过的结果回调给onHttpFinish方法，仅仅是做个非空判断
    public static void deliverResponse(WSResponse response, HttpListener listener) {
        if (listener != null) {
            listener.onHttpFinish(response);
        }
    }
    //登录失效
    public static void handleLoginExpired() {
        SessionStartTask.showLoginPage();
    }
    //刷新token，成功后重新发送请求，否则按登录失效处理
    public static void checkAuthThenSend(final Request originRequest, final HttpListener listener) {
        // Runs the refresh use case; on success with status 2 the new token is stored and the
        // original request re-sent, any other status shows the login page without notifying the
        // listener.
        TaskRunner.direct().startTask(new RefreshTokenUseCase(), new RefreshTokenUseCase.Request(), new ApiCall.Callback<RefreshTokenUseCase.Response2>() {
            @Override
            public void onSuccess(RefreshTokenUseCase.Response2 response) {
                if (response.getInfo().getStatus().intValue() == 2) {
                    UserManager.getInstance().setSessionToken(response.getInfo().getToken());
                    // The same Request object is re-sent, so its AUTH_RETRIED entry is still
                    // present; a second UNAUTHORIZED then makes add return false and falls through
                    // to the error path instead of refreshing again.
                    executeCall(originRequest, listener);
                } else {
                    handleLoginExpired();
                }
            }
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // A failed refresh is reported as an UNAUTHORIZED response, with the return code's
                // string parsed into both statusCode and errorCode.
                WSResponse response = new WSResponse();
                response.statusCode = Integer.parseInt(ReturnCode.UNAUTHORIZED.getCode());
                response.errorCode = Integer.parseInt(ReturnCode.UNAUTHORIZED.getCode());
                response.errorMsg = ReturnCode.UNAUTHORIZED.getMessage();
                deliverResponseSafely(response, listener);
            }
        });
    }
    //发送Http网络请求,解析http请求的返回结果
    public static void executeCall(final Request request, final HttpListener listener) {
        //按请求地址选择对应的客户端
        (request.url().toString().contains("hapi.cashier.example") ? ApiClient.getInstance().getClient() :
                DomainUtils.isAllowedDomain(request.url().toString()) ? RetrofitClient.getInstance().getClient() :
                OkHttpProvider.getInstance().getClient())
                .newCall(request)
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        // Network-level failures are reported, then delivered with status and
                        // error code -1 and the exception message.
                        HttpReporter.getInstance().reportError(e,request,null);
                        WSResponse response = new WSResponse();
                        response.statusCode = -1;
                        response.errorCode = -1;
                        response.errorMsg = e.getMessage();
                        deliverResponseSafely(response, listener);
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, Response response2) throws IOException {
                        //http响应头
                        Map<String, List<String>> headers = response2.headers().toMultimap();
                        //http响应状态码
                        int statusCode = response2.code();
                        // Headers and status reach the listener before the body is read, for every
                        // HTTP status including errors.
                        if (listener != null) {
                            listener.onHeadersReceived(statusCode, headers);
                        }
                        //请求处理结果响应类
                        WSResponse response = new WSResponse();
                        response.statusCode = statusCode;
                        // Only 2xx responses have their body read; other statuses go to the else
                        // branch with no body parsing.
                        if (response2.isSuccessful()) {
                            String originUrl = request.url().toString();
                            // Substring match on the full URL, so the cashier API host selected
                            // above also falls under the first test.
                            if (originUrl.contains("cashier.example") || originUrl.contains("company.example") || originUrl.contains("portal.example") || originUrl.contains("cloud.example")) {
                                // Defaults used by the catch blocks: if reading or parsing fails
                                // before a code is extracted, parseCode("-1") yields -1.
                                String code = "-1";
                                String msg = null;
                                JSONObject dataJson = null;
                                String raw = "";
                                try {
                                    // The body can be read only once, so the raw text is kept here
                                    // for the reporter below.
                                    raw = response2.body().string();
                                    dataJson = new JSONObject(raw);
                                    code = dataJson.optString("code");
                                    msg = dataJson.optString("msg");
                                    String dataStr;
                                    // With a data field its value is taken as text (nested JSON
                                    // becomes its JSON string); without one the whole envelope is
                                    // treated as the data.
                                    if (dataJson.has("data")) {
                                        dataStr = dataJson.optString("data");
                                    } else {
                                        dataStr = dataJson.toString();
                                    }
                                    // Envelope checks run only when a code field exists; a body
                                    // without code goes straight to data conversion.
                                    if (dataJson.has("code")) {
                                        //未授权时，刷新token后重试
                                        if (!TextUtils.isEmpty(code) && code.equals(ReturnCode.UNAUTHORIZED.getCode())) {
                                            // add returns true only the first time this Request
                                            // object is seen, so the refresh happens once per
                                            // request; the return skips delivery because the
                                            // retried call delivers later.
                                            if (AUTH_RETRIED.add(request)) {
                                                retryAuthCheck(request, listener);
                                                return;
                                            }
                                        }
                                        // Any code other than a first UNAUTHORIZED clears the
                                        // marker so the set does not keep handled requests.
                                        AUTH_RETRIED.remove(request);
                                        //token失效，重新登录
                                        if (!TextUtils.isEmpty(code) && code.equals(ReturnCode.TOKEN_INVALID.getCode())) {
                                            // Returns without delivering a response; the login
                                            // page is shown instead.
                                            handleLoginExpired();
                                            return;
                                        }
                                        //非成功状态码按异常处理
                                        if (TextUtils.isEmpty(code) || !code.equals(ReturnCode.SUCCESS.getCode())) {
                                            // Caught by the generic catch below: code "500" with
                                            // msg "busy" gives statusCode and errorCode 500,
                                            // errorMsg "busy" and the whole envelope text as data;
                                            // an empty code gives -1.
                                            throw new NetworkResponseException(code, msg);
                                        }
                                    }
                                    // A JSON null data value comes back from optString as the text
                                    // "null", so it is mapped to an empty Object like a missing
                                    // value.
                                    if (dataStr.equals("null") || TextUtils.isEmpty(dataStr)) {
                                        response.data = new Object();
                                    } else {
                                        // JSON objects become a String-to-Object map and arrays a
                                        // list; other text the helper accepts as JSON stays as the
                                        // string itself.
                                        if (JsonUtils.isJson(dataStr)) {
                                            if (JsonUtils.isJsonObject(dataStr)) {
                                                response.data = FastJsonUtils.parseObjectWithType(dataStr, new TypeReference<Map<String, Object>>() {
                                                }.getType());
                                            } else if (JsonUtils.isJsonArray(dataStr)) {
                                                response.data = FastJsonUtils.parseList(dataStr, Object.class);
                                            } else {
                                                response.data = dataStr;
                                            }
                                        } else {
                                            // Text not accepted as JSON is wrapped as a
                                            // single-entry map under "result" holding the original
                                            // data value.
                                            response.data = Collections.singletonMap("result", dataJson.opt("data"));
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    response.statusCode = Integer.parseInt(ReturnCode.UNKNOWN_CONVERT.getCode());
                                    response.errorCode = Integer.parseInt(ReturnCode.UNKNOWN_CONVERT.getCode());
                                    response.errorMsg = ReturnCode.UNKNOWN_CONVERT.getMessage();
                                    response.data = ReturnCode.UNKNOWN_CONVERT.getMessage();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    response.statusCode = parseCode(code);
                                    response.errorCode = parseCode(code);
                                    response.errorMsg = msg;
                                    if (dataJson != null) {
                                        response.data = dataJson.toString();
                                    }
                                }
                                //上报响应内容
                                HttpReporter.getInstance().reportResponse(call.request(),response2,raw);
                            }else {
                                //其他域名直接返回响应内容
                                response.data = new String(response2.body().bytes(), Charset.forName("UTF-8"));
                            }
                        } else {
                            // Only the text from message() is set; data stays unset and errorCode is not
                            // assigned.
                            response.errorMsg = response2.message();
                            // The unread body is closed here; the 2xx branches close it by reading
                            // it fully.
                            response2.close();
                        }
                        // Single delivery point for every path that did not return early above.
                        deliverResponseSafely(response, listener);
                    }
                });
    }

    @Override
    public void send(final WSRequest wsrequest, final HttpListener listener) {
        // Headers from the bridge request are copied one by one onto the builder.
        Request.Builder BUILDER = new Request.Builder().url(wsrequest.url);
        if (wsrequest.headers != null && !wsrequest.headers.isEmpty()) {
            for (String key : wsrequest.headers.keySet()) {
                BUILDER.addHeader(key, wsrequest.headers.get(key));
            }
        }
        if (listener != null) {
            // Progress 0 is reported before the request is built; this class reports no further
            // upload progress.
            listener.onHttpUploadProgress(0);
        }
        //获取请求类型
        if (TextUtils.isEmpty(wsrequest.method)) wsrequest.method = "GET";
        // Empty or missing params are replaced by a new map so the body and query helpers always
        // get a map; this mutates the caller's WSRequest.
        if (CollectionUtils.isEmpty(wsrequest.params)) {
            wsrequest.params = new HashMap<>(1);
        }
        // Matching is case-sensitive, so e.g. "post" falls to the default GET branch.
        switch (wsrequest.method) {
            case "POST": {
                Map<String, String> headers = wsrequest.headers;
                // POST without a Content-Type header is sent as a form body.
                if (headers != null && headers.containsKey("Content-Type")) {
                    String contentType = wsrequest.headers.get("Content-Type");
                    // The header matches when it is any substring of the JSON type, e.g.
                    // "application/json", or starts with application/json in any case and spacing.
                    if ("application/json;charset=utf-8".contains(contentType) || contentType.toLowerCase(Locale.ROOT).replace(" ", "").startsWith("application/json")) {
                        BUILDER.post(RequestBodies.jsonBodyFromMap(wsrequest.params));
                    } else if ("application/x-www-form-urlencoded".equals(contentType)) {
                        // Explicit form-urlencoded and any other non-JSON type both end up as a
                        // form body.
                        BUILDER.post(RequestBodies.formBodyFromMap(wsrequest.params));
                    } else {
                        BUILDER.post(RequestBodies.formBodyFromMap(wsrequest.params));
                    }
                } else {
                    BUILDER.post(RequestBodies.formBodyFromMap(wsrequest.params));
                }
                break;
            }
            case "GET": {
                // GET carries params in the query string instead of a body.
                BUILDER.url(UrlHelper.appendMapQuery(wsrequest.url, wsrequest.params));
                BUILDER.get();
                break;
            }
            case "PUT": {
                // PUT, DELETE and PATCH always send params as JSON, regardless of Content-Type.
                BUILDER.put(RequestBodies.jsonBodyFromMap(wsrequest.params));
                break;
            }
            case "DELETE": {
                BUILDER.delete(RequestBodies.jsonBodyFromMap(wsrequest.params));
                break;
            }
            case "HEAD": {
                // HEAD sends no body and ignores params.
                BUILDER.head();
                break;
            }
            case "PATCH": {
                BUILDER.patch(RequestBodies.jsonBodyFromMap(wsrequest.params));
                break;
            }
            default: {
                // Unknown methods become GET on the original URL, without appending params.
                BUILDER.get();
                break;
            }
        }
        executeCall(BUILDER.build(), listener);
    }

    @Override
    public List<String> getHeaderNames() {
        // Reports the configured pay and API hosts as this sender's header names.
        return Arrays.asList(EnvConfig.payHost, EnvConfig.apiHost);
    }
}
