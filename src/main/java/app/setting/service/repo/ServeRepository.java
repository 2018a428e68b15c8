/*
 * Lazily created singleton around a ServeService built from the shared RetrofitClient. It exposes
 * a read and a write of the compact account book, and each one is wrapped by apply, which it
 * inherits from RetryTransformer.
 */
package app.setting.service.repo;

import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.ui.setting.service.domian.ServeService;
import com.brisatix.rennevel.ui.setting.service.domian.model.CompactAccountBook;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

public final class ServeRepository extends RetryTransformer {

    public ServeService service;
    public static ServeRepository instance;

    /**
     * The first call creates the instance and later calls return that same object.
     */
    public static ServeRepository getInstance() {
        if (instance == null) {
            instance = new ServeRepository();
        }
        return instance;
    }

    public ServeRepository() {
        service = RetrofitClient.getInstance().create(ServeService.class);
    }

    public Observable<CompactAccountBook> getCompactAccountBook() {
        return apply(service.getCompactAccountBook());
    }


    /**
     * Accepts a boxed Boolean and hands it to the service unchanged.
     */
    public Observable<BooleanResponse> setCompactAccountBook(Boolean state) {
        return apply(service.setCompactAccountBook(state));
    }
}
