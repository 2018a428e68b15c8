/*
 * Loads a string-to-string config map from the config repository once per process, serves later
 * calls from the static cachedMap, and exposes only the "url" entry through FetchConfigMapResult.
 * The first call sets an empty placeholder and starts the request. The placeholder is replaced on
 * success and reset to null on error, so a later call retries. Any call made while the first
 * request is still pending takes the else branch and gets a result built on the empty placeholder.
 */
package app.remote.usecase;

import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.ConfigRepository;
import app.ui.state.paging.ViewController;
import async.task.ApiCall;

/**
 * 后台配置项
 */
public class FetchConfigMap extends BaseMvpPresenter<FetchConfigMap.FetchConfigMapRequest, FetchConfigMap.FetchConfigMapResult> {

    /**
     * Shared by all instances. Null means never requested, or the request failed. An empty map
     * means a request has started.
     */
    public static Map<String, String> cachedMap = null;

    public FetchConfigMap(ViewController viewController) {
        super(viewController);
    }

    public FetchConfigMap() {
    }

    @Override
    public void execute(FetchConfigMapRequest fetchConfigMapRequest) {
        if (cachedMap == null) {
            // placeholder so that later calls do not start another request
            cachedMap = new HashMap<>();
            ConfigRepository.getInstance().getServiceCustomer(fetchConfigMapRequest.getParams())
                    .subscribe(new LoadingObserver<Map<String, String>>(this) {
                        @Override
                        public void onNext(Map<String, String> stringStringMap) {
                            cachedMap = stringStringMap;
                            FetchConfigMap.this.getUseCaseCallback().onSuccess(new FetchConfigMapResult(stringStringMap));
                        }

                        @Override
                        public void onError(Throwable e) {
                            cachedMap = null;
                            super.onError(e);
                        }
                    });
        }else {
            // The cache is served even when it is still the empty placeholder, and in that case
            // getUrl returns null.
            getUseCaseCallback().onSuccess(new FetchConfigMapResult(cachedMap));
        }
    }

    public static class FetchConfigMapRequest implements ApiCall.Params {

        private Map<String, Object> params;

        public FetchConfigMapRequest(String key, String type) {
            // Guava's ImmutableMap.of throws NullPointerException if key or type is null, so a
            // null argument fails here before any request is made.
            params = ImmutableMap.of("key", key, "type", type);
        }

        public Map getParams() {
            return params;
        }
    }

    public static class FetchConfigMapResult implements ApiCall.Result {

        private Map<String, String> values;

        public FetchConfigMapResult(Map<String, String> values) {
            this.values = values;
        }

        public String getUrl() {
            return values.get("url");
        }
    }
}
