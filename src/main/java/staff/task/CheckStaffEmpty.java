/*
 * Checks whether two staff lists are empty by requesting the first page of 20 from
 * StaffRepository.getStaffs, with the same keyword and status "0" and then "1". combineLatest
 * merges the two into a Pair of booleans, staffEmpty first and salesEmpty second, delivered
 * through CheckStaffEmptyResult. The loading view comes from the constructor.
 */
package staff.task;

import android.annotation.SuppressLint;

import androidx.core.util.Pair;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import staff.service.StaffRepository;
import async.task.ApiCall;
import app.loading.LoadingView2;
import io.reactivex.Observable;

public class CheckStaffEmpty extends BaseMvpPresenter<CheckStaffEmpty.CheckStaffEmptyParams, CheckStaffEmpty.CheckStaffEmptyResult> {

    public CheckStaffEmpty(LoadingView2 loadingView) {
        super(loadingView);
    }

    @SuppressLint("CheckResult")
    @Override
    public void perform(CheckStaffEmptyParams params) {
        // combineLatest waits until both sources have emitted, then emits again whenever either
        // one does, so a source that emits twice yields a second Pair and a second onSuccess.
        Observable.combineLatest(
                StaffRepository.getInstance().getStaffs(1, 20, CheckStaffEmptyParams.getKeyword(params), "0"),
                StaffRepository.getInstance().getStaffs(1, 20, CheckStaffEmptyParams.getKeyword(params), "1"),
                (list1, list2) -> {
                    // A null list counts as empty; e.g. an empty list1 and a list2 of 3 items give
                    // Pair(true, false).
                    boolean staffEmpty = list1 == null || list1.isEmpty();
                    boolean salesEmpty = list2 == null || list2.isEmpty();
                    return Pair.create(staffEmpty, salesEmpty);
                }
        ).subscribe(new LoadingObserver<Pair<Boolean, Boolean>>(this, getView()) {
            @Override
            public void onNext(@io.reactivex.annotations.NonNull Pair<Boolean, Boolean> pair) {
                getCallback().onSuccess(new CheckStaffEmptyResult(pair));
            }
        });
    }

    public static class CheckStaffEmptyParams implements ApiCall.Params {
        public String keyword;

        public CheckStaffEmptyParams(String keyword) {
            this.keyword = keyword;
        }

        public static String getKeyword(CheckStaffEmptyParams it) {
            return it.keyword;
        }
    }

    public static class CheckStaffEmptyResult implements ApiCall.Result {
        /**
         * first is true when the status "0" page is empty, second when the status "1" page is.
         */
        public Pair<Boolean, Boolean> result;

        public CheckStaffEmptyResult(Pair<Boolean, Boolean> result) {
            this.result = result;
        }

        public Pair<Boolean, Boolean> getResult() {
            return result;
        }
    }
}
