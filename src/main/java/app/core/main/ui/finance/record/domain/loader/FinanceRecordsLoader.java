/*
 * Loads one set of finance records from FinanceRepository for a type, a time window and an
 * optional keyword. perform unpacks the params through static getters and subscribes a
 * LoadingObserver built from this loader's view and data view. It wraps each emitted
 * FinanceRecords in a FinanceRecordsResult for the callback. The nested params class has two
 * constructors, differing only in whether a keyword is set.
 */
package app.core.main.ui.finance.record.domain.loader;

import app.loading.LoadingView2;
import app.ui.state.paging.ViewController;
import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.data.FinanceRepository;
import com.brisatix.rennevel.ui.finance.domain.model.FinanceRecords;

public class FinanceRecordsLoader extends BaseMvpPresenter<FinanceRecordsLoader.FinanceRecordsParams, FinanceRecordsLoader.FinanceRecordsResult> {
    public FinanceRecordsLoader(LoadingView2 loadingView2, ViewController viewController) {
        super(loadingView2, viewController);
    }

    @Override
    public void perform(final FinanceRecordsParams request) {
        // All four params go straight to the repository with no checks. A params object built with
        // the three-argument constructor sends a null keyword.
        FinanceRepository.getInstance().getFinanceRecords(
                FinanceRecordsParams.getType(request),
                FinanceRecordsParams.getStartTime(request),
                FinanceRecordsParams.getEndTime(request),
                FinanceRecordsParams.getKeyword(request)).subscribe(new LoadingObserver<FinanceRecords>(this, getView(), getDataView()) {
            @Override
            public void onNext(FinanceRecords financeRecords) {
                // Each onNext emission produces its own callback success. Errors and loading state
                // are left to LoadingObserver.
                getCallback().onSuccess(new FinanceRecordsResult(financeRecords));
            }
        });
    }

    public static class FinanceRecordsResult implements ApiCall.Result {
        public final FinanceRecords records;

        public FinanceRecordsResult(FinanceRecords records) {
            this.records = records;
        }

        public FinanceRecords getRecords() {
            return records;
        }
    }

    public static class FinanceRecordsParams implements ApiCall.Params {
        public int type;
        /**
         * Boxed Long, so start and end may be null, unlike the primitive type field.
         */
        public Long startTime;
        public Long endTime;
        public String keyword;

        public FinanceRecordsParams(int type, Long startTime, Long endTime, String keyword) {

            this.startTime = startTime;
            this.endTime = endTime;
            this.type = type;
            this.keyword = keyword;
        }

        /**
         * Leaves keyword null; otherwise the same as the four-argument constructor.
         */
        public FinanceRecordsParams(int type, Long startTime, Long endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.type = type;
        }

        /**
         * These static accessors take the params object as an argument rather than reading this,
         * and perform uses them to unpack the request.
         */
        public static int getType(FinanceRecordsParams request) {
            return request.type;
        }

        public static Long getStartTime(FinanceRecordsParams request) {
            return request.startTime;
        }

        public static Long getEndTime(FinanceRecordsParams request) {
            return request.endTime;
        }

        public static String getKeyword(FinanceRecordsParams request) {
            return request.keyword;
        }
    }
}
