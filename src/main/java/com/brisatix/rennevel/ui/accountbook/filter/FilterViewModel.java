package com.brisatix.rennevel.ui.accountbook.filter;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.service.model.accountbook.Filter;
import com.brisatix.rennevel.service.model.accountbook.TerminalType;

import java.util.List;

import app.accountbook.query.TerminalFilterLoader;
import app.base.ErrorObserver;
import app.loading.LoadingView2;
import app.ui.state.paging.ViewController;
import async.task.TaskRunner;

/**
 * State of the account-book filter page: the loading view and page-state controller its loads
 * report to (the controller may be null), and the filter groups the server offers.
 */
public class FilterViewModel extends ViewModel {

    public LoadingView2 loadingView;
    public ViewController viewController;
    public MutableLiveData<List<TerminalType<Filter>>> conditions = new MutableLiveData<>();

    public void bindLoadingView(LoadingView2 loadingView, ViewController viewController) {
        this.loadingView = loadingView;
        this.viewController = viewController;
    }

    /** The filter groups (V2/AccountBookV2/conditions). */
    public void loadConditions() {
        TaskRunner.direct().startTask(new TerminalFilterLoader(loadingView, viewController), new TerminalFilterLoader.FilterRequest(),
                new ErrorObserver<TerminalFilterLoader.FilterResponse>() {
                    @Override
                    public void onSuccess(TerminalFilterLoader.FilterResponse response) {
                        conditions.postValue(response.getTerminalTypes());
                    }
                });
    }
}
