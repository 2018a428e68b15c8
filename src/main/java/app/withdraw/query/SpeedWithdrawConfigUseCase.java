/*
 * Decides whether to show speed withdrawal by pairing two requests: the merchant's available
 * withdraw modes, and a config property fetched with key speedy and type map. Observable.zip waits
 * until both have emitted and combines them into one SpeedWithdrawResponse, which reaches the
 * presenter callback on the main thread. If either source fails, zip ends with that error and no
 * response is built.
 */
package app.withdraw.query;

import com.google.common.collect.ImmutableMap;
import com.brisatix.rennevel.http.model.SpeedWithdrawConfig;
import com.brisatix.rennevel.http.model.SpeedWithdrawResponse;
import com.brisatix.rennevel.http.model.WithdrawMode;

import java.util.List;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.ConfigRepository;
import app.remote.api.WithdrawApi;
import async.task.ApiCall.Params;
import async.task.ApiCall.Result;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;

/**
 * 极速提现配置参数
 */
public class SpeedWithdrawConfigUseCase extends BaseMvpPresenter<SpeedWithdrawConfigUseCase.SpeedWithdrawConfigParams, SpeedWithdrawConfigUseCase.SpeedWithdrawConfigResult> {

    @Override
    public void execute(SpeedWithdrawConfigParams params) {
        //获取可用的提现方式
        Observable<List<WithdrawMode>> withdrawModeObservable = WithdrawApi.getInstance().getMerchantAvailableWithdrawMode();
        //可极速提现金额配置
        Observable<SpeedWithdrawConfig> configObservable = ConfigRepository.getInstance().getSpeedWithdrawProperty(ImmutableMap.<String, Object>of("key", "speedy", "type", "map"));

        // zip pairs emissions by position, so the first mode list is combined with the first
        // config. A source that completes without emitting yields no response at all.
        Observable.zip(withdrawModeObservable, configObservable, new BiFunction<List<WithdrawMode>, SpeedWithdrawConfig, SpeedWithdrawResponse>() {
            @Override
            public SpeedWithdrawResponse apply(List<WithdrawMode> withdrawModes, SpeedWithdrawConfig config) throws Exception {
                boolean enable = false;
                // A null or empty list leaves enable false. Otherwise the loop stops at the first
                // mode whose type is 1 and which is enabled. Example: a type 2 enabled mode plus a
                // type 1 disabled mode gives false; adding a type 1 enabled mode gives true.
                if (withdrawModes != null && !withdrawModes.isEmpty()) {
                    for (WithdrawMode withdrawMode : withdrawModes) {
                        if (withdrawMode.getType() == 1 && withdrawMode.isEnabled()) {
                            enable = true;
                            break;
                        }
                    }
                }
                // Only the title is taken from the config and its amount is not read, so no
                // balance check happens in this use case.
                return new SpeedWithdrawResponse().setShowSpeedWithdraw(enable)
                        .setTitle(config.getTitle());
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<SpeedWithdrawResponse>(this) {
                    @Override
                    public void onNext(SpeedWithdrawResponse response) {
                        getCallback().onSuccess(new SpeedWithdrawConfigResult(response));
                    }
                });
    }

    public static class SpeedWithdrawConfigParams implements Params {
    }

    //result
    public static class SpeedWithdrawConfigResult implements Result {
        public SpeedWithdrawResponse response;

        public SpeedWithdrawConfigResult(SpeedWithdrawResponse response) {
            this.response = response;
        }

        public SpeedWithdrawResponse getResponse() {
            return response;
        }
    }
}
