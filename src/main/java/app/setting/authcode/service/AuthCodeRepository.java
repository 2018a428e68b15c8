/*
 * Lazily created singleton that wraps the Retrofit-built AuthCodeService. Each method passes its
 * endpoint's Observable through the inherited RetryTransformer.apply before returning it. The
 * action classes call getInstance(), then add observeOn and subscribe to these streams themselves.
 */
package app.setting.authcode.service;

import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.data.model.base.StringResponse;
import com.brisatix.rennevel.ui.setting.password.authcode.domain.AuthCodeService;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

public final class AuthCodeRepository extends RetryTransformer {

    /**
     * Created on the first getInstance call and reused after that.
     */
    public static AuthCodeRepository sInstance = null;
    public AuthCodeService service = null;

    /**
     * Builds the service from RetrofitClient once per repository instance.
     */
    public AuthCodeRepository() {
        this.service = RetrofitClient.getInstance().create(AuthCodeService.class);
    }

    public static AuthCodeRepository getInstance() {
        if (sInstance == null) {
            sInstance = new AuthCodeRepository();
        }
        return sInstance;
    }

    /**
     * Each method forwards its arguments to the matching service endpoint and wraps the result
     * with apply, adding no other logic.
     */
    public Observable<BooleanResponse> validateAuthCode(String phone, String authCode) {
        return apply(service.authCodeValidate(phone, authCode));
    }

    public Observable<StringResponse> findManagerPasswordAuthCode(String phoneNumber) {
        return apply(service.findMerchantManagerPasswordAuthCode(phoneNumber));
    }

    /**
     * Returns Observable<Object>, so callers can tell only that a response arrived, not what it
     * contains.
     */
    public Observable<Object> checkManagerPasswordCode(String phoneNumber, String authCode) {
        return apply(service.findMerchantManagerPasswordCheckCode(phoneNumber, authCode));
    }

    public Observable<StringResponse> findPasswordAuthCode(String phoneNumber) {
        return apply(service.findPasswordAuthCode(phoneNumber));
    }

    public Observable<Object> checkPasswordCode(String phoneNumber, String authCode) {
        return apply(service.findPasswordCheckCode(phoneNumber, authCode));
    }

    public Observable<BooleanResponse> sendOriginalPhoneAuthCode(String phoneNumber) {
        return apply(service.sendOriginalCellphoneAuthCode(phoneNumber));
    }

}
