/*
 * Lazily created singleton that builds ChangePhoneService from the shared RetrofitClient. It
 * passes each service call through apply, which it inherits from RetryTransformer.
 */
package app.setting.changephone.repo;

import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.ui.setting.phone.domain.ChangePhoneService;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

public final class ChangePhoneRepository extends RetryTransformer {

    public ChangePhoneService service;
    public static ChangePhoneRepository instance;

    /**
     * The first call creates the instance and later calls return that same object.
     */
    public static ChangePhoneRepository getInstance() {
        if (instance==null){
            instance=new ChangePhoneRepository();
        }
        return instance;
    }

    public ChangePhoneRepository() {
        this.service = RetrofitClient.getInstance().create(ChangePhoneService.class);
    }

    public Observable<BooleanResponse> sendAuthCode(String phone) {
        // The raw service observable is wrapped by the inherited apply before callers subscribe to
        // it.
        return apply(service.sendNewCellphoneAuthCode(phone));
    }
}
