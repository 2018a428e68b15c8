/*
 * Holds a page number that callers set in page, and the last page of public banks loaded for a
 * bank name. loadList reads page when it is called, so page has to be set before each call.
 */
package com.brisatix.rennevel.ui.finance.card.change.pubbank;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.ui.finance.card.domain.model.PublicBankCardList;

import app.bankcard.action.PublicBankCardQuery;
import app.base.ErrorObserver;
import app.loading.LoadingView2;
import async.task.TaskRunner;

/**
 * The bank list's page number and the last page loaded for a bank name.
 */
public class PubBankCardListViewModel extends ViewModel {

    /**
     * Each request asks the server for 20 banks per page.
     */
    public static final int PAGE_SIZE = 20;

    public MutableLiveData<Integer> page = new MutableLiveData<>();
    public MutableLiveData<PublicBankCardList> list = new MutableLiveData<>();

    public MutableLiveData<Integer> getPage() {
        return page;
    }

    public MutableLiveData<PublicBankCardList> getList() {
        return list;
    }

    /** Loads the page held in getPage() of banks matching bankName. */
    public void loadList(String bankName, LoadingView2 loadingView) {
        // page.getValue() is passed as is, so it is null until a value is set, and the fourth
        // parameter is always null. A success posts the whole result to list, replacing the
        // previous page rather than adding to it.
        TaskRunner.direct().startTask(new PublicBankCardQuery(loadingView),
                new PublicBankCardQuery.Params(page.getValue(), PAGE_SIZE, bankName, null),
                new ErrorObserver<PublicBankCardQuery.Result>() {
                    @Override
                    public void onSuccess(PublicBankCardQuery.Result data) {
                        list.postValue(data.getList());
                    }
                });
    }
}
