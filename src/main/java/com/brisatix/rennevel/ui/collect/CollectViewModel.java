package com.brisatix.rennevel.ui.collect;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.data.model.Store;

import java.util.List;

import app.base.ErrorObserver;
import async.task.TaskRunner;
import store.list.UserAuthStoreListPresenter;

/**
 * The collect page's stores: the list of stores the user may collect for, loaded like the account
 * book's. A failed load posts null, so the title is refreshed either way.
 */
public class CollectViewModel extends ViewModel {

    public final MutableLiveData<List<Store>> storeList = new MutableLiveData<>();

    public MutableLiveData<List<Store>> getStoreList() {
        return storeList;
    }

    public void loadStores() {
        TaskRunner.mainThread().startTask(new UserAuthStoreListPresenter(),
                new UserAuthStoreListPresenter.UserAuthStoreListRequest(),
                new ErrorObserver<UserAuthStoreListPresenter.UserAuthStoreListResult>() {
                    @Override
                    public void onSuccess(UserAuthStoreListPresenter.UserAuthStoreListResult result) {
                        storeList.postValue(result.getStores());
                    }

                    @Override
                    public void onError(Throwable e) {
                        storeList.postValue(null);
                    }
                });
    }

    /** After a store change: the list is loaded again. */
    public void refreshStores() {
        loadStores();
    }
}
