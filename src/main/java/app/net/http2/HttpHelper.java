package app.net.http2;

import app.login3.SubLoginConfig;
import com.callenex.onelogin.sdk.utils.Logger;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import y.b0_2;
import y.c0_2;
import y.e;
import y.x_2;
import y.z_2;

public class HttpHelper {

    public static final String TAG = "HttpHelper";

    public static z_2 client = null;

    public static HttpHelper instance = null;

    public static final x_2 FORM_MEDIA_TYPE = x_2.d("application/x-www-form-urlencoded; charset=utf-8");

    public static HttpHelper getInstance() {
        // If either field is null, both are replaced, so a cleared client also produces a new
        // instance.
        if (instance == null || client == null) {
            synchronized (HttpHelper.class) {
                instance = new HttpHelper();
                client = new z_2();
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
    public void post(String url, HashMap<String, String> data, HttpCallback callback) {
        try {
            // 时间设置 单位SECONDS
            client.t().i(SubLoginConfig.getInstance().timeout, TimeUnit.SECONDS);
            StringBuilder sb = new StringBuilder();

            // k puts "&" only between pairs. For example, {a:1, b:2} gives "a=1&b=2" in HashMap
            // iteration order. Values are URL-encoded as UTF-8, but keys are not. An empty map
            // gives an empty body.
            int k = 0;
            for (String key : data.keySet()) {
                if (k > 0) {
                    sb.append("&");
                }
                sb.append(String.format("%s=%s", key, URLEncoder.encode(data.get(key), "utf-8")));
                k++;
            }
            String ps = sb.toString();
            c0_2 body1 = c0_2.create(FORM_MEDIA_TYPE,ps);
            b0_2 request = new b0_2.a().q(url).l(body1).b();
            e call = client.a(request);
            call.T1(callback);
        } catch (Exception exp) {
            Logger.w(TAG, exp.getMessage());
            exp.printStackTrace();
        }
    }
}
