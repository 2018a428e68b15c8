/*
 * Holds the finance record screen's filter state and its loaded records, and fetches pages. The
 * fragment observes the date range and type value to trigger reloads, and the two text fields to
 * label the filter buttons. loadRecords reads the current range and type, starts a
 * FinanceRecordsLoader task and posts the returned list into records, which the fragment hands to
 * its page loader.
 */
package com.brisatix.rennevel.ui.finance.record;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.ui.finance.domain.model.FinanceRecords;
import com.brisatix.rennevel.ui.pull.swipe.SwipeWithRecyclerViewPullLayout;

import java.util.List;

import async.task.TaskRunner;
import app.loading.LoadingView2;
import app.base.ErrorObserver;
import app.core.main.ui.finance.record.domain.loader.FinanceRecordsLoader;

public class FinanceRecordViewModel extends ViewModel {
    /**
     * The pair's first and second values go to the loader request in that order.
     */
    public MutableLiveData<Pair<Long, Long>> dateRange = new MutableLiveData<>();
    public MutableLiveData<String> dateText = new MutableLiveData<>();
    public MutableLiveData<String> typeValue = new MutableLiveData<>();
    public MutableLiveData<String> typeText = new MutableLiveData<>();

    /**
     * Holds only the most recent page returned, not a list built up across pages.
     */
    public MutableLiveData<List<FinanceRecords.RecordsBean>> records = new MutableLiveData<>();

    public MutableLiveData<String> getDateText() {
        return dateText;
    }

    public MutableLiveData<Pair<Long, Long>> getDateRange() {
        return dateRange;
    }

    public MutableLiveData<List<FinanceRecords.RecordsBean>> getRecords() {
        return records;
    }

    public MutableLiveData<String> getTypeText() {
        return typeText;
    }

    public MutableLiveData<String> getTypeValue() {
        return typeValue;
    }

    public void loadRecords(int page, LoadingView2 loadingView2, SwipeWithRecyclerViewPullLayout pullLayout) {
        // Precondition: dateRange must hold a value before this is called, since getValue().first
        // on an unset range throws NullPointerException; typeValue may be null and is passed
        // through as is.
        TaskRunner.direct().startTask(
                new FinanceRecordsLoader(loadingView2, pullLayout),
                new FinanceRecordsLoader.FinanceRecordsParams(page,
                        dateRange.getValue().first, dateRange.getValue().second, typeValue.getValue()),
                new ErrorObserver<FinanceRecordsLoader.FinanceRecordsResult>() {
                    @Override
                    public void onSuccess(FinanceRecordsLoader.FinanceRecordsResult result) {
                        FinanceRecords records = result.getRecords();
                        // postValue lets the result arrive off the main thread; observers get it
                        // on the main thread, and if several values are posted before dispatch
                        // only the latest is delivered.
                        FinanceRecordViewModel.this.records.postValue(records.getRecords());
                    }
                }
        );
    }
}
