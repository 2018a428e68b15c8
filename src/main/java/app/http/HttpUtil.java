/*
 * Sends GET, JSON POST and multipart upload requests through the shared client from
 * HttpClientHolder and turns responses into ApiResult. A non-200 reply is replaced by a small JSON
 * body holding the status code as error_code and the reason phrase as error_message. When asked, a
 * POST also requires the response's Authorization header to match a digest of the body and
 * otherwise substitutes an error JSON. parseResponse URL-decodes and parses the text, returning
 * null for empty or unparsable input.
 */
package app.http;

import android.net.Uri;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import app.alipay.config.ApiConstants;
import app.alipay.model.ApiResult;
import app.util.JsonParser;
import app.util.ParamUtil;
import app.util.UpayLogger;

import com.brisatix.upay.enumerate.ErrorCode;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * http接口访问
 */
@SuppressWarnings("deprecation")
public class HttpUtil {

    public static final String TAG = "b";

    /**
     * This is read on every request, but the client's socket timeout comes only from the first
     * call, so changing it later has no effect on timeouts.
     */
    public static int TIMEOUT_SECONDS = 35;      //连接超时时间

    /**
     * 根据url访问，得到json结果
     */
    public static String httpGet(String url) throws Exception {
        HttpClient client = HttpClientHolder.getClient(TIMEOUT_SECONDS);
        HttpGet request = new HttpGet(url);
        HttpResponse response = client.execute(request);
        String body;
        // A 200 reply returns the entity text as-is. Any other status yields JSON with error_code
        // and error_message but no result_code.
        if (response.getStatusLine().getStatusCode() == 200) {
            body = EntityUtils.toString(response.getEntity());
        } else {
            if (response.getEntity() != null) {
                // Consuming the entity releases the connection back to the shared pool before the
                // synthetic body is built.
                response.getEntity().consumeContent();
            }
            JSONObject rspJson = new JSONObject();
            rspJson.put("error_code", response.getStatusLine().getStatusCode());
            rspJson.put("error_message", response.getStatusLine().getReasonPhrase());
            body = rspJson.toString();
        }
        return body;
    }

    public static String httpPost(String url, String param, String signString, boolean needSign) throws Exception {
        StringEntity s = new StringEntity(param, "utf-8");
        HttpClient client = HttpClientHolder.getClient(TIMEOUT_SECONDS);
        HttpPost post = new HttpPost(url);
        // signString is sent unchanged as the Authorization header. The URL and request body are
        // logged before sending.
        post.addHeader("Authorization", signString);
        post.addHeader("Content-Type", "application/json");
        post.setEntity(s);
        UpayLogger.info(url.toString());
        UpayLogger.info(param);
        HttpResponse response = client.execute(post);
        String body;
        if (response.getStatusLine().getStatusCode() == 200) {
            body = EntityUtils.toString(response.getEntity());

            if (needSign) {
                Header[] signs = response.getHeaders("Authorization");
                // Only the first Authorization header is checked. A missing header or a mismatch
                // returns JSON with result_code 500 and the RESPONSE_CHECK_FAIL code and message
                // instead of the real body.
                if (signs != null && signs.length > 0 && verifySign(body, signs[0].getValue())) {
                    return body;
                } else {
                    JSONObject rspJson = new JSONObject();
                    rspJson.put("result_code", ApiResult.STATUS_SERVER_ERROR);
                    rspJson.put("error_code", ErrorCode.RESPONSE_CHECK_FAIL.code());
                    rspJson.put("error_message", ErrorCode.RESPONSE_CHECK_FAIL.msg());
                    return rspJson.toString();
                }
            } else {
                return body;
            }
        } else {
            if (response.getEntity() != null) {
                response.getEntity().consumeContent();
            }
            JSONObject rspJson = new JSONObject();
            rspJson.put("error_code", response.getStatusLine().getStatusCode());
            rspJson.put("error_message", response.getStatusLine().getReasonPhrase());
            body = rspJson.toString();
        }
        return body;
    }

    /**
     * A null map returns the URL unchanged. Otherwise a '?' is added if absent, and each pair is
     * appended as '&key=value' with only the value encoded. Finally "?&" is collapsed. For
     * example, "/p" with a="x y" gives "/p?&a=x%20y" and then "/p?a=x%20y". "/p?b=1" gives
     * "/p?b=1&a=x%20y", and an empty map turns "/p" into "/p?".
     */
    public static String appendParams(String url, Map<String, String> params) {
        if (params == null) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        if (!url.contains("?")) {
            sb.append('?');
        }
        for (String key : params.keySet()) {
            sb.append('&').append(key).append('=').append(Uri.encode(params.get(key)));
        }
        return sb.toString().replace("?&", "?");
    }

    public static boolean verifySign(String body, String sign) {
        String signKey;
        String scheme;
        // The primary scheme and key are used when SIGN_SCHEME is non-empty. Otherwise the
        // fallback pair is used.
        if (ParamUtil.isNotEmpty(ApiConstants.SIGN_SCHEME)) {
            scheme = ApiConstants.SIGN_SCHEME;
            signKey = ApiConstants.SIGN_KEY;
        } else {
            scheme = ApiConstants.FALLBACK_SCHEME;
            signKey = ApiConstants.FALLBACK_KEY;
        }
        // The expected header is the scheme, a space, then the digest of the body with the key
        // appended. It must equal the received value exactly.
        String newSign = scheme + " " + ParamUtil.digest(body.concat(signKey));
        return newSign.equals(sign);
    }

    public static ApiResult parseResponse(String response) {
        ApiResult result = null;
        // Null or empty text returns null without logging. Callers must handle a null result.
        if (ParamUtil.isNotEmpty(response)) {
            try {
                UpayLogger.logMessage("响应报文:" + response);
                UpayLogger.info(response);
                // The whole response is URL-decoded before JSON parsing. Any parse exception is
                // printed and yields null rather than propagating.
                result = JsonParser.parse(Uri.decode(response));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static ApiResult getWithParams(String url, Map<String, String> params) throws Exception {
        // A null or empty URL fails here before any network call.
        if (url == null || url.length() == 0) {
            throw new IllegalArgumentException("url is not invalid");
        }

        String httpUrl = appendParams(url, params);

        String body = httpGet(httpUrl);
        return parseResponse(body);
    }


    public static ApiResult postJson(String url, String json, String signString, boolean needSign) throws Exception {
        // A null or empty URL fails before logging or sending.
        if (url == null || url.length() == 0) {
            throw new IllegalArgumentException("url is not invalid");
        }
        UpayLogger.logMessage("URL:" + url.toString());
        UpayLogger.logMessage("请求报文:" + json);
        String ret = httpPost(url, json, signString, needSign);
        return parseResponse(ret);
    }

    public static ApiResult uploadFiles(String url, List<File> files) throws Exception {
        HttpClient client = HttpClientHolder.getClient(TIMEOUT_SECONDS);
        HttpPost post = new HttpPost(url);

        MultipartEntity muitipart = new MultipartEntity();
        /**传递的数据参数*/
        StringBody comment = new StringBody("exampleuser", Charset.forName("utf-8"));
        // Every upload carries a fixed "username" part ahead of the files.
        muitipart.addPart("username", comment);

        FileBody bin;
        for (int i = 0; i < files.size(); i++) {
            bin = new FileBody(files.get(i));
            files.get(i).toString();
            // Each file becomes a part named after its file name, so two files with the same name
            // produce two parts with that name. An empty list sends only the username part.
            muitipart.addPart(files.get(i).getName(), bin);
        }

        post.setEntity(muitipart);
        HttpResponse response = client.execute(post);
        String body;
        if (response.getStatusLine().getStatusCode() == 200) {
            // Unlike httpGet and httpPost, which call EntityUtils without a charset, this decodes
            // the body as UTF-8 explicitly.
            body = EntityUtils.toString(response.getEntity(), "utf-8");
        } else {
            if (response.getEntity() != null) {
                response.getEntity().consumeContent();
            }
            JSONObject rspJson = new JSONObject();
            rspJson.put("error_code", response.getStatusLine().getStatusCode());
            rspJson.put("error_message", response.getStatusLine().getReasonPhrase());
            body = rspJson.toString();
        }
        // Both the success and the error bodies go through parseResponse, so this can return null.
        return parseResponse(body);
    }


}
