/*
 * Holds the compact account book setting in a LiveData. load runs a fetch task and posts the
 * fetched object on success. The fragment observes it and turns it into row visibility and switch
 * state.
 */
package com.brisatix.rennevel.ui.setting.service;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.ui.setting.service.domian.model.CompactAccountBook;

import app.base.ErrorObserver;
import app.loading.LoadingView2;
import app.setting.service.action.CompactAccountBookFetcher;
import async.task.TaskRunner;

/**
 * State of the service settings page: the compact account book setting.
 */
public class ServiceViewModel extends ViewModel {

    /**
     * Empty until the first successful load.
     */
    public MutableLiveData<CompactAccountBook> accountBook = new MutableLiveData<>();

    /** Loads the compact account book setting. */
    public void load(LoadingView2 loadingView) {
        // Only onSuccess is overridden, so a failed fetch posts nothing and the page keeps
        // whatever it showed before.
        TaskRunner.direct().startTask(new CompactAccountBookFetcher(loadingView),
                new CompactAccountBookFetcher.Request(),
                new ErrorObserver<CompactAccountBookFetcher.Result>() {
                    @Override
                    public void onSuccess(CompactAccountBookFetcher.Result result) {
                        accountBook.postValue(result.getAccountBook());
                    }
                });
    }

    public MutableLiveData<CompactAccountBook> getAccountBook() {
        return accountBook;
    }
}
