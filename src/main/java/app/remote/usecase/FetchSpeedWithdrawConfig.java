/*
 * Requests the speed-withdraw config from the config repository using a key/type parameter map
 * built by the request object, and passes the returned SpeedWithdrawConfig to the use-case
 * callback. Nothing is cached, so each execute call makes a new request.
 */
package app.remote.usecase;

import com.google.common.collect.ImmutableMap;
import com.brisatix.rennevel.http.model.SpeedWithdrawConfig;

import java.util.Map;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.ConfigRepository;
import async.task.ApiCall;

/**
 * 速提权限
 */
public class FetchSpeedWithdrawConfig extends BaseMvpPresenter<FetchSpeedWithdrawConfig.FetchSpeedWithdrawConfigRequest, FetchSpeedWithdrawConfig.FetchSpeedWithdrawConfigResult> {

    @Override
    public void execute(FetchSpeedWithdrawConfig.FetchSpeedWithdrawConfigRequest fetchSpeedWithdrawConfigRequest) {

        ConfigRepository.getInstance().getSpeedWithdrawProperty(fetchSpeedWithdrawConfigRequest.getParams())
                .subscribe(new LoadingObserver<SpeedWithdrawConfig>(this) {
                    @Override
                    public void onNext(SpeedWithdrawConfig speedWithdrawConfig) {
                        FetchSpeedWithdrawConfig.this.getUseCaseCallback().onSuccess(new FetchSpeedWithdrawConfigResult(speedWithdrawConfig));
                    }
                });
    }

    public static class FetchSpeedWithdrawConfigRequest implements ApiCall.Params {

        private Map<String, Object> params;

        public FetchSpeedWithdrawConfigRequest(String key, String type) {
            // ImmutableMap.of throws NullPointerException for a null key or type, so both must be
            // non-null. The map always holds exactly these two entries.
            params = ImmutableMap.of("key", key, "type", type);
        }

        /**
         * Returns the same immutable map each time, so callers cannot add or remove entries.
         */
        public Map getParams() {
            return params;
        }
    }

    public static class FetchSpeedWithdrawConfigResult implements ApiCall.Result {

        private SpeedWithdrawConfig config;

        public FetchSpeedWithdrawConfigResult(SpeedWithdrawConfig config) {
            this.config = config;
        }

        public SpeedWithdrawConfig getConfig() {
            return config;
        }
    }
}
