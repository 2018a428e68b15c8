/*
 * Loads the boss circle config and delivers it, wrapped in CareSelectResult, on the Android main
 * thread. It has the same shape as CareSelectDefaultQuery and returns the same CareSelect type,
 * but calls fetchBossCircleConfig instead of fetchCareSelect.
 */
package app.home.query;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.main.data.MainRepository;
import async.task.ApiCall;
import com.brisatix.rennevel.ui.main.domain.model.CareSelect;

public class CareSelectQuery extends BaseMvpPresenter<CareSelectQuery.CareSelectRequest, CareSelectQuery.CareSelectResult> {
    public CareSelectQuery(LoadingView2 view) {
        super(view);
    }

    @Override
    public void perform(final CareSelectRequest input) {
        // Only this presenter is passed to LoadingObserver; the view given to the constructor goes
        // to the base class.
        MainRepository.getInstance().fetchBossCircleConfig().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new LoadingObserver<CareSelect>(this) {
            @Override
            public void onNext(CareSelect careSelect) {
                getCallback().onSuccess(new CareSelectResult(careSelect));
            }
        });
    }

    public static class CareSelectRequest implements ApiCall.Params {
    }

    public static class CareSelectResult implements ApiCall.Result {
        public final CareSelect select;

        public CareSelect getSelect() {
            return select;
        }

        public CareSelectResult(CareSelect select) {
            this.select = select;
        }
    }
}
