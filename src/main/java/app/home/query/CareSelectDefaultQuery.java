/*
 * Loads the default care-select setting through fetchCareSelect and delivers it, wrapped in
 * CareSelectDefaultResult, on the Android main thread. The request has no fields, and the only
 * thing given to the base presenter is the loading view passed to the constructor.
 */
package app.home.query;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.main.data.MainRepository;
import async.task.ApiCall;
import com.brisatix.rennevel.ui.main.domain.model.CareSelect;

public class CareSelectDefaultQuery extends BaseMvpPresenter<CareSelectDefaultQuery.CareSelectDefaultRequest, CareSelectDefaultQuery.CareSelectDefaultResult> {
    public CareSelectDefaultQuery(LoadingView2 view) {
        super(view);
    }

    @Override
    public void perform(final CareSelectDefaultRequest input) {
        MainRepository.getInstance().fetchCareSelect().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new LoadingObserver<CareSelect>(this) {
            @Override
            public void onNext(CareSelect careSelect) {
                // Each emission creates a new result; its select field is final once set.
                getCallback().onSuccess(new CareSelectDefaultResult(careSelect));
            }
        });
    }

    public static class CareSelectDefaultRequest implements ApiCall.Params {
    }

    public static class CareSelectDefaultResult implements ApiCall.Result {
        public final CareSelect select;

        public CareSelect getSelect() {
            return select;
        }

        public CareSelectDefaultResult(CareSelect select) {
            this.select = select;
        }
    }
}
