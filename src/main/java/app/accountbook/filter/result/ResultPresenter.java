/*
 * Drives the filtered record list: it opens the filter page with the current summary, keeps the
 * store chosen on the filter page, and queries records for that store. Store and group change
 * events are taken only when their source is tagged "AccountBookFilter". The store is cached in a
 * field so that later query calls pass its id to the view model.
 */
package app.accountbook.filter.result;

import android.os.Bundle;
import android.text.TextUtils;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.events.EventStoreChange;
import com.brisatix.rennevel.events.EventStoreGroupChange;
import com.brisatix.rennevel.ui.accountbook.filter.result.ResultFragment;
import com.brisatix.rennevel.ui.accountbook.filter.result.ResultViewModel;
import com.brisatix.util.collection.SerializableMap;

import java.util.Map;

import app.base.ActivityPresenter;
import app.loading.LoadingView2;
import app.core.navigation.router.Router;
import app.ui.state.paging.ViewController;

public class ResultPresenter extends ActivityPresenter<ResultFragment> {
    public ResultViewModel viewModel;

    public ResultPresenter(ResultFragment view) {
        super(view);
        viewModel = getHostView().getViewModelProvider().get(ResultViewModel.class);
    }

    public void openFilter(){
        Bundle bundle = new Bundle();
        Map<String, Map<String, String>> summaryMap = viewModel.getSummaryMap();
        // The nested map is wrapped in SerializableMap so it can be put into the Bundle with
        // putSerializable.
        SerializableMap<String, Map<String, String>> serializableMap = new SerializableMap<>(summaryMap);
        bundle.putSerializable("filter_check_map", serializableMap);
        Router.getInstance().build("/page/newaccountbook/filter")
                .withBundle(bundle)
                .withTransition(R.anim.slide_up, R.anim.stay)
                .openFrom(getContext());
    }

    public Store store;
    @Subscribe
    public void onStoreChangeEvent(EventStoreChange eventStoreChange) {
        // The source check keeps store picks made on other screens from changing this list.
        if (eventStoreChange.getFrom() != null && eventStoreChange.getFrom().equals("AccountBookFilter")) {
            store = eventStoreChange.getStore();
            viewModel.postStore(store);
        }
    }

    @Subscribe
    public void onStoreGroupChangeEvent(EventStoreGroupChange eventStoreGroupChange) {
        // postValue hands the group info to LiveData observers on the main thread, so this works
        // from any calling thread.
        if(TextUtils.equals("AccountBookFilter",eventStoreGroupChange.getFrom()))
            viewModel.getGroupInfoLiveData().postValue(eventStoreGroupChange.getStoreGroupInfo());
    }

    public void openSortPage(){
         Router.getInstance().build("/page/account/sort").open();
    }

    public void query(boolean reload, Map<String, String> filterData, LoadingView2 loadingView, ViewController viewController) {
        // With no store picked yet the id passed on is null.
        String storeId = store != null ? store.getStoreId() : null;
        viewModel.loadRecords(reload,storeId,filterData,loadingView,viewController);
    }
}
