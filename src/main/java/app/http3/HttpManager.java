/*
 * Process-wide holder of the network settings that apply copies from an HttpClientConfig;
 * RetrofitClient's constructor reads these getters when it builds its OkHttpClient. Until apply
 * runs, every field is null except interceptors, an empty list. A later apply replaces all values,
 * but a client that is already built keeps the old ones.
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

public class HttpManager {

    private Converter2 errorHandler;
    private SecurityFilter securityFilter;
    private Cache cache;
    private EventListenerBase authInterceptor;
    private RetryWithDelay retryPolicy;
    private HttpDns httpDns;
    private List<Interceptor> interceptors = new ArrayList<>();

    private static HttpManager instance;

    public static HttpManager getInstance(){
        if(instance ==null){
            instance =new HttpManager();
        }
        return instance;
    }


    public Converter2 getErrorHandler() {
        return errorHandler;
    }

    public SecurityFilter getSecurityFilter() {
        return securityFilter;
    }

    public Cache getCache() {
        return cache;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public EventListenerBase getAuthInterceptor() {
        return authInterceptor;
    }

    public RetryWithDelay getRetryPolicy() {
        return retryPolicy;
    }

    public HttpDns getHttpDns() {
        return httpDns;
    }

    public void apply(HttpClientConfig clientConfig) {
        // Overwrites every field, including with nulls, so values left unset in the config clear
        // earlier ones.
        errorHandler =clientConfig.getErrorHandler();
        cache =clientConfig.getCache();
        securityFilter =clientConfig.getSecurityFilter();
        retryPolicy =clientConfig.getRetryPolicy();
        httpDns =clientConfig.getHttpDns();
        authInterceptor =clientConfig.getAuthInterceptor();
        // Keeps the config's list reference itself, so later changes to that list show up here.
        interceptors =clientConfig.getInterceptors();
    }
}
