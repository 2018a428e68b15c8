/*
 * Lazily built singleton that creates the MerchantService from ApiClient once and routes
 * face-validation calls through it, passing each resulting Observable through the inherited apply.
 */
package app.face.validation;

import com.brisatix.rennevel.widget.idcard_captor.domain.MerchantService;

import java.util.Map;

import app.net.http.ApiClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

public final class FaceValidationManager extends RetryTransformer {

    public static FaceValidationManager instance;

    public MerchantService merchantService;

    public FaceValidationManager() {
        merchantService = ApiClient.getInstance().createService(MerchantService.class);
    }

    public static FaceValidationManager getInstance() {
        if (instance == null) {
            instance = new FaceValidationManager();
        }

        return instance;
    }

    public Observable<Object> validateFace(String url, Map<String, String> params) {
        // The service Observable is returned wrapped by apply and is not subscribed here.
        return apply(merchantService.faceValidation(url, params));
    }
}
