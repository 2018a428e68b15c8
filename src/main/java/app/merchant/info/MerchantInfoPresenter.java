/*
 * Presenter for the merchant info fragment. It takes two view models from the fragment's view
 * model provider. On submit, it reloads the page module named by the fragment's bundle and then
 * requests the merchant, store, account and settings data.
 */
package app.merchant.info;

import android.os.Bundle;

import com.brisatix.rennevel.service.viewmodel.ModuleViewModel;
import com.brisatix.rennevel.ui.merchant.MerchantInfoFragment;
import com.brisatix.rennevel.ui.merchant.MerchantInfoViewModel;

import app.loading.LoadingView2;
import app.ui.state.paging.ViewController;
import app.base.ActivityPresenter;

public class MerchantInfoPresenter extends ActivityPresenter<MerchantInfoFragment> {


    public ModuleViewModel moduleViewModel;
    public MerchantInfoViewModel merchantInfoViewModel;

    public MerchantInfoPresenter(MerchantInfoFragment view) {
        super(view);
        moduleViewModel = getBaseView().getViewModelProvider().get(ModuleViewModel.class);
        merchantInfoViewModel = getBaseView().getViewModelProvider().get(MerchantInfoViewModel.class);
    }

    private void updateModule(LoadingView2 loadingView2, ViewController viewController) {
        Bundle bundle = getBaseView().getBundle();
        // Needs a non-null bundle from the fragment. The module id is read under
        // PageRoutes.ParamKeys.idKey, and if that key is absent a null id is passed. The loading
        // view and controller are handed straight to the module load.
        moduleViewModel.loadModule(bundle.getString(PageRoutes.ParamKeys.idKey), loadingView2, viewController);
    }

    private void loadData() {
        merchantInfoViewModel.loadMerchantInfo();
        merchantInfoViewModel.loadStoreInfo();
        merchantInfoViewModel.loadAccountInfo();
    }

    /**
     * The module load starts first, then the three info loads, and settings last; each is only a
     * request to a view model.
     */
    public void onSubmit(LoadingView2 loadingView2, ViewController viewController) {
        updateModule(loadingView2, viewController);
        loadData();
        merchantInfoViewModel.loadSettings();
    }
}
