/*
 * Runs a staged check that ends in a SpeedWithdrawResponse for the presenter callback. execute
 * reads the cached user and stops, with no callback, unless that user is a super admin. It then
 * fetches the account, refreshes the cache, and reports an empty response unless the merchant's
 * withdraw_mode is 2. Otherwise checkWithdrawModes looks for an enabled type 1 mode, and only then
 * does applySpeedConfig zip config and balance to set the amount, the title and a final show flag.
 * Each stage starts from the previous stage's main-thread onNext, so the requests run one after
 * another.
 */
package app.withdraw.query;

import com.google.common.collect.ImmutableMap;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.http.model.SpeedWithdrawConfig;
import com.brisatix.rennevel.http.model.SpeedWithdrawResponse;
import com.brisatix.rennevel.http.model.WithdrawMode;
import com.brisatix.rennevel.ui.finance.withdraw.domain.model.Balance;
import com.brisatix.rennevel.ui.finance.withdraw.domain.model.D0Coupons;

import java.util.List;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.cache.local.UserManager;
import app.constants.WithdrawKeys;
import app.remote.api.ConfigRepository;
import app.remote.api.UsersApi;
import app.remote.api.WithdrawApi;
import async.task.ApiCall.Params;
import async.task.ApiCall.Result;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;

/**
 * 极速提现 流程：
 * 	1. 判断是否超级管理员
 * 	2. 是 -> 判断提现模式 不是直接返回，是 -> 下一步
 */
public class SpeedWithdrawFlowUseCase extends BaseMvpPresenter<SpeedWithdrawFlowUseCase.SpeedWithdrawFlowParams, SpeedWithdrawFlowUseCase.SpeedWithdrawFlowResult> {

    @Override
    public void execute(SpeedWithdrawFlowParams flowParams) {
        // Reads the cached user without a null check, so a user must already be stored in
        // UserManager before execute is called.
        if (!UserManager.getInstance().getUser().isSuperAdmin()) {//非超级管理员
            return;
        }
        // onNext, and any start of step two, run on the main thread.
        UsersApi.getInstance().getAccount(null, 0, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<User>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(User user) {
                        // If the account arrives, it replaces the cached user and its merchant
                        // mode decides the outcome. Otherwise the previously cached user's
                        // merchant mode is used.
                        boolean isSpeed = false;
                        if (user != null) {
                            // The comments below treat mode 2 as speed withdrawal, and any other
                            // value ends the flow here.
                            isSpeed = user.merchant.withdraw_mode == 2;
                            UserManager.getInstance().setUser(user);
                        } else {
                            isSpeed = UserManager.getInstance().getUser().merchant.withdraw_mode == 2;
                        }
                        if (!isSpeed) {//不是极速提现
                            // Reports a newly built SpeedWithdrawResponse on which no setter has
                            // been called, so all its fields keep their defaults.
                            getCallback().onSuccess(new SpeedWithdrawFlowResult(new SpeedWithdrawResponse()));
                        } else {
                            //检查是否极速提现
                            startModeCheck(SpeedWithdrawFlowUseCase.this);
                        }
                    }
                });
    }

    public static class SpeedWithdrawFlowParams implements Params {
    }

    //result
    public static class SpeedWithdrawFlowResult implements Result {
        public SpeedWithdrawResponse response;

        public SpeedWithdrawFlowResult(SpeedWithdrawResponse response) {
            this.response = response;
        }

        public SpeedWithdrawResponse getResponse() {
            return response;
        }
    }

    /**
     * Static entry point that forwards to the private mode check on the given instance. The
     * account observer calls it to begin the second stage.
     */
    public static void startModeCheck(SpeedWithdrawFlowUseCase flowUseCase) {
        flowUseCase.checkWithdrawModes();
    }

    private void checkWithdrawModes() {
        //获取可用的提现方式
        Observable<List<WithdrawMode>> withdrawModeObservable = WithdrawApi.getInstance().getMerchantAvailableWithdrawMode();
        withdrawModeObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<List<WithdrawMode>>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(List<WithdrawMode> withdrawModes) {
                        boolean enable = false;
                        // Same scan as in the config use case: a null or empty list gives false,
                        // and the first enabled mode of type 1 sets true and ends the loop.
                        if (withdrawModes != null && !withdrawModes.isEmpty()) {
                            for (WithdrawMode withdrawMode : withdrawModes) {
                                if (withdrawMode.getType() == 1 && withdrawMode.isEnabled()) {
                                    enable = true;
                                    break;
                                }
                            }
                        }
                        SpeedWithdrawResponse response = new SpeedWithdrawResponse()
                                .setShowSpeedWithdraw(enable);
                        // Without such a mode, the reported response has showSpeedWithdraw false
                        // and no amount or title. With one, the same response object goes on to
                        // the next stage to be completed.
                        if (enable) {
                            proceedWithSpeed(SpeedWithdrawFlowUseCase.this, response);
                        } else {
                            getCallback().onSuccess(new SpeedWithdrawFlowResult(response));
                        }
                    }
                });
    }

    /**
     * Static forwarder to applySpeedConfig, called from both checkWithdrawModes and
     * combineSpeedAndCoupons.
     */
    public static void proceedWithSpeed(SpeedWithdrawFlowUseCase flowUseCase, SpeedWithdrawResponse response) {
        flowUseCase.applySpeedConfig(response);
    }

    /**
     * Completes the response from the earlier stage instead of creating a new one, so
     * showSpeedWithdraw is overwritten here.
     */
    private void applySpeedConfig(SpeedWithdrawResponse speedResponse) {
        //可极速提现金额配置
        Observable<SpeedWithdrawConfig> configObservable = ConfigRepository.getInstance().getSpeedWithdrawProperty(ImmutableMap.<String, Object>of("key", "speedy", "type", "map"));
        //账户余额
        Observable<Balance> withdrawModeObservable = WithdrawApi.getInstance().getBalance();
        // zip emits only after both the config and the balance have arrived, and a failure of
        // either ends the stream with that error.
        Observable.zip(configObservable, withdrawModeObservable, new BiFunction<SpeedWithdrawConfig, Balance, SpeedWithdrawResponse>() {
            @Override
            public SpeedWithdrawResponse apply(SpeedWithdrawConfig config, Balance balance) throws Exception {
                // The comparison is strict. With an amount of 500, a withdrawable balance of 500
                // gives false and 501 gives true. The result replaces the true set earlier by
                // checkWithdrawModes.
                boolean enoughBalance = balance.getWithdrawable_balance() > config.getAmount();
                return speedResponse.setShowSpeedWithdraw(enoughBalance).setAmount(config.getAmount())
                        .setTitle(config.getTitle());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadingObserver<SpeedWithdrawResponse>(this) {
            @Override
            public void onNext(SpeedWithdrawResponse response) {
                getCallback().onSuccess(new SpeedWithdrawFlowResult(response));
            }
        });
    }

    /**
     * Second-stage variant that pairs the mode list with a D+0 coupon query. The last two query
     * arguments are a fixed string and a constant from WithdrawKeys.
     */
    private void combineSpeedAndCoupons() {
        //获取可用的提现方式
        Observable<List<WithdrawMode>> withdrawModeObservable = WithdrawApi.getInstance().getMerchantAvailableWithdrawMode();
        //D+0卡券
        Observable<D0Coupons> d0CouponsObservable = WithdrawApi.getInstance().getD0Coupons(1, 1, "XWYEZTB4MXVM", WithdrawKeys.WithdrawMode2.withdrawMode);
        Observable.zip(withdrawModeObservable, d0CouponsObservable, new BiFunction<List<WithdrawMode>, D0Coupons, SpeedWithdrawResponse>() {
            @Override
            public SpeedWithdrawResponse apply(List<WithdrawMode> withdrawModes, D0Coupons d0Coupons) throws Exception {
                // Free withdrawal needs a non-null coupon response with non-null data whose total
                // is above zero, so a total of 0 gives false.
                boolean showFree = d0Coupons != null && d0Coupons.getData() != null && d0Coupons.getData().getTotal() > 0;
                boolean enable = false;
                if (withdrawModes != null && !withdrawModes.isEmpty()) {
                    for (WithdrawMode withdrawMode : withdrawModes) {
                        if (withdrawMode.getType() == 1 && withdrawMode.isEnabled()) {
                            enable = true;
                            break;
                        }
                    }
                }
                // showWithdrawFree is true only when both the mode check and the coupon check
                // pass, so coupons alone never turn it on.
                return new SpeedWithdrawResponse()
                        .setShowSpeedWithdraw(enable)
                        .setShowWithdrawFree(enable && showFree);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadingObserver<SpeedWithdrawResponse>(this) {
            @Override
            public void onNext(SpeedWithdrawResponse response) {
                // A response with speed enabled goes through applySpeedConfig, which can clear the
                // flag again when the balance is too low. Otherwise the response is reported at
                // once.
                if (response.isShowSpeedWithdraw()) {
                    proceedWithSpeed(SpeedWithdrawFlowUseCase.this, response);
                } else {
                    getCallback().onSuccess(new SpeedWithdrawFlowResult(response));
                }
            }
        });
    }
}
