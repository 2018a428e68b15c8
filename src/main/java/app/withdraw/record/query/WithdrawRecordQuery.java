/*
 * Query presenter that loads one page of withdraw records from WithdrawRepository and passes the
 * list to the callback in WithdrawRecordResult. The page number is the only parameter, so each
 * page takes a separate perform call with its own params.
 */
package app.withdraw.record.query;

import com.brisatix.rennevel.ui.finance.withdraw.record.domain.model.WithdrawRecord;

import java.util.List;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.data.WithdrawRepository;
import app.loading.LoadingView2;
import app.ui.state.paging.ViewController;
import async.task.ApiCall;

public class WithdrawRecordQuery extends BaseMvpPresenter<WithdrawRecordQuery.WithdrawRecordParams, WithdrawRecordQuery.WithdrawRecordResult> {
    public WithdrawRecordQuery(LoadingView2 loadingView2, ViewController controller) {
        super(loadingView2, controller);
    }

    @Override
    public void perform(WithdrawRecordParams params) {
        // Goes through the repository rather than WithdrawApi. No observeOn is applied, so onNext
        // runs on the thread the repository's observable emits on.
        WithdrawRepository.getInstance()
                .getWithdrawList(WithdrawRecordParams.getPage(params))
                .subscribe(new LoadingObserver<List<WithdrawRecord>>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(List<WithdrawRecord> result) {
                        WithdrawRecordQuery.this.getCallback().onSuccess(new WithdrawRecordResult(result));
                    }
                });
    }

    public static class WithdrawRecordParams implements ApiCall.Params {
        /**
         * Final, so each page needs a new params object.
         */
        public final int page;

        public WithdrawRecordParams(int page) {
            this.page = page;
        }

        public static int getPage(WithdrawRecordParams params) {
            return params.page;
        }
    }

    public static class WithdrawRecordResult implements ApiCall.Result {
        /**
         * Stored as given; an empty list is passed on like any other.
         */
        public final List<WithdrawRecord> records;

        public WithdrawRecordResult(List<WithdrawRecord> records) {
            this.records = records;
        }

        public List<WithdrawRecord> getRecords() {
            return records;
        }
    }
}
