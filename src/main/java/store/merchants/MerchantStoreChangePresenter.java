/*
 * Reacts to EventStoreChange posts on the RxBus: when the event's source is "MerchantInfoList",
 * the selected store is pushed into the fragment's MerchantListViewModel.
 */
package store.merchants;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.events.EventStoreChange;
import com.brisatix.rennevel.ui.store.merchants.MerchantListFragment;
import com.brisatix.rennevel.ui.store.merchants.MerchantListViewModel;

import app.base.ActivityPresenter;

public class MerchantStoreChangePresenter extends ActivityPresenter<MerchantListFragment> {

    public final MerchantListViewModel viewModel;

    public MerchantStoreChangePresenter(MerchantListFragment view) {
        super(view);
        // Fetched once from the fragment's ViewModelProvider at construction.
        this.viewModel = view.getViewModelProvider().get(MerchantListViewModel.class);
    }


    @Subscribe
    public void onStoreChangeEvent(EventStoreChange storeChange) {
        if (storeChange.getFrom() != null) {
            if (storeChange.getFrom().equals("MerchantInfoList")) {
                Store store = storeChange.getStore();
                // postValue hands the store to the main thread, so the event may arrive on any
                // thread. Events with a null or different source are ignored.
                viewModel.getStoreSelectInfo()
                         .postValue(store);
            }
        }
    }
}
