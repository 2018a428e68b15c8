/*
 * Connects a StoreInfoFragment to its StoreInfoViewModel. The constructor fetches the view model
 * from the fragment's provider, and submitStoreInfo forwards the loading view and view controller
 * to that view model's submit.
 */
package com.app.client.feature.merchant.info;

import com.brisatix.rennevel.ui.merchant.info.StoreInfoFragment;
import com.brisatix.rennevel.ui.merchant.info.StoreInfoViewModel;

import app.base.ActivityPresenter;
import app.loading.LoadingView2;
import app.ui.state.paging.ViewController;

public class StoreInfoPresenter extends ActivityPresenter<StoreInfoFragment> {

    public StoreInfoViewModel storeInfoViewModel;

    public StoreInfoPresenter(StoreInfoFragment view) {
        super(view);
        // The lookup runs in the constructor, so the fragment's view model provider must be usable
        // when the presenter is created.
        storeInfoViewModel = getFragment().getViewModelProvider().get(StoreInfoViewModel.class);
    }

    public void submitStoreInfo(LoadingView2 loadingView,ViewController viewController){
        storeInfoViewModel.submit(loadingView, viewController);
    }
}
