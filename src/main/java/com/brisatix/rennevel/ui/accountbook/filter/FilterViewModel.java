package com.brisatix.rennevel.ui.accountbook.filter;

import androidx.lifecycle.ViewModel;

import app.loading.LoadingView2;
import app.ui.state.paging.ViewController;

/**
 * State of the account-book filter page: the loading view and page-state controller its loads
 * report to (the controller may be null).
 */
public class FilterViewModel extends ViewModel {

    public LoadingView2 loadingView;
    public ViewController viewController;

    public void bindLoadingView(LoadingView2 loadingView, ViewController viewController) {
        this.loadingView = loadingView;
        this.viewController = viewController;
    }
}
