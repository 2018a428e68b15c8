package com.brisatix.rennevel.ui.bankcardtrade.filter.result;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.data.model.Store;

import java.util.Map;

/**
 * The bank card trades' filter result: the chosen filter, the store, and the query last asked for
 * (first page or next, store id, filter).
 */
public class ResultViewModel extends ViewModel {

    public MutableLiveData<Map<String, String>> filterCheckMap = new MutableLiveData<>();
    public MutableLiveData<Store> storeLiveData = new MutableLiveData<>();
    public MutableLiveData<Query> query = new MutableLiveData<>();

    public MutableLiveData<Map<String, String>> getFilterCheckMap() {
        return filterCheckMap;
    }

    public void setStore(Store store) {
        storeLiveData.setValue(store);
    }

    public void queryRecords(boolean first, String storeId, Map<String, String> filterCheckMap) {
        query.setValue(new Query(first, storeId, filterCheckMap));
    }

    public static class Query {
        public final boolean first;
        public final String storeId;
        public final Map<String, String> filter;

        public Query(boolean first, String storeId, Map<String, String> filter) {
            this.first = first;
            this.storeId = storeId;
            this.filter = filter;
        }
    }
}
