/*
 * Lazily created singleton that exposes the push activity-status endpoints of AppPushService as
 * Observables, each passed through the apply method inherited from RetryTransformer.
 */
package app.sound.repository;

import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.ui.setting.sound.domain.service.AppPushService;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;

import io.reactivex.Observable;

public final class AppPushRepository extends RetryTransformer {
    public static AppPushRepository instance;
    public AppPushService appPushService = RetrofitClient.getInstance().create(AppPushService.class);

    /**
     * Built on first call and the same instance is returned afterwards.
     */
    public static AppPushRepository getInstance() {
        if (null == instance) {
            instance = new AppPushRepository();
        }
        return instance;
    }

    public Observable<BooleanResponse> getActivityStatus() {
        return apply(appPushService.getActivityStatus());
    }

    public Observable<Object> updateActivityStatus(boolean open) {
        return apply(appPushService.updateActivityStatus(open));
    }

}
