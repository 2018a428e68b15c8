/*
 * Ties a MerchantVerificationMenuFragment to two view models fetched from its provider when the
 * presenter is constructed. submit first passes the "id" string from the fragment's bundle,
 * together with the loading view and view controller, to ModuleViewModel.submit, and then calls
 * refresh on the menu view model. The refresh runs as soon as submit returns, without waiting on
 * any callback here.
 */
package com.app.client.feature.merchant.verification;

import android.os.Bundle;

import com.brisatix.rennevel.service.viewmodel.ModuleViewModel;
import com.brisatix.rennevel.ui.merchant.verifaction.MerchantVerificationMenuFragment;
import com.brisatix.rennevel.ui.merchant.verifaction.MerchantVerificationMenuViewModel;

import app.base.ActivityPresenter;
import app.loading.LoadingView2;
import app.ui.state.paging.ViewController;

public class MerchantVerificationMenuPresenter extends ActivityPresenter<MerchantVerificationMenuFragment> {

    public ModuleViewModel moduleViewModel;
    public MerchantVerificationMenuViewModel verificationViewModel;

    public MerchantVerificationMenuPresenter(MerchantVerificationMenuFragment view) {
        super(view);
        moduleViewModel = getFragment().getViewModelProvider().get(ModuleViewModel.class);
        verificationViewModel = getFragment().getViewModelProvider().get(MerchantVerificationMenuViewModel.class);
    }

    private void submitWithId(LoadingView2 loadingView2, ViewController viewController) {
        // If getBundle returns null, the next line throws NullPointerException; a missing "id" key
        // passes null to submit.
        Bundle bundle = getFragment().getBundle();
        moduleViewModel.submit(bundle.getString("id"), loadingView2, viewController);
    }

    private void refreshMenu() {
        verificationViewModel.refresh();
    }

    // 提交
    public void submit(LoadingView2 loadingView, ViewController viewController) {
        submitWithId(loadingView, viewController);
        refreshMenu();
    }
}
