/*
 * Performs an HTTP POST on behalf of an intercepted call whose first three arguments are the URL
 * string, a header map and the body bytes, and turns every failure into a LogException. post opens
 * the connection, in some cases installs a socket factory built from a bundled certificate, copies
 * the headers, writes the body, and reads the status. On a non-200 status it reads the error
 * stream as text. throwOnErrorBody then tries to lift an error code and message out of that text
 * as JSON, and post falls back to a generic server error that carries the raw text.
 */
package o.e0.l.aspect;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.sls.android.sdk.LogException;
import com.brisatix.util.app.BaseApplication;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.aspectj.lang.JoinPoint;

import app.config2.EnvConfig;
import app.net.ssl.SslUtils;
import app.util.date.DateUtils;

public class LogUploader {

	/**
	 * Throws only when the body parses as a JSON object with both errorCode and errorMessage keys;
	 * text that is not JSON, or lacks either key, returns normally so post can throw its own
	 * error. Example: {"errorCode":"Unauthorized","errorMessage":"x"} becomes a LogException with
	 * those two strings and the request id.
	 */
	private void throwOnErrorBody(String body, String requestId) throws LogException {
		try {
			JSONObject json = JSON.parseObject(body);
			if (json != null && json.containsKey("errorCode") && json.containsKey("errorMessage")) {
				throw new LogException(json.getString("errorCode"), json.getString("errorMessage"), requestId);
			}
		} catch (JSONException ignored) {

		}
	}

	public void post(JoinPoint joinPoint) throws LogException {

		// The argument order is fixed: index 0 is the URL, 1 the headers and 2 the body. Other
		// types or fewer arguments fail here with a runtime exception rather than a LogException.
		final String urlString = (String) joinPoint.getArgs()[0];
		final Map<String, String> headerParams = (Map) joinPoint.getArgs()[1];
		final byte[] requestBody = (byte[]) joinPoint.getArgs()[2];

		URL url;
		try {
			url = new URL(urlString);
		} catch (MalformedURLException ex) {
			throw new LogException("LogClientError", "illegal post url", ex, "");

		}

		HttpsURLConnection l_connection;
		try {
			l_connection = (HttpsURLConnection) url.openConnection();
			//使用本地验证证书
			if (!EnvConfig.isTestEnv && System.currentTimeMillis() <= DateUtils.parseDateTime("2020-03-01 00:00:00")) {
				l_connection.setSSLSocketFactory((SSLSocketFactory) SslUtils.createSslFactoryFromAsset(BaseApplication.getInstance(),
						"certs/log.aliyuncs.com.cer").first);
			}
		} catch (IOException e) {
			throw new LogException("LogClientError", "fail to create HttpURLConnection", e, "");
		}
		try {
			l_connection.setRequestMethod("POST");
		} catch (ProtocolException e) {
			throw new LogException("LogClientError", "fail to set http request method to  POST", e, "");
		}
		l_connection.setDoOutput(true);

		for (Map.Entry<String, String> it : headerParams.entrySet()) {
			l_connection.setRequestProperty(it.getKey(), it.getValue());
		}

		// On success the stream is closed inside the try; the catch closes it again only if it was
		// opened, then drops the connection.
		DataOutputStream dos = null;
		try {
			dos = new DataOutputStream(l_connection.getOutputStream());
			dos.write(requestBody);
			dos.flush();
			dos.close();
		} catch (IOException ex) {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException ignored) {
				}
			}
			l_connection.disconnect();
			throw new LogException("LogClientError", "fail to post data to URL:" + urlString, ex, "");
		}
		try {
			int responeCode = l_connection.getResponseCode();
			// A missing request id header becomes an empty string, so every exception thrown below
			// carries a non-null id.
			String requestId = l_connection.getHeaderField("x-log-requestid");
			if (requestId == null) {
				requestId = "";
			}

			if (responeCode == HttpURLConnection.HTTP_OK) {
				return;
			}

			// Any status other than 200 is treated as an error, including other 2xx codes.
			InputStream errorStream = l_connection.getErrorStream();
			if (errorStream == null) {
				throw new LogException("LogServerError", "Response code:" + responeCode + "\nMessage: fail to connect to the server", requestId);
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream));
			String line;
			StringBuffer buffer = new StringBuffer();
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}
			reader.close();

			throwOnErrorBody(buffer.toString(), requestId);
			throw new LogException("LogServerError", "Response code:" + responeCode + "\nMessage:" + buffer.toString(), requestId);
		} catch (IOException e) {
			// An IOException while reading the status or the error body is reported without the
			// request id.
			throw new LogException("LogServerError", "Failed to parse response data", "");

		}
	}

}
