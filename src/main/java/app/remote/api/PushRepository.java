/*
 * Forwards push-binding, activity-status and keepalive requests to PushService as Observables
 * after the inherited apply step. The two bind calls add a retryWhen stage with RetryWithDelay on
 * top of apply. The unbind and status calls rely on apply alone.
 */
package app.remote.api;

import com.brisatix.rennevel.data.model.BindTargetResult;
import com.brisatix.rennevel.data.model.DeviceStatus;
import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.http.service.PushService;
import com.brisatix.rennevel.ui.login.domain.model.UserTokenInfo;

import app.http3.RetrofitClient;
import app.push.util.RetryWithDelay;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

/**
 * 推送服务仓库
 */
public final class PushRepository extends RetryTransformer {

    public static PushRepository instance;

    public static PushRepository getInstance() {
        if (instance == null) {
            instance = new PushRepository();
        }
        return instance;
    }

    /**
     * Shared proxy for all calls, built from RetrofitClient at construction.
     */
    public PushService pushService = RetrofitClient.getInstance().create(PushService.class);

    /**
     * The fully qualified BooleanResponse is the same class as the imported one.
     */
    public Observable<com.brisatix.rennevel.data.model.base.BooleanResponse> unbindTarget(String targetType) {
        return apply(pushService.unbindTarget(targetType));
    }

    /**
     * Calls unBindMQTT with time, sign and clientId in that order, which differs from the argument
     * order of bindMQTT.
     */
    public Observable<com.brisatix.rennevel.data.model.base.BooleanResponse> unbindMQTT(String time, String sign, String clientId) {
        return apply(pushService.unBindMQTT(time, sign, clientId));
    }

    public Observable<BooleanResponse> getActivityStatus() {
        return apply(pushService.getActivityStatus());
    }

    /**
     * online is sent as given, and the reply is an untyped Object.
     */
    public Observable<Object> updateActivityStatus(boolean online) {
        return apply(pushService.updateActivityStatus(online));
    }

    public Observable<com.brisatix.rennevel.data.model.base.BooleanResponse> updateVoicePush(String voiceTag) {
        return apply(pushService.updateVoicePush(voiceTag));
    }

    public Observable<UserTokenInfo> setPushConfig(String token, String targetType) {
        return apply(pushService.setPushConfig(token, targetType));
    }

    public Observable<BindTargetResult> bindMQTT(String deviceToken, String clientId, String time, String sign) {
        // retryWhen is added after apply, so RetryWithDelay decides when to resubscribe to the
        // already transformed stream.
        return apply(pushService.bindMQTT(deviceToken, clientId, time, sign)).retryWhen(
                new RetryWithDelay(3, 5000));
    }

    public Observable<BindTargetResult> bindTarget(String targetType, String deviceToken, String clientId, String sign, String time) {
        // Uses the same retry stage as bindMQTT; here sign comes before time in the argument list.
        return apply(pushService.bindTarget(targetType, deviceToken, clientId, sign, time)).retryWhen(
                new RetryWithDelay(3, 5000));
    }

    /**
     * 发送状态
     */
    public Observable<Object> keepalive(DeviceStatus status) {
        return apply(pushService.keepalive(status));
    }
}
