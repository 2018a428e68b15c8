package base.merchant.http.intercept;

import okhttp3.Interceptor;

/**
 * A network interceptor of the HTTP client (sees each request as sent on the wire): timing and
 * logging.
 */
public interface NetworkInterceptor extends Interceptor {
}
