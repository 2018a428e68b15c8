/*
 * Backs the bank-card filter result page. It holds the selected store, mirrors it into
 * ResultViewModel, and queries records with that store's id plus the filter map. openFilterPage
 * sends the view model's current filter map back to the filter page, so that page receives the
 * current choices.
 */
package app.bankcard.trade.filter.result;

import android.os.Bundle;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.events.EventStoreChange;
import com.brisatix.rennevel.ui.bankcardtrade.filter.result.ResultFragment;
import com.brisatix.rennevel.ui.bankcardtrade.filter.result.ResultViewModel;
import com.brisatix.util.collection.SerializableMap;

import java.util.Map;

import app.base.ActivityPresenter;
import app.core.navigation.router.Router;

public class BankCardFilterResultPresenter extends ActivityPresenter<ResultFragment> {

    public Store store;
    public final ResultViewModel resultViewModel;

    public BankCardFilterResultPresenter(ResultFragment controller) {
        super(controller);
        resultViewModel = controller.getViewModelProvider().get(ResultViewModel.class);
    }

    public void openFilterPage() {
        Bundle bundle = new Bundle();
        // The raw Map cast lets the LiveData value be wrapped in SerializableMap, because the
        // Bundle needs a Serializable. The extra is stored under the key filter_check_map.
        bundle.putSerializable("filter_check_map", new SerializableMap<>((Map) resultViewModel.getFilterCheckMap().getValue()));
        Router.getInstance().build("/page/accountbook/bankcard/filter")
                .withExtras(bundle)
                .navigate(getContext());
    }

    @Subscribe
    public void onStoreChangeEvent(EventStoreChange event) {
        if (event.getFrom() != null && event.getFrom().equals("BankCardAccountBookFilterResult")) {
            store = event.getStore();
            resultViewModel.setStore(store);
        }
    }

    /**
     * first is passed straight to queryRecords; with no store set, the store id sent is null.
     */
    public void queryWithFilter(boolean first, Map<String, String> filterCheckMap) {
        String storeId = null;
        if (store != null) {
            storeId = store.getStoreId();
        }
        resultViewModel.queryRecords(first, storeId, filterCheckMap);
    }
}
