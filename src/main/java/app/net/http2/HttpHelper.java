/*
 * Sends form-encoded POST requests through one process-wide OkHttp client. getInstance lazily
 * creates the client and the helper together. post URL-encodes the map into a body and enqueues it
 * asynchronously, and results, setup errors included, reach the caller only through the
 * HttpCallback.
 */
package app.net.http2;

import app.login3.SubLoginConfig;
import com.callenex.onelogin.sdk.utils.Logger;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public class HttpHelper {

    public static final String TAG = "HttpHelper";

    public static volatile OkHttpClient client = null;

    public static volatile HttpHelper instance = null;

    public static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * Uses double-checked locking on the class; if either static is null, both are recreated.
     */
    public static HttpHelper getInstance() {
        if (instance == null || client == null) {
            synchronized (HttpHelper.class) {
                if (instance == null || client == null) {
                    client = new OkHttpClient();
                    instance = new HttpHelper();
                }
            }
        }
        return instance;
    }


    /**
     * 构造http post请求
     *
     * @param url  url
     * @param data data
     */
    public void post(String url, Map<String, String> data, HttpCallback callback) {
        try {
            // 时间设置 单位SECONDS
            OkHttpClient timedClient = client.newBuilder().connectTimeout(SubLoginConfig.getInstance().timeout, TimeUnit.SECONDS).build();
            StringBuilder sb = new StringBuilder();

            int k = 0;
            for (String key : data.keySet()) {
                if (k > 0) {
                    sb.append("&");
                }
                // Keys are appended as given and values are URL-encoded, in the map's iteration
                // order, so {name: "a b"} yields name=a+b. A null value makes the encoder throw,
                // which lands in the catch below.
                sb.append(String.format("%s=%s", key, URLEncoder.encode(data.get(key), "utf-8")));
                k++;
            }
            String ps = sb.toString();
            RequestBody body = RequestBody.create(FORM_MEDIA_TYPE,ps);
            Request request = new Request.Builder().url(url).post(body).build();
            Call call = timedClient.newCall(request);
            call.enqueue(callback);
        } catch (Exception exp) {
            Logger.w(TAG, exp.getMessage());
            exp.printStackTrace();
            // Call is null here because no request was enqueued, so the caller still hears of the
            // failure through its callback.
            callback.onFailure(null, new IOException(exp));
        }
    }
}
