/*
 * Drives the account-book sort result page. It picks a store or store-group filter from the user's
 * role, reacts to store and group change events whose source is AccountBookSort, and runs record
 * queries through SortResultViewModel. Both view models come from the fragment's
 * ViewModelProvider. The chosen store lives in the store field: applyStoreFilter pushes it to
 * AccountBookNewViewModel, and queryResults turns it into a store id.
 */
package app.accountbook.sort.result;

import android.text.TextUtils;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.events.EventStoreChange;
import com.brisatix.rennevel.events.EventStoreGroupChange;
import com.brisatix.rennevel.ui.accountbook.newaccount.AccountBookNewViewModel;
import com.brisatix.rennevel.ui.accountbook.sort.result.SortResultFragment;
import com.brisatix.rennevel.ui.accountbook.sort.result.SortResultViewModel;

import java.util.Map;

import app.base.ActivityPresenter;
import app.cache.local.UserManager;
import app.loading.LoadingView2;
import app.core.navigation.router.Router;
import app.ui.state.paging.ViewController;

public class SortResultPresenter extends ActivityPresenter<SortResultFragment> {

    /**
     * Captured once from UserManager when the presenter is built; the constructor's role check
     * depends on it being non-null.
     */
    public final User user = UserManager.getInstance().getUser();
    public AccountBookNewViewModel accountBookViewModel;
    public final SortResultViewModel sortResultViewModel;
    public Store store;

    public SortResultPresenter(SortResultFragment controller) {
        super(controller);
        accountBookViewModel = getFragment().getViewModelProvider().get(AccountBookNewViewModel.class);
        sortResultViewModel = getFragment().getViewModelProvider().get(SortResultViewModel.class);
        // Group super admins and department managers get a null store group posted. Everyone else
        // has the current store set on AccountBookNewViewModel, and that store is still null at
        // this point.
        if (user.isGroupSuperAdmin() || user.isDepartmentManager()) {
            sortResultViewModel.getStoreGroupLiveData().postValue(null);
        } else {
            applyStoreFilter();
        }
    }

    private void applyStoreFilter() {
        accountBookViewModel.setStore(store);
    }

    public void openFilterPage() {
        Router.getInstance().build("/page/newaccountbook/filter").withTransition(R.anim.slide_up, R.anim.stay).navigate(getContext());
        getFragment().finish();
    }

    @Subscribe
    public void onStoreChangeEvent(EventStoreChange event) {
        // Only events whose source is AccountBookSort change the store; an event with a null
        // source is ignored.
        if (event.getFrom() != null && event.getFrom().equals("AccountBookSort")) {
            store = event.getStore();
            applyStoreFilter();
        }
    }

    @Subscribe
    public void onStoreGroupChangeEvent(EventStoreGroupChange event){
        // TextUtils.equals accepts a null source, so no separate null check is needed here.
        if (TextUtils.equals("AccountBookSort", event.getFrom())) {
            sortResultViewModel.getStoreGroupLiveData().postValue(event.getStoreGroupInfo());
        }
    }

    public void openSortPage() {
        Router.getInstance().build("/page/account/sort").open();
        getFragment().finish();
    }


    public void queryResults(Map<String, String> filterCheckMap, LoadingView2 loadingView2, ViewController controller) {
        String storeId = null;
        // With no store chosen, the id stays null and is passed as null to queryRecords.
        if (store != null) {
            storeId = store.getStoreId();
        }

        sortResultViewModel.queryRecords(storeId, filterCheckMap, loadingView2, controller);
    }
}
