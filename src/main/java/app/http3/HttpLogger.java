/*
 * Assembles a diagnostic map for one HTTP exchange. Callers store per-url headers, parameter maps
 * and request bodies in three bounded static maps, through cacheBodyAndHeaders or the getters.
 * buildLogMapWithUrl later looks these up by the request's full url string. It then adds the
 * address from HttpDnsResolver, network type and operator, error text, and response headers and
 * body.
 */
package app.http3;

import com.brisatix.util.app.BaseApplication;
import com.brisatix.util.collection.FiniteHashMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

import okhttp3.Request;

import app.device.NetworkUtils;
import app.json.GsonHelper;
import com.brisatix.util.collection.CollectionUtils;
import app.util2.StringUtils;

public class HttpLogger {

	/**
	 * Each map is constructed with a limit of 100 and wrapped by Collections.synchronizedMap, so
	 * single get and put calls are synchronized; all are keyed by the full url string.
	 */
	private static Map<String, String> requestHeaders = Collections.synchronizedMap(new FiniteHashMap<>(100));
	/**
	 * Holds the parameter map cached per url; buildLogMapWithUrl logs it as field for POST and as
	 * query otherwise.
	 */
	private static Map<String, Map<String, String>> responseHeaders = Collections.synchronizedMap(new FiniteHashMap<>(100));
	private static Map<String, String> requestBodies = Collections.synchronizedMap(new FiniteHashMap<>(100));

	public static Map<String, Object> buildLogMap(Request request, Object response, Throwable error, String level, String code, String message) {
		return buildLogMapWithUrl(request, response, error, level, code, message, null);
	}

	public static Map<String, Object> buildLogMapWithUrl(Request request, Object response, Throwable error, String level, String code, String message, String customUrl) {
		String url = request.url().toString();
		Map<String, String> responseHeaders = HttpLogger.getResponseHeaders().get(url);
		String requestBody = HttpLogger.getRequestBodies().get(url);
		String address = HttpDnsResolver.getInstance().getCachedIp(request.url().host());

		Map<String, Object> logMap = new HashMap<>();
		logMap.put("level", level);
		logMap.put("url", StringUtils.isEmpty(address) ? url : url.replaceFirst(request.url().host(), address));
		// Wrapped in braces; a url with no stored entry yields the text {null}.
		logMap.put("requestHeaders", "{" + HttpLogger.getRequestHeaders().get(url) + "}");
		logMap.put("method", request.method());
		logMap.put("network_type", NetworkUtils.getNetworkType(BaseApplication.getInstance()));
		logMap.put("network_operator", NetworkUtils.getNetworkOperator(BaseApplication.getInstance()));
		if (error != null) {
			logMap.put("error", error.getMessage());
		}
		if (responseHeaders != null) {
			if ("POST".equals(request.method())) {
				//去除password，不上传日志
				if (responseHeaders.containsKey("password")) {
					// Removes the entry from the stored map itself, so the cached parameters lose
					// the password as well, not just this log.
					responseHeaders.remove("password");
				}
				logMap.put("field", responseHeaders);
			} else {
				//去除password，不上传日志
				if (responseHeaders.containsKey("password")) {
					responseHeaders.remove("password");
				}
				logMap.put("query", responseHeaders);
			}
		}
		if (!StringUtils.isEmpty(requestBody)) {
			logMap.put("body", requestBody);
		}
		if (code != null) {
			logMap.put("code", code);
		}
		if (message != null) {
			logMap.put("message", message);
		}
		if (response != null) {
			Object result = null;
			if (response instanceof Response) {
				Response resp = (Response) response;
				logMap.put("responseHeaders", "{" + resp.headers() + "}");
				// Only a Retrofit response contributes a body; an OkHttp response adds its headers
				// alone.
				result = resp.body();
			} else if (response instanceof okhttp3.Response) {
				okhttp3.Response resp = (okhttp3.Response) response;
				logMap.put("responseHeaders", "{" + resp.headers() + "}");
			}
			if (result != null) {
				try {
					// A serialization failure is printed and skipped, leaving the map without
					// responseBody.
					logMap.put("responseBody", GsonHelper.toJson(result, result.getClass()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if(customUrl != null){
				// When a custom url is passed and a response exists, it replaces any serialized
				// body under responseBody.
				logMap.put("responseBody", customUrl);
			}
		}
		return logMap;
	}

	public static Map<String, String> getRequestBodies() {
		return requestBodies;
	}


	public static Map<String, String> getRequestHeaders() {
		return requestHeaders;
	}

	public static Map<String, Map<String, String>> getResponseHeaders() {
		return responseHeaders;
	}


	public static void cacheBodyAndHeaders(String url, Map<String, String> headers, String body) {
		// Null or empty inputs are skipped, leaving any earlier entry for that url in place.
		if (CollectionUtils.isNotEmpty(headers)) {
			responseHeaders.put(url, headers);
		}
		if (!StringUtils.isEmpty(body)) {
			requestBodies.put(url, body);
		}
	}
}
