/*
 * Requests the traceroute config from the config repository with a key/type map taken from the
 * request, and reports the returned TracerouteConfig through the use-case callback. Nothing is
 * cached, so each execute call issues a new request.
 */
package app.remote.usecase;

import com.google.common.collect.ImmutableMap;
import com.brisatix.rennevel.http.model.TracerouteConfig;

import java.util.Map;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.ConfigRepository;
import async.task.ApiCall;

/**
 * 网络诊断
 */
public class FetchTracerouteConfig extends BaseMvpPresenter<FetchTracerouteConfig.FetchTracerouteConfigRequest, FetchTracerouteConfig.FetchTracerouteConfigResult> {

    @Override
    public void execute(FetchTracerouteConfigRequest fetchTracerouteConfigRequest) {

        ConfigRepository.getInstance().getTracerouteConfig(fetchTracerouteConfigRequest.getParams())
                .subscribe(new LoadingObserver<TracerouteConfig>(this) {
                    @Override
                    public void onNext(TracerouteConfig tracerouteConfig) {
                        FetchTracerouteConfig.this.getUseCaseCallback().onSuccess(new FetchTracerouteConfigResult(tracerouteConfig));
                    }
                });
    }

    public static class FetchTracerouteConfigRequest implements ApiCall.Params {

        private Map<String, Object> params;

        public FetchTracerouteConfigRequest(String key, String type) {
            // Guava's ImmutableMap.of rejects null values with NullPointerException, so a null key
            // or type fails at construction, before execute runs.
            params = ImmutableMap.of("key", key, "type", type);
        }

        /**
         * Returns the map built in the constructor. Its contents cannot change after that, because
         * Guava immutable maps reject put and remove.
         */
        public Map getParams() {
            return params;
        }
    }

    public static class FetchTracerouteConfigResult implements ApiCall.Result {

        private TracerouteConfig config;

        public FetchTracerouteConfigResult(TracerouteConfig config) {
            this.config = config;
        }

        public TracerouteConfig getConfig() {
            return config;
        }
    }
}
