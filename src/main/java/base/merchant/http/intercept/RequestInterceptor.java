package base.merchant.http.intercept;

import okhttp3.Interceptor;

/**
 * An application interceptor of the HTTP client (runs once per call, before retries and
 * redirects): signing, common parameters.
 */
public interface RequestInterceptor extends Interceptor {
}
