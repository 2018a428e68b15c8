/*
 * Sends a staff member's operator id, name and store id to StaffRepository.updateCashier and hands
 * the BindStaffRes back wrapped in BindStaffToStoreResult. Results are observed on the Android
 * main thread, so the success callback can touch views. LoadingObserver is given this task, which
 * was built with the loading view passed to the constructor. StaffEditPresenter is the caller
 * shown, and it sends an empty store id when no store is chosen.
 */
package staff.edit.task;

import com.brisatix.rennevel.ui.staff.domain.model.BindStaffRes;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import staff.service.StaffRepository;
import async.task.ApiCall;
import app.loading.LoadingView2;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class BindStaffToStore extends BaseMvpPresenter<BindStaffToStore.BindStaffToStoreParams, BindStaffToStore.BindStaffToStoreResult> {

    public BindStaffToStore(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void perform(BindStaffToStoreParams params) {
        // The static getters read the fields of params; all three values are passed as given, with
        // no null or empty check.
        StaffRepository.getInstance().updateCashier(BindStaffToStoreParams.getOperatorId(params),
                        BindStaffToStoreParams.getName(params), BindStaffToStoreParams.getStoreId(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<BindStaffRes>(this) {
                    @Override
                    public void onNext(@org.jetbrains.annotations.NotNull BindStaffRes res) {
                        // Each emitted BindStaffRes becomes one success callback.
                        getCallback().onSuccess(new BindStaffToStoreResult(res));
                    }
                });
    }

    /**
     * Plain holder for the three request values; the fields are public and mutable, and the static
     * getters take the instance as an argument.
     */
    public static class BindStaffToStoreParams implements ApiCall.Params {
        public String operatorId;
        public String name;
        public String storeId;

        public BindStaffToStoreParams(String operatorId, String name, String storeId) {
            this.operatorId = operatorId;
            this.name = name;
            this.storeId = storeId;
        }

        public static String getOperatorId(BindStaffToStoreParams it) {
            return it.operatorId;
        }

        public static String getName(BindStaffToStoreParams it) {
            return it.name;
        }

        public static String getStoreId(BindStaffToStoreParams it) {
            return it.storeId;
        }
    }

    /**
     * result holds the BindStaffRes exactly as emitted.
     */
    public static class BindStaffToStoreResult implements ApiCall.Result {
        public BindStaffRes result;

        public BindStaffToStoreResult(BindStaffRes result) {
            this.result = result;
        }

        public BindStaffRes getResult() {
            return result;
        }
    }
}
