/*
 * Loads account-book transactions for a time window and publishes them through LiveData.
 * loadRecords derives the window from the stored period and the current time, sends a request
 * through AccountBookRecordsLoader, and on success posts the filtered transactions paired with the
 * refresh flag, while failures go to errorLiveData. lastRecordTime works as a paging cursor: a
 * refresh resets it to the window end, and each successful response moves it to the last record
 * time the response reports.
 */
package com.brisatix.rennevel.ui.main.home.role.other;

import androidx.core.util.Pair;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.service.model.accountbook.AccountBookRecords;

import java.util.List;

import app.accountbook.query.AccountBookRecordsLoader;
import app.base.ErrorObserver;
import app.loading.LoadingView2;
import async.task.TaskRunner;
import app.util.date.DateUtils;
import app.ui.state.paging.ViewController;

public class OtherViewModel extends ViewModel {

    /**
     * Date text of the window start, set on refresh and used to filter every response.
     */
    public String periodLabel;

    /**
     * The Boolean is the isRefresh flag of the call that produced the list, so an observer can
     * tell a fresh first page from a following one.
     */
    public MutableLiveData<Pair<Boolean, List<AccountBookRecords.Order.Transaction>>> transactionsLiveData = new MutableLiveData<>();

    public Long   lastRecordTime = null;

    public MutableLiveData<Throwable> errorLiveData = new MutableLiveData<>();

    public MutableLiveData<Pair<Boolean, List<AccountBookRecords.Order.Transaction>>> getTransactionsLiveData() {
        return transactionsLiveData;
    }

    public MutableLiveData<Throwable> getErrorLiveData() {
        return errorLiveData;
    }

    public void loadRecords(boolean isRefresh, LoadingView2 loadingView, ViewController viewController) {

        int period = MMKVHelper.getAccountBookPeriod();

        final Pair<Long, Long> timePair = DateUtils.getHourWindow(System.currentTimeMillis(), period);

        // A refresh has to come before paging calls, since only it sets the cursor and
        // periodLabel.
        if (isRefresh) {
            lastRecordTime = timePair.second;
            periodLabel = DateUtils.formatDateOnly(timePair.first);
        }

        AccountBookRecordsLoader.RecordsRequest request = new AccountBookRecordsLoader.RecordsRequest(lastRecordTime);
        request.setStartTime(timePair.first).setEndTime(timePair.second);

        TaskRunner.direct().startTask(new AccountBookRecordsLoader(loadingView, viewController), request, new ErrorObserver<AccountBookRecordsLoader.RecordsResponse>() {
            @Override
            public void onSuccess(AccountBookRecordsLoader.RecordsResponse recordsResponse) {
                List<AccountBookRecords.Order.Transaction> newTrans = recordsResponse.getTransactionsInPeriod(periodLabel, period);
                // postValue works from any thread; several posts before the main thread runs can
                // merge into the last one.
                transactionsLiveData.postValue(Pair.create(isRefresh, newTrans));
                // The cursor advances only on success, so after an error the next call asks from
                // the same point.
                lastRecordTime = recordsResponse.getRecords().getLastRecordTime();
            }

            @Override
            public void onError(Throwable e) {
                errorLiveData.postValue(e);
            }
        });
    }
}
