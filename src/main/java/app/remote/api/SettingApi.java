/*
 * Wraps SettingService calls for withdraw split configuration, the compact account book and
 * key-value user settings. Each method forwards its arguments unchanged, wraps the call with the
 * inherited apply, and returns the Observable without subscribing. The shared instance is built on
 * the first getInstance call.
 */
package app.remote.api;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;

import com.brisatix.rennevel.data.model.UserSetting;
import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.data.model.withdraw.WithdrawSplitConfig;
import com.brisatix.rennevel.http.service.SettingService;
import com.brisatix.rennevel.ui.setting.service.domian.model.CompactAccountBook;

import java.util.List;

import io.reactivex.Observable;

/**
 * Api for settings.
 */
public final class SettingApi extends RetryTransformer {

    public static SettingApi instance;
    public SettingService settingService;

    public SettingApi() {
        RetrofitClient client = RetrofitClient.getInstance();
        settingService = client.create(SettingService.class);
    }

    public static SettingApi getInstance() {
        if (instance == null) {
            instance = new SettingApi();
        }
        return instance;
    }

    /**
     * The argument is a boxed Boolean, so a null reaches the service unchanged;
     * enableWithdrawSplitConfig behaves the same way. The call is routed to the merchant-specific
     * service method.
     */
    public Observable<Object> disableWithdrawSplitConfig(Boolean disable) {
        return apply(settingService.disableMerchantWithdrawSplitConfig(disable));
    }

    public Observable<Object> enableWithdrawSplitConfig(Boolean enable) {
        return apply(settingService.enableMerchantWithdrawSplitConfig(enable));
    }

    public Observable<CompactAccountBook> getCompactAccountBook() {
        return apply(settingService.getCompactAccountBook());
    }

    /**
     * Unlike the two toggles, this method takes a primitive boolean, so null cannot be passed.
     */
    public Observable<WithdrawSplitConfig> getWithdrawSplitConfig(boolean merchant_config) {
        return apply(settingService.getMerchantWithdrawSplitConfig(merchant_config));
    }

    public Observable<UserSetting> getUserSettings() {
        return apply(settingService.getUserSettings());
    }

    public Observable<BooleanResponse> setCompactAccountBook(Boolean enable) {
        return apply(settingService.setCompactAccountBook(enable));
    }

    /**
     * The result is a raw List, so the element types are not checked here and callers must cast
     * them.
     */
    public Observable<List> setUserSetting(String key, String value) {
        return apply(settingService.setUserSetting(key, value));
    }

}
