/*
 * A lazily created singleton wrapping the Retrofit ResetLoginPasswordService. It exposes the
 * phone-change call and two password-recovery calls as RxJava Observables. Each method forwards
 * its arguments unchanged to the service and passes the result through the inherited
 * RetryTransformer apply. None of them subscribes, so each request starts only when a use case
 * subscribes.
 */
package app.setting.password.resetlogin.service;

import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.ui.setting.password.login.reset.domain.ResetLoginPasswordService;
import com.brisatix.rennevel.ui.setting.password.login.reset.domain.model.FindPasswordV2Request;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

public final class ResetLoginPasswordRemote extends RetryTransformer {
    public static ResetLoginPasswordRemote instance;
    public ResetLoginPasswordService service;

    public ResetLoginPasswordRemote() {
        this.service = RetrofitClient.getInstance().create(ResetLoginPasswordService.class);
    }

    /**
     * The first call creates the instance, and with it the Retrofit service; later calls return
     * the same one.
     */
    public static ResetLoginPasswordRemote getInstance() {
        if (null == instance) {
            instance = new ResetLoginPasswordRemote();
        }
        return instance;
    }

    /**
     * Unlike the password calls, this one is typed to BooleanResponse, which
     * ChangeCellphoneUseCase receives in onNext and ignores.
     */
    public Observable<BooleanResponse> changeCellphone(String mobile, String newMobile, String authCode, String oldMobile, String oldAuthCode) {
        return apply(this.service.changeCellphone(mobile, newMobile, authCode, oldMobile, oldAuthCode));
    }

    public Observable<Object> findPassword(String phone, String authCode, String newPassword) {
        return apply(this.service.findPassword(phone, authCode, newPassword));
    }

    /**
     * Takes one prebuilt request model instead of separate strings. FindPasswordV2UseCase calls it
     * with the request held in its params.
     */
    public Observable<Object> findPasswordV2(FindPasswordV2Request model) {
        return apply(this.service.findPasswordV2(model));
    }
}
