/*
 * Lets a web page send HTTP requests through the JS bridge and get the parsed result back.
 * sRequest turns the page's JSON (method, url, params, headers) into an OkHttp Request and hands
 * it to sendHttpRequest, which picks one of three clients by host and enqueues the call. For a set
 * of known hosts, the response callback unwraps a code/msg/data envelope. For those hosts an
 * unauthorized code triggers refreshToken, which resends the same Request; AUTH_RETRIED is the
 * shared state that limits this to one retry. Each outcome that reaches handleResponseResult goes
 * to the listener's onHttpFinish, which in sRequest maps 2xx statuses to success and anything else
 * to failure.
 */
package com.brisatix.rennevel.widget.x5.module;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.brisatix.app.model.WSRequest;
import com.brisatix.app.model.WSResponse;
import com.brisatix.rennevel.widget.webview.response.H5Response;
import com.brisatix.http.exception.NetworkResponseException;
import com.brisatix.service.http.exception.ReturnCode;
import com.brisatix.webview.module.H5BaseModule;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import app.json.FastJsonUtils;
import async.task.ApiCall;
import async.task.TaskRunner;
import app.cache.local.UserManager;
import app.config2.DomainUtils;
import app.login.auth.RefreshTokenUseCase;
import app.presenter2.SessionStartTask;
import app.http3.HttpLogger;
import app.http3.RetrofitClient;
import app.net.request.RequestBodies;
import app.module.component.RequestSender;
import app.net.http.ApiClient;
import app.net.http.OkHttpProvider;
import app.net.http.HttpReporter;
import app.monitor.MonitorFacade;
import com.brisatix.util.collection.CollectionUtils;
import app.json.JsonUtils;
import app.net.url.UrlHelper;
import app.bridge.annotation.JsBridgeMethod;
import app.bridge.core.BridgeResponder;
import app.webview.host.WebViewHost;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class HttpModule extends H5BaseModule {
    //已因未授权重试过一次的请求
    private static final Set<Request> AUTH_RETRIED = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Request, Boolean>()));

    /**
     * Converts a business code string to an int for the status fields. For example, "401" gives
     * 401, while a non-numeric or null code gives -1.
     */
    private static int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public String moduleName() {
        return "http";
    }

    @JsBridgeMethod
    public static void sRequest(WebViewHost container, JSONObject object, final BridgeResponder callback) {

        final WSRequest request = new WSRequest();
        // Defaults when keys are absent: GET, an empty URL, 4000 for timeout and an empty
        // responseType.
        request.method = object.has("method") ? object.optString("method") : "GET";
        request.url = object.has("url") ? object.optString("url") : "";
        // params and headers are re-parsed with fastjson from their JSON text into maps; absent
        // keys leave them null.
        request.params = (object.has("params")) ?
                (Map<String, Object>) FastJsonUtils.parseObjectWithType(object.opt("params").toString(), new TypeReference<Map<String, Object>>() {
                }.getType()) : null;

        request.timeout = object.has("timeout") ? object.optInt("timeout") : 4000;
        request.responseType = object.has("responseType") ? object.optString("responseType") : "";

        request.headers = (object.has("headers")) ?
                (Map<String, String>) FastJsonUtils.parseObjectWithType(object.opt("headers").toString(), new TypeReference<Map<String, String>>() {
                }.getType()) : null;

        //构造Request
        Request.Builder builder = new Request.Builder().url(request.url);

        if (request.headers != null && !request.headers.isEmpty()) {
            for (String key : request.headers.keySet()) {
                // addHeader keeps any earlier value for the same name instead of replacing it.
                builder.addHeader(key, request.headers.get(key));
            }
        }
        if (TextUtils.isEmpty(request.method)) {
            request.method = "GET";
        }
        // Empty or missing params become an empty map, so the query and body builders below always
        // receive a map.
        if (CollectionUtils.isEmpty(request.params)) {
            request.params = new HashMap<String, Object>(1);
        }

        // Only all-upper or all-lower method names match. A mixed-case name such as "Post" falls
        // to the default and is sent as a GET with no body and no params appended.
        switch (request.method) {
            case "GET":
            case "get":
                // GET sends params as query parameters appended to the URL.
                builder.url(UrlHelper.appendMapQuery(request.url, request.params));
                builder.get();
                break;
            case "POST":
            case "post":

                // A JSON body is chosen when the Content-Type is a substring of the
                // JSON-with-charset string, or when, lowercased with spaces removed, it starts
                // with application/json. For example, "Application/JSON; charset=UTF-8" becomes
                // "application/json;charset=utf-8" and matches. The key lookup is case-sensitive,
                // so a "content-type" header or no header gives a form body.
                if (request.headers != null && request.headers.containsKey("Content-Type")) {
                    String contType = request.headers.get("Content-Type");
                    if ("application/json;charset=utf-8".contains(contType) || contType.toLowerCase(Locale.ROOT).replace(" ", "").startsWith("application/json")) {
                        builder.post(RequestBodies.jsonBodyFromMap(request.params));

                    } else if ("application/x-www-form-urlencoded".equals(contType)) {
                        builder.post(RequestBodies.formBodyFromMap(request.params));
                    } else {
                        builder.post(RequestBodies.formBodyFromMap(request.params));
                    }
                } else {
                    builder.post(RequestBodies.formBodyFromMap(request.params));
                }

                break;
            case "DELETE":
            case "delete":
                // DELETE, PUT and PATCH always send params as a JSON body regardless of
                // Content-Type; HEAD sends none.
                builder.delete(RequestBodies.jsonBodyFromMap(request.params));
                break;
            case "PUT":
            case "put":
                builder.put(RequestBodies.jsonBodyFromMap(request.params));
                break;
            case "HEAD":
            case "head":
                builder.head();
                break;
            case "PATCH":
            case "patch":
                builder.patch(RequestBodies.jsonBodyFromMap(request.params));
                break;
            default:
                builder.get();
                break;
        }
        Request httpRequest = builder.build();

        //发送Request
        boolean isInternalRequest = object.has("request_shouqianba") ? (Boolean) object.opt("request_shouqianba") : false;
        // A flag in the page's object, false when absent, marks the call as internal, and
        // sendHttpRequest uses it to pick the client.
        sendHttpRequest(httpRequest, isInternalRequest, new RequestSender.HttpListener() {
            @Override
            public void onHttpStart() {
            }

            @Override
            public void onHttpUploadProgress(int total) {
            }

            @Override
            public void onHttpResponseProgress(int total) {
            }

            @Override
            public void onHttpFinish(WSResponse response) {
                // When reached from the enqueued call, this runs on OkHttp's callback thread. A
                // 2xx status gives success with the parsed data. Any other status returns
                // errorCode and errorMsg, including -1 from a network failure or a business code
                // placed in statusCode.
                if (callback != null) {
                    if (response.statusCode >= 200 && response.statusCode < 300) {
                        callback.sendResult(H5Response.success(response.data));
                    } else {
                        callback.sendResult(H5Response.failureWithCode(String.valueOf(response.errorCode), response.errorMsg, null));
                    }
                }
            }

            @Override
            public void onHeadersReceived(int i, Map<String, List<String>> map) {
            }
        });

    }

    /**
     * Upload progress 0 is reported first; the call is then enqueued, so this returns at once and
     * results arrive only through the listener.
     */
    public static void sendHttpRequest(final Request request, final boolean isInternalRequest, final RequestSender.HttpListener httpListener) {
        if (httpListener != null) {
            httpListener.onHttpUploadProgress(0);
        }

        Call call;

        // The checks run in order. The first host and its subdomains always use ApiClient,
        // whatever the flag is. An allowed domain uses RetrofitClient only when the internal flag
        // is set, and everything else goes to OkHttpProvider.
        if (isHostOf(request.url().toString(), "hapi.pay-service.example")) {
            call = ApiClient.getInstance().getClient().newCall(request);
        } else if (DomainUtils.isAllowedDomain(request.url().toString()) && isInternalRequest) {
            call = RetrofitClient.getInstance().getClient().newCall(request);
        } else {
            call = OkHttpProvider.getInstance().getClient().newCall(request);
        }

        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Failures without any HTTP response are reported and turned into status and error
                // code -1, which sRequest treats as a failure.
                HttpReporter.getInstance().reportError(e, request, null);

                WSResponse response = new WSResponse();
                response.statusCode = -1;
                response.errorCode = -1;
                response.errorMsg = e.getMessage();

                handleResponseResult(response, httpListener);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Headers are passed to the listener before the body is read, for both successful
                // and failed statuses.
                Map<String, List<String>> headers = response.headers().toMultimap();

                int statusCode = response.code();
                if (httpListener != null) {
                    httpListener.onHeadersReceived(statusCode, headers);
                }
                WSResponse httpResponse = new WSResponse();
                httpResponse.statusCode = statusCode;

                if (response.isSuccessful()) {
                    String url = request.url().toString();
                    // Only these hosts and their subdomains get the code/msg/data envelope
                    // handling; other successful responses are returned as raw text.
                    if (isHostOf(url, "pay-service.example") ||
                            isHostOf(url, "vendor-corp.example") ||
                            isHostOf(url, "vendor-internal.example") ||
                            isHostOf(url, "partner-cloud.example")) {
                        JSONObject body = null;
                        // These defaults hold if parsing fails early: code "-1" makes parseCode
                        // return -1, and msg stays null.
                        String code = "-1";
                        String msg = null;
                        String bodyStr = "";
                        try {
                            // string() reads and closes the body, so it can be read only once;
                            // bodyStr keeps the text for the monitor report.
                            bodyStr = response.body().string();
                            body = new JSONObject(bodyStr);
                            code = body.optString("code");
                            msg = body.optString("msg");
                            // data is taken as text when present, otherwise the whole object is
                            // used. A JSON null in data comes back from optString as the text
                            // "null".
                            String json = body.has("data") ? body.optString("data") :
                                    body.toString();
                            // Code checks run only when the envelope has a code; a body without
                            // one goes straight to data shaping.
                            if (body.has("code")) {
                                if (!TextUtils.isEmpty(code) && code.equals(ReturnCode.UNAUTHORIZED.getCode())) {
                                    // add returns true only the first time this Request is seen.
                                    // The first unauthorized reply therefore starts one
                                    // refresh-and-resend and returns without notifying the
                                    // listener; the listener hears from the resent call.
                                    if (AUTH_RETRIED.add(request)) {
                                        refreshToken(request, isInternalRequest, httpListener);
                                        return;
                                    }
                                }
                                // Reaching here ends the retry cycle, so the entry is dropped. A
                                // second unauthorized reply then falls through to the non-success
                                // branch below.
                                AUTH_RETRIED.remove(request);
                                if (!TextUtils.isEmpty(code) && code.equals(ReturnCode.TOKEN_INVALID.getCode())) {
                                    // TOKEN_INVALID opens the login page and returns, so the
                                    // listener gets no onHttpFinish for this request.
                                    logout();
                                    return;
                                }
                                if (TextUtils.isEmpty(code) || !code.equals(ReturnCode.SUCCESS.getCode())) {
                                    // Any code other than SUCCESS is thrown so that a catch below
                                    // builds the error response.
                                    throw new NetworkResponseException(code, msg);
                                }
                            }
                            // Data shaping: "null" or empty text becomes an empty Object. Text
                            // that JsonUtils does not see as JSON is wrapped as {"result":
                            // original data value}. An object becomes a Map, an array becomes a
                            // List, and anything else stays a string.
                            if (json.equals("null") || TextUtils.isEmpty(json)) {
                                httpResponse.data = new Object();
                            } else {
                                if (!JsonUtils.isJson(json)) {
                                    httpResponse.data = Collections.singletonMap("result", body.opt("data"));
                                } else if (JsonUtils.isJsonObject(json)) {
                                    httpResponse.data = FastJsonUtils.parseObjectWithType(json, new TypeReference<Map<String, Object>>() {
                                    }.getType());
                                } else if (JsonUtils.isJsonArray(json)) {
                                    httpResponse.data = FastJsonUtils.parseList(json, Object.class);
                                } else {
                                    httpResponse.data = json;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not a JSON object ends here. Status and error code
                            // both become the UNKNOWN_CONVERT code, which must be numeric for
                            // parseInt.
                            httpResponse.statusCode = Integer.parseInt(ReturnCode.UNKNOWN_CONVERT.getCode());
                            httpResponse.errorCode = Integer.parseInt(ReturnCode.UNKNOWN_CONVERT.getCode());
                            httpResponse.errorMsg = ReturnCode.UNKNOWN_CONVERT.getMessage();
                            httpResponse.data = ReturnCode.UNKNOWN_CONVERT.getMessage();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The parsed business code serves as both status and error code. For
                            // example, code "5001" gives statusCode 5001, which sRequest reports
                            // as a failure. The envelope is kept as data when it was parsed.
                            httpResponse.statusCode = parseCode(code);
                            httpResponse.errorCode = parseCode(code);
                            httpResponse.errorMsg = msg;
                            if (body != null) {
                                httpResponse.data = body;
                            }
                        }
                        // This is logged for these hosts on both the parsed and the error paths,
                        // with the raw body text; the return statements above skip it.
                        MonitorFacade.report("http",
                                HttpLogger.buildLogMapWithUrl(call.request(), response, null,
                                        "INFO", null, null, bodyStr));
                    } else {
                        // Other hosts get the whole body decoded as UTF-8 under the key "result".
                        httpResponse.data = Collections.singletonMap("result", new String(response.body().bytes(), Charset.forName("UTF-8")));
                    }
                } else {
                    // Non-2xx HTTP statuses keep their status code and carry the reason phrase as
                    // errorMsg; the unread response is closed here.
                    httpResponse.errorMsg = response.message();
                    response.close();
                }

                handleResponseResult(httpResponse, httpListener);
            }
        });
    }

    private static boolean isHostOf(String url, String domain) {
        String host;
        try {
            host = new URI(url).getHost();
        } catch (URISyntaxException e) {
            return false;
        }
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        // Matches the domain itself or any subdomain, case-insensitively on the host: for domain
        // "d", host "x.d" matches but "xd" does not. An unparseable URL or one without a host
        // never matches.
        return host.equals(domain) || host.endsWith("." + domain);
    }

    public static void handleResponseResult(WSResponse response, RequestSender.HttpListener httpListener) {
        if (httpListener != null) {
            // This is the single exit to the listener; with a null listener the result is dropped.
            httpListener.onHttpFinish(response);
        }
    }

    public static void refreshToken(final Request request, final boolean isInternalRequest, final RequestSender.HttpListener httpListener) {
        // Runs the token refresh through TaskRunner, then either resends the original Request or
        // goes to the login page. It does not touch AUTH_RETRIED, so the resend is recognized as
        // the retry.
        TaskRunner.direct().startTask(new RefreshTokenUseCase(), new RefreshTokenUseCase.Request(),
                new ApiCall.Callback<RefreshTokenUseCase.Response2>() {
                    @Override
                    public void onSuccess(RefreshTokenUseCase.Response2 response) {
                        // Status 2 from the refresh info is the only value that leads to a resend;
                        // any other status logs out without calling the listener.
                        if (response.getInfo().getStatus().intValue() == 2) {  //替换Token，再重试请求
                            UserManager.getInstance().setSessionToken(response.getInfo().getToken());
                            sendHttpRequest(request, isInternalRequest, httpListener);
                        } else {
                            logout();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        // A failed refresh is reported to the listener as an UNAUTHORIZED result,
                        // with that code used as both status and error code.
                        WSResponse response = new WSResponse();
                        response.statusCode = Integer.parseInt(ReturnCode.UNAUTHORIZED.getCode());
                        response.errorCode = Integer.parseInt(ReturnCode.UNAUTHORIZED.getCode());
                        response.errorMsg = ReturnCode.UNAUTHORIZED.getMessage();
                        handleResponseResult(response, httpListener);
                    }
                });
    }


    public static void logout() {
        // Logging out here only shows the login page; this method changes no stored session state.
        SessionStartTask.showLoginPage();
    }
}
