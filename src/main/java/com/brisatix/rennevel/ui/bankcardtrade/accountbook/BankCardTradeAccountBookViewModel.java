package com.brisatix.rennevel.ui.bankcardtrade.accountbook;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.data.model.Store;

/**
 * The store the bank card account book shows.
 */
public class BankCardTradeAccountBookViewModel extends ViewModel {

    public MutableLiveData<Store> storeLiveData = new MutableLiveData<>();

    public void setStore(Store store) {
        storeLiveData.setValue(store);
    }
}
