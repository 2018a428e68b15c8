/*
 * Lets a single request override the connect, read and write timeouts through three control
 * headers whose values are milliseconds. Each header is read on its own and removed from the
 * rebuilt request. A positive value is applied to this chain only, so the client's defaults still
 * hold for other calls. OkHttp accepts these chain timeout changes only in application
 * interceptors.
 */
package app.net.interceptors;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptors for setting different timeout for different requests.
 * Control by a additional header.
 *
 */
public class TimeoutInterceptor implements Interceptor {

    //ConnectTimeout(毫秒）
    public static final String CONNECT_TIMEOUT_KEY = "connectTimeout";

    //ReadTimeout(毫秒）
    public static final String READ_TIMEOUT_KEY = "readTimeout";

    //WriteTimeout(毫秒）
    public static final String WRITE_TIMEOUT_KEY = "writeTimeout";


    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();

        // out collects the overrides, since each with...Timeout call returns a new chain rather
        // than changing this one.
        Chain out = chain;

        int connectTimeout = 0;
        // Only the first value counts if the header repeats. For example, "5000" gives a
        // five-second connect timeout. "0" and "-1" leave the default, and so do "abc" and
        // "9999999999", which exceeds int range; those two are dropped when the
        // NumberFormatException is swallowed.
        List<String> ctHeaders = request.headers(CONNECT_TIMEOUT_KEY);
        if (ctHeaders.size() > 0) {
            requestBuilder.removeHeader(CONNECT_TIMEOUT_KEY);
            try {
                connectTimeout = Integer.parseInt(ctHeaders.get(0));
                if (connectTimeout > 0) {
                    out = out.withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
                }
            } catch (NumberFormatException e) {
                // pass
            }
        }

        int readTimeout = 0;
        List<String> rtHeaders = request.headers(READ_TIMEOUT_KEY);
        if (rtHeaders.size() > 0) {
            requestBuilder.removeHeader(READ_TIMEOUT_KEY);
            try {
                readTimeout = Integer.parseInt(rtHeaders.get(0));
                if (readTimeout > 0) {
                    out = out.withReadTimeout(readTimeout, TimeUnit.MILLISECONDS);
                }
            } catch (NumberFormatException e) {
                // pass
            }
        }

        int writeTimeout = 0;
        List<String> wtHeaders = request.headers(WRITE_TIMEOUT_KEY);
        if (wtHeaders.size() > 0) {
            requestBuilder.removeHeader(WRITE_TIMEOUT_KEY);
            try {
                writeTimeout = Integer.parseInt(wtHeaders.get(0));
                if (writeTimeout > 0) {
                    out = out.withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS);
                }
            } catch (NumberFormatException e) {
                // pass
            }
        }

        // Once any timeout has taken effect, the rebuilt request without the control headers is
        // sent.
        if (connectTimeout > 0 || readTimeout > 0 || writeTimeout > 0) {
            return out.proceed(requestBuilder.build());
        }  else {
            return out.proceed(request);
        }
    }
}
