/*
 * Checks a visibility flag by calling MainService through RetrofitClient directly, not through the
 * main repository. The call is subscribed on the io scheduler and observed on the Android main
 * thread. The CareSelect it returns is delivered as the secondary field of the result, and primary
 * is null.
 */
package app.home.query;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.http3.RetrofitClient;
import async.task.ApiCall;
import com.brisatix.rennevel.ui.main.domain.MainService;
import com.brisatix.rennevel.ui.main.domain.model.CareSelect;

public class YouzanCareSelectQuery extends BaseMvpPresenter<YouzanCareSelectQuery.YouzanCareSelectRequest, YouzanCareSelectQuery.YouzanCareSelectResult> {
    public YouzanCareSelectQuery() {
    }

    @Override
    public void perform(final YouzanCareSelectRequest input) {
        RetrofitClient.getInstance().create(MainService.class).checkYouzanVisibility().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<CareSelect>(this) {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull CareSelect careSelect) {
                        // The constructor takes (primary, secondary), so null goes to primary and
                        // the response lands in secondary; read it with getSecondary.
                        getCallback().onSuccess(new YouzanCareSelectResult(null, careSelect));
                    }
                });
    }

    public static class YouzanCareSelectRequest implements ApiCall.Params {
    }

    public static class YouzanCareSelectResult implements ApiCall.Result {
        public CareSelect primary;
        public CareSelect secondary;

        public CareSelect getPrimary() {
            return primary;
        }

        public CareSelect getSecondary() {
            return secondary;
        }

        public YouzanCareSelectResult(CareSelect primarySelect, CareSelect secondarySelect) {
            primary = primarySelect;
            secondary = secondarySelect;
        }
    }
}
