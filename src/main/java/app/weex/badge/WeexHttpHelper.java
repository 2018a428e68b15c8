/*
 * Sends Weex HTTP requests through one of three OkHttp clients and turns each reply into a
 * WXResponse for the Weex listener. For four URL substrings, the body is unwrapped from a JSON
 * code/msg/data envelope. An unauthorized code triggers one token refresh and resend, tracked in
 * RETRIED_REQUESTS, while a token-invalid code opens the login page instead of answering.
 * finishHttp reports to the listener and, while the instance is alive, to its APM tracker.
 */
package app.weex.badge;

import android.text.TextUtils;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXResponse;
import com.brisatix.http.exception.NetworkResponseException;
import com.brisatix.service.http.exception.ReturnCode;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import app.cache.local.UserManager;
import app.config2.DomainUtils;
import app.http3.RetrofitClient;
import app.login.auth.RefreshTokenUseCase;
import app.net.http.ApiClient;
import app.net.http.HttpReporter;
import app.net.http.OkHttpProvider;
import app.presenter2.SessionStartTask;
import async.task.ApiCall;
import async.task.TaskRunner;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WeexHttpHelper {

	// Requests already sent again once after a token refresh.
	private static final Set<Request> RETRIED_REQUESTS = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Request, Boolean>()));

	public static void finishHttp(
			WXResponse response,
			IWXHttpAdapter.OnHttpListener listener,
			WXSDKInstance instance,
			boolean result) {
		notifyHttpResult(response, listener, instance, result);
	}

	public static void refreshAndRetry(Request request, IWXHttpAdapter.OnHttpListener listener, WXSDKInstance instance) {
		checkAuthStatus(request, listener, instance);
	}

	public static void notifyHttpResult(
			WXResponse response,
			IWXHttpAdapter.OnHttpListener listener,
			WXSDKInstance instance,
			boolean result) {
		if (listener != null) {
			listener.onHttpFinish(response);
		}
		// A destroyed instance gets no APM call, but the listener above is still notified.
		if (instance != null && !instance.isDestroy()) {
			instance.getApmForInstance().actionNetResult(result, null);
		}
	}

	public static void clearLoginState() {
		SessionStartTask.showLoginPage();
	}

	public static void checkAuthStatus(Request request, IWXHttpAdapter.OnHttpListener listener, WXSDKInstance instance) {
		// Refreshes the session token asynchronously. Status 2 stores the new token and resends
		// the same Request object; any other status shows the login page and never calls the
		// listener.
		TaskRunner.direct().startTask(new RefreshTokenUseCase(), new RefreshTokenUseCase.Request(), new ApiCall.Callback<RefreshTokenUseCase.Response2>() {
			@Override
			public void onSuccess(RefreshTokenUseCase.Response2 data) {
				if (data.getInfo().getStatus() == 2) {
					UserManager.getInstance().setSessionToken(data.getInfo().getToken());
					executeRequest(request, listener, instance);
				}
				else {
					clearLoginState();
				}
			}

			@Override
			public void onError(Throwable ex) {
				ex.printStackTrace();
				WXResponse response = new WXResponse();
				response.statusCode = ReturnCode.UNAUTHORIZED.getCode();
				response.errorCode = ReturnCode.UNAUTHORIZED.getCode();
				response.errorMsg = ReturnCode.UNAUTHORIZED.getMessage();
				finishHttp(response, listener, instance, false);
			}
		});
	}

	public static void executeRequest(Request request, IWXHttpAdapter.OnHttpListener listener, WXSDKInstance instance) {

		// The first match wins: the first fixed host substring uses ApiClient's client, allowed
		// domains use the Retrofit client, and everything else uses the shared provider client.
		OkHttpClient client = request.url().toString().contains("hapi.paybar.example")
				? ApiClient.getInstance().getClient()
				: DomainUtils.isAllowedDomain(request.url().toString())
				? RetrofitClient.getInstance().getClient()
				: OkHttpProvider
				.getInstance()
				.getClient();

		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {

				HttpReporter.getInstance().reportError(e, request, null);

				WXResponse response = new WXResponse();
				response.statusCode = "-1";
				response.errorCode = "-1";
				response.errorMsg = e.getMessage();

				finishHttp(response, listener, instance, false);
			}

			@Override
			public void onResponse(Call call, Response httpResponse) throws IOException {

				Map<String, List<String>> headers = httpResponse.headers().toMultimap();
				int statusCode = httpResponse.code();

				// 返回网络响应头部信息
				if (listener != null) {
					// Headers go out before the body is read, for every status.
					listener.onHeadersReceived(statusCode, headers);
				}

				boolean success = false;

				// 整理数据, 返回网络响应内容
				WXResponse response = new WXResponse();
				response.statusCode = String.valueOf(statusCode);
				if (httpResponse.isSuccessful()) {

					String url = request.url().toString();

					// Only URLs with these four substrings are parsed as an envelope and reported;
					// all other hosts get the raw bytes.
					if (url.contains("paybar.example") || url.contains("cashdesk.example") || url.contains("merchantapp.example") || url.contains("storecloud.example")) {

						String responseStr = "";
						JSONObject json = null;
						String code = "-1";
						String msg = null;

						try {

							responseStr = httpResponse.body().string();

							json = new JSONObject(responseStr);
							code = json.optString("code");
							msg = json.optString("msg");

							String data = json.has("data") ? json.optString("data") : json.toString();

							// A reply with no code field skips every check and counts as success.
							if (json.has("code")) {

								if (!TextUtils.isEmpty(code) && code.equals(ReturnCode.UNAUTHORIZED.getCode())) {
									// Both auth branches return early, skipping finishHttp and the
									// report. Only the retry path reaches the listener later. A
									// request already sent again falls through as an error.
									if (RETRIED_REQUESTS.add(request)) {
										refreshAndRetry(request, listener, instance);
										return;
									}
									// After removal the code still fails the success check below
									// and is thrown as a NetworkResponseException.
									RETRIED_REQUESTS.remove(request);
								}

								if (!TextUtils.isEmpty(code) && code.equals(ReturnCode.TOKEN_INVALID.getCode())) {
									clearLoginState();
									return;
								}

								// Any code other than success, including an empty one, becomes a
								// NetworkResponseException handled by the generic catch.
								if (TextUtils.isEmpty(code) || !code.equals(ReturnCode.SUCCESS.getCode())) {
									throw new NetworkResponseException(code, msg);
								}
							}

							// A null or empty payload becomes an empty JSON object. For example, a
							// success envelope whose data is JSON null makes optString return the
							// text null, which is replaced.
							data = data.equals("null") || TextUtils.isEmpty(data) ? new JSONObject().toString() : data;

							response.originalData = data.getBytes(Charset.forName("UTF-8"));
							success = true;

						}
						catch (JSONException e) {
							e.printStackTrace();
							// Unparseable JSON reports UNKNOWN_CONVERT as the status, error code,
							// message and body.
							response.statusCode = ReturnCode.UNKNOWN_CONVERT.getCode();
							response.errorCode = ReturnCode.UNKNOWN_CONVERT.getCode();
							response.errorMsg = ReturnCode.UNKNOWN_CONVERT.getMessage();
							response.originalData = ReturnCode.UNKNOWN_CONVERT.getMessage().getBytes(Charset.forName("UTF-8"));
						}
						catch (Exception ex) {
							ex.printStackTrace();
							// Code is still -1 only if the failure came before it was read, such
							// as a body read error; that case is reported as 40001.
							code = "-1".equals(code) ? "40001" : code;
							response.statusCode = code;
							response.errorCode = code;
							response.errorMsg = msg;
							// When parsing got that far, the whole envelope is returned as the
							// body.
							if (json != null) {
								response.originalData = json.toString().getBytes(Charset.forName("UTF-8"));
							}
						}

						// Reached for every envelope reply, including failed ones, except the two
						// auth early returns.
						HttpReporter.getInstance().reportResponse(call.request(), httpResponse, responseStr);

					}
					else {

						byte[] bytes = httpResponse.body().bytes();
						success = true;
						response.originalData = bytes;

					}
				}
				else {
					success = false;
					response.errorMsg = httpResponse.message();
					// A failed HTTP status keeps the status line message and closes the unread
					// body.
					httpResponse.close();
				}

				finishHttp(response, listener, instance, success);

			}
		});
	}

}
