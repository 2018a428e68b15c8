/*
 * Lazily created single instance that sends a value to the catch-validation service and returns
 * the response wrapped by the apply step inherited from RetryTransformer.
 */
package app.debug;

import com.brisatix.rennevel.core.debug.CatchValidateService;
import com.brisatix.rennevel.data.model.base.BooleanResponse;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;

import io.reactivex.Observable;

public final class CatchValidateModel extends RetryTransformer {
    public static CatchValidateModel mInstance;
    /**
     * Built from the shared RetrofitClient when the single instance is first created.
     */
    public CatchValidateService service = RetrofitClient.getInstance().create(CatchValidateService.class);

    public static CatchValidateModel getInstance() {
        if (mInstance == null) {
            mInstance = new CatchValidateModel();
        }
        return mInstance;
    }

    public Observable<BooleanResponse> catchValidate(String value) {
        return apply(service.catchValidate(value));
    }
}
