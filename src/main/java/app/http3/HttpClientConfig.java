/*
 * Collects network pieces through a fluent Builder and exposes them through getters. These pieces
 * are an error converter, an OkHttp cache, a security filter, an event listener, a retry policy, a
 * DNS hook and extra interceptors. HttpInitializer.apply hands the built object to HttpManager,
 * which copies each field, and RetrofitClient reads them from there when it builds its
 * OkHttpClient. A config therefore only takes effect if it is applied before that client is first
 * created. Fields left unset stay null, except interceptors, which starts as an empty list.
 */
package app.http3;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cache;
import app.net.core.Converter2;
import app.net.core.HttpDns;
import app.push.util.RetryWithDelay;
import app.net.core.SecurityFilter;
import app.net.listener.EventListenerBase;
import okhttp3.Interceptor;

public class HttpClientConfig {
    private Converter2 errorHandler;
    private Cache cache;
    private SecurityFilter securityFilter;
    private EventListenerBase authInterceptor;
    private RetryWithDelay retryPolicy;
    private HttpDns httpDns;
    /**
     * Empty unless build() replaces it with the builder's list.
     */
    private List<Interceptor> interceptors =new ArrayList<>();

    public static class Builder{
        private Converter2 errorHandler;
        private Cache cache;
        private SecurityFilter securityFilter;
        private EventListenerBase authInterceptor;
        private RetryWithDelay retryPolicy;
        private HttpDns httpDns;
        private List<Interceptor> interceptors =new ArrayList<>();


        public Builder errorHandler(Converter2 errorHandler){
            this.errorHandler = errorHandler;
            return this;
        }

        public Builder cache(Cache cache){
            this.cache = cache;

            return this;
        }

        public Builder securityFilter(SecurityFilter securityFilter){
            this.securityFilter = securityFilter;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor){
            // Appends in call order and keeps duplicates; RetrofitClient adds them to OkHttp in
            // this same order, ahead of the security filter.
            interceptors.add(interceptor);
            return this;
        }


        public Builder authInterceptor(EventListenerBase authInterceptor){
            this.authInterceptor = authInterceptor;
            return this;
        }

        public Builder retryPolicy(RetryWithDelay retryPolicy){
            this.retryPolicy = retryPolicy;
            return this;
        }

        public Builder httpDns(HttpDns httpDns){
            this.httpDns = httpDns;
            return this;
        }


        public HttpClientConfig build(){
            HttpClientConfig config = new HttpClientConfig();
            config.errorHandler = errorHandler;
            config.cache = cache;
            config.securityFilter = securityFilter;
            config.retryPolicy = retryPolicy;
            config.httpDns = httpDns;
            config.authInterceptor = authInterceptor;
            // The list is shared, not copied, so interceptors added to this builder after build()
            // also appear in the built config.
            config.interceptors = interceptors;
            return config;
        }
    }

    public Converter2 getErrorHandler() {
        return errorHandler;
    }

    public Cache getCache() {
        return cache;
    }


    public SecurityFilter getSecurityFilter() {
        return securityFilter;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }


    public EventListenerBase getAuthInterceptor() {
        return authInterceptor;
    }

    public  RetryWithDelay getRetryPolicy() {
        return retryPolicy;
    }

    public  HttpDns getHttpDns() {
        return httpDns;
    }

}
