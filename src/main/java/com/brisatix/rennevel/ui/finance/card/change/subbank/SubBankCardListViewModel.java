/*
 * Loads one page of bank branches for a bank name and two branch filters. loadList builds a
 * SubBankCardListReq from its arguments and the current value of page, runs SubBankCardListQuery
 * with it, and posts the answer to list. No page size is sent from here.
 */
package com.brisatix.rennevel.ui.finance.card.change.subbank;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.ui.finance.card.domain.model.SubBankCardList;
import com.brisatix.rennevel.ui.finance.card.domain.model.SubBankCardListReq;

import app.bankcard.action.SubBankCardListQuery;
import app.base.ErrorObserver;
import app.loading.LoadingView2;
import async.task.TaskRunner;

/**
 * The branch list's page number and the last page loaded for a bank and branch filter.
 */
public class SubBankCardListViewModel extends ViewModel {

    public MutableLiveData<Integer> page = new MutableLiveData<>();
    public MutableLiveData<SubBankCardList> list = new MutableLiveData<>();

    public MutableLiveData<Integer> getPage() {
        return page;
    }

    public MutableLiveData<SubBankCardList> getList() {
        return list;
    }

    public void loadList(String pubBankName, String subBankFirst, String subBankName, LoadingView2 loadingView) {
        // The setters chain because of Lombok's chain accessors. page.getValue() is read now, so a
        // page change made after this call affects only the next request, and a page never set
        // goes out as null.
        SubBankCardListReq req = new SubBankCardListReq()
                .setBank_name(pubBankName)
                .setSub_bank_first(subBankFirst)
                .setSub_bank_name(subBankName)
                .setPage(page.getValue());
        TaskRunner.direct().startTask(new SubBankCardListQuery(loadingView), new SubBankCardListQuery.Params(req),
                new ErrorObserver<SubBankCardListQuery.Result>() {
                    @Override
                    public void onSuccess(SubBankCardListQuery.Result data) {
                        // Each success replaces list with the new page; earlier pages are not
                        // kept.
                        list.postValue(data.getList());
                    }
                });
    }
}
