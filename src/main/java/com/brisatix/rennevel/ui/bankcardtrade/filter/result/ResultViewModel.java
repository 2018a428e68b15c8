package com.brisatix.rennevel.ui.bankcardtrade.filter.result;

import androidx.core.util.Pair;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.service.model.accountbook.AccountBookRecords;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.accountbook.query.AccountBookRecordsLoader;
import app.base.ErrorObserver;
import app.util.date.DateUtils;
import async.task.TaskRunner;

/**
 * The bank card trades' filter result: the chosen filter, the store, and the store's trades of
 * today (the account book's day), page by page (first page or next, whether it starts the list).
 */
public class ResultViewModel extends ViewModel {

    public MutableLiveData<Map<String, String>> filterCheckMap = new MutableLiveData<>();
    public MutableLiveData<Store> storeLiveData = new MutableLiveData<>();
    public MutableLiveData<Pair<Boolean, List<AccountBookRecords.Order.Transaction>>> records = new MutableLiveData<>();
    /** The time of the last trade loaded: the next page's cursor. */
    public Long lastRecordTime;

    public MutableLiveData<Map<String, String>> getFilterCheckMap() {
        return filterCheckMap;
    }

    public void setStore(Store store) {
        storeLiveData.setValue(store);
    }

    /**
     * Loads a page of the store's trades (every store's for a null id) through the account book's
     * record loading: the first from the end of the day, the next from the last trade loaded. A
     * failed load brings an empty page. That loading takes no filter, so the choice is not sent.
     */
    public void queryRecords(boolean first, String storeId, Map<String, String> filterCheckMap) {
        Pair<Long, Long> day = DateUtils.getHourWindow(System.currentTimeMillis(), MMKVHelper.getAccountBookPeriod());
        AccountBookRecordsLoader.RecordsRequest request = new AccountBookRecordsLoader.RecordsRequest(first ? day.second : lastRecordTime);
        request.setTerminalId(storeId).setStartTime(day.first).setEndTime(day.second);
        TaskRunner.direct().startTask(new AccountBookRecordsLoader(null, null), request, new ErrorObserver<AccountBookRecordsLoader.RecordsResponse>() {
            @Override
            public void onSuccess(AccountBookRecordsLoader.RecordsResponse response) {
                lastRecordTime = response.getRecords().getLastRecordTime();
                records.postValue(Pair.create(first, response.getAllTransactions()));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                records.postValue(Pair.create(first, new ArrayList<>()));
            }
        });
    }
}
