/*
 * Shared gateway for the withdraw settings endpoints. Each method calls the matching method on a
 * WithdrawSettingService obtained from RetrofitClient and passes the returned Observable through
 * the inherited RetryTransformer.apply before returning it. The action classes reach it through
 * getInstance, so they all use one service object. The returned Observables carry no scheduler
 * switch of their own, and the actions add observeOn for the main thread.
 */
package app.setting.withdraw.service;

import com.brisatix.rennevel.ui.setting.withdraw.domain.WithdrawSettingService;
import com.brisatix.rennevel.data.model.NoticeSetting;
import com.brisatix.rennevel.data.model.WithdrawAutoShow;
import com.brisatix.rennevel.data.model.WithdrawAutoText;
import com.brisatix.rennevel.data.model.WithdrawModeChangeRequest;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;

import io.reactivex.Observable;

public final class WithdrawRepository extends RetryTransformer {
    /**
     * The service is created once per repository, which under getInstance means once per process
     * unless the instance field is reassigned.
     */
    public WithdrawSettingService service = RetrofitClient.getInstance().create(WithdrawSettingService.class);
    public static WithdrawRepository instance;

    // Lazily created shared instance
    public static WithdrawRepository getInstance() {
        // The first call creates the instance and later calls return that same object.
        if (instance == null) {
            instance = new WithdrawRepository();
        }
        return instance;
    }

    /**
     * The Boolean is passed to the service unchanged. The actions call this with false and the
     * enable method with true.
     */
    public Observable<Object> disableSplitConfig(Boolean operator) {
        return apply(service.disableMerchantWithdrawSplitConfig(operator));
    }

    public Observable<Object> enableSplitConfig(Boolean operator) {
        return apply(service.enableMerchantWithdrawSplitConfig(operator));
    }

    /**
     * The merchant id selects whose notice setting is fetched.
     */
    public Observable<NoticeSetting> getNoticeSetting(String merchantId) {
        return apply(service.noticeSetting(merchantId));
    }

    /**
     * The flag to is forwarded as the new notice state for the given merchant.
     */
    public Observable<NoticeSetting> updateNoticeSetting(String merchantId, boolean to) {
        return apply(service.updateNoticeSetting(merchantId, to));
    }

    public Observable<WithdrawAutoShow> getWithdrawAutoShow() {
        return apply(service.withdrawAutoShow());
    }

    public Observable<WithdrawAutoText> getWithdrawAutoText() {
        return apply(service.withdrawAutoText());
    }

    /**
     * The request body is forwarded unchanged, and the response stays typed as Object.
     */
    public Observable<Object> changeWithdrawMode(WithdrawModeChangeRequest request) {
        return apply(service.withdrawModeChange(request));
    }
}
