/*
 * Adds a set of app and device headers to each request that passes through it, then sends the
 * request down the OkHttp chain and returns the response untouched.
 */
package app.net.interceptors;

import android.content.Context;
import android.os.Build;

import java.io.IOException;

import app.device.ui.AppInfoUtils;
import app.util.date.DateUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AppHeaderInterceptor implements Interceptor {

    public Context context;

    public AppHeaderInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder requestBuilder = originalRequest.newBuilder();
        // Each header() call replaces any value of that name already on the request. The build
        // value is computed from the current time on every request, not once, and context must be
        // non-null because it supplies version and bundle_id.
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
        return chain.proceed(request);
    }
}
