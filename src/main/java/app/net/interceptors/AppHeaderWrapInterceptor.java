/*
 * Adds the same app and device headers as AppHeaderInterceptor to each request, then returns the
 * response with its body wrapped in ProgressResponseBody.
 */
package app.net.interceptors;

import android.content.Context;
import android.os.Build;

import java.io.IOException;

import app.download.ProgressResponseBody;
import app.device.ui.AppInfoUtils;
import app.util.date.DateUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AppHeaderWrapInterceptor implements Interceptor {

    public Context context;

    public AppHeaderWrapInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder requestBuilder = originalRequest.newBuilder();
        // Each header() call replaces any existing header of that name, and the original method
        // and body are carried over unchanged.
        requestBuilder.header("User-Agent", "")
            .header("version", AppInfoUtils.getVersionName(context))
            .header("build", DateUtils.formatCurrent("yyyyMMddHHmm"))
            .header("bundle_id", context.getPackageName())
            .header("platform", "android")
            .header("brand", Build.MANUFACTURER)
            .header("model", Build.MODEL)
            .header("system", Build.VERSION.RELEASE)
            .method(originalRequest.method(), originalRequest.body());
        Request request = requestBuilder.build();
        // newBuilder copies the status, headers and other response fields, so only the body
        // changes and callers read it through the wrapper.
        Response response = chain.proceed(request);
        // 包装响应体并返回
        return response.newBuilder()
            .body(new ProgressResponseBody(response.body()))
            .build();
    }
}
