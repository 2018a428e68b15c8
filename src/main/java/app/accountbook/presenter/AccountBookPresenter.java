/*
 * Presenter for the account book fragment that opens related pages and reacts to bus events. The
 * constructor takes the AccountBookNewViewModel from the fragment's provider. Store-change events
 * from "AccountBook" save the store, start the placeholder request and pass the store to the view
 * model. Store-group events from the same source post their info to the view model. Events from
 * any other source are ignored.
 */
package app.accountbook.presenter;

import android.text.TextUtils;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.events.EventChangeAppHolders;
import com.brisatix.rennevel.events.EventStoreChange;
import com.brisatix.rennevel.events.EventStoreGroupChange;
import com.brisatix.rennevel.ui.accountbook.newaccount.AccountBookNewFragment;
import com.brisatix.rennevel.ui.accountbook.newaccount.AccountBookNewViewModel;

import app.base.ActivityPresenter;
import app.base.ErrorObserver;
import app.core.navigation.router.Router;
import app.presenter2.PlaceHolderPresenter;
import async.task.TaskRunner;

public class AccountBookPresenter extends ActivityPresenter<AccountBookNewFragment> {

    public Store store;
    public AccountBookNewViewModel viewModel;

    public AccountBookPresenter(AccountBookNewFragment view) {
        super(view);
        // This runs in the constructor, so it relies on super(view) having already stored the
        // fragment for getView().
        viewModel = getView().getViewModelProvider().get(AccountBookNewViewModel.class);
    }

    private void requestAccountBookInfo() {
        // The placeholder request runs through TaskRunner.direct(). On success the response
        // publishes itself, and failures go to ErrorObserver's own handling.
        TaskRunner.direct()
                .startTask(
                        new PlaceHolderPresenter(),
                        new PlaceHolderPresenter.Request(),
                        new ErrorObserver<PlaceHolderPresenter.Response2>() {
                            @Override
                            public void onSuccess(PlaceHolderPresenter.Response2 response2) {
                                response2.publish();
                            }
                        }
                );
    }

    public void openFilterPage() {
        Router.getInstance().build("/page/newaccountbook/filter")
                .withTransition(R.anim.slide_up, R.anim.stay)
                .navigation(getContext());
    }

    @Subscribe
    public void onAppHolderChange(EventChangeAppHolders eventChangeAppHolders) {
        // 顶部占位暂不处理
        if ("ACCOUNTBOOK_TOP_PLACEHOLDER".equals(eventChangeAppHolders.getHolder().getKey())) {

        }
    }

    @Subscribe
    public void onStoreChangeEvent(EventStoreChange event) {
        // The null check skips events without a source. The request is started before the view
        // model receives the new store.
        if (event.getFrom() != null && event.getFrom().equals("AccountBook")) {
            store = event.getStore();
            requestAccountBookInfo();
            viewModel.setStore(store);
        }
    }

    @Subscribe
    public void onStoreGroupChangeEvent(EventStoreGroupChange event) {
        // TextUtils.equals also accepts a null source, which simply fails to match.
        if (TextUtils.equals("AccountBook", event.getFrom())) {
            viewModel.getStoreGroupInfo().postValue(event.getStoreGroupInfo());
        }
    }

    public void openSortPage(){
        Router.getInstance().build("/page/account/sort").navigation();
    }

}
