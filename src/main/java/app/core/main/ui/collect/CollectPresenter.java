/*
 * Presenter for the collect fragment that keeps the shown store name in step with the user's store
 * list. The constructor gets CollectViewModel from the fragment and starts observing its store
 * list. Each emitted list is written into the user held by UserManager and checked against the
 * saved current store, and then updateStoreTitle turns it into a title. Store change events from
 * "Collect" show the new name at once, save the store and reload the list, which flows back
 * through the same observer. currentStore carries the selection between these paths and
 * openAccountBook.
 */
package app.core.main.ui.collect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.events.EventStoreChange;
import com.brisatix.rennevel.ui.collect.CollectFragment;
import com.brisatix.rennevel.ui.collect.CollectViewModel;

import java.util.List;

import app.cache.local.UserManager;
import app.base.ActivityPresenter;
import app.core.navigation.router.Router;

public class CollectPresenter extends ActivityPresenter<CollectFragment> {
    public final CollectViewModel viewModel;
    public Store currentStore;//当前门店
    public CollectFragment fragment;

    public CollectPresenter(CollectFragment collectFragment) {
        super(collectFragment);
        fragment = collectFragment;
        // viewModel must be set before observeStoreList runs, since the observer is registered on
        // viewModel.getStoreList(), with the fragment as LifecycleOwner.
        viewModel = collectFragment.getViewModelProvider().get(CollectViewModel.class);
        observeStoreList();
    }

    @Override
    public void showRationale(int requestCode, @NonNull String[] rationaleMessages) {
        super.showRationale(requestCode, rationaleMessages);
    }

    @Override
    public void requestPermissions(int requestCode, @NonNull String[] permissions) {
        super.requestPermissions(requestCode, permissions);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            // Because && binds tighter than ||, the input is cleared for REQUEST_CODE_COLLECT, or
            // for any other request code whose non-null data has clearText set to true; results
            // other than RESULT_OK never clear it.
            if (requestCode == CollectConstants.CollectRequestCodes.REQUEST_CODE_COLLECT
                    || data != null && data.hasExtra("clearText") && data.getBooleanExtra("clearText", false)) {
                //清空收款界面
                getView().clearInput();
            }
        }
    }

    @Subscribe
    public void onStoreChangeEvent(EventStoreChange event) {
        timber.log.Timber.i("onStoreChangeEvent:" + event.toString());
        // Events from other sources are only logged. For "Collect", a null store shows the
        // all-stores label, and that null is also saved as the current store before the list
        // reloads.
        if (event.getFrom() != null) {
            if ("Collect".equals(event.getFrom())) {
                if (event.getStore() == null) {
                    getView().showStoreName(getContext().getString(R.string.all_store), true);
                } else {
                    getView().showStoreName(event.getStore().getName(), true);
                }
                currentStore = event.getStore();
                UserManager.getInstance().setStore(currentStore);
                refreshStoreList();
            }
        }
    }

    /**
     * 打开账本
     */
    public void openAccountBook() {
        Bundle bundle = new Bundle();
        if (currentStore != null) {
            bundle.putString("store_sn",currentStore.getSn());
        }
        bundle.putString("from" ,"Collect");
        Router.getInstance()
                .build("/page/accountbook/stores")
                .withTransition(R.anim.slide_up, R.anim.stay)
                .with(bundle)
                .navigation(getContext());
    }

    private void requestStores() {
        viewModel.loadStores();
    }

    /**
     * With no user it routes to login and stops. With more than one store it prefers the saved
     * current store, then cash_store, and shows the name as switchable; otherwise it uses
     * cash_store without that mark. If no candidate exists, currentStore keeps its earlier value
     * and nothing is shown when that is null.
     */
    private void updateStoreTitle() {
        if (null == UserManager.getInstance().getUser()) {
            Router.getInstance().toLogin();
            return;
        }

        if (UserManager.getInstance().getUser().store_list != null &&
                UserManager.getInstance().getUser().store_list.size() > 1) {
            // 走店铺接口获取到的店铺，显示能切换标识
            // 无本地门店，选第一个
            if (UserManager.getInstance().getCurrentStore() != null) {
                currentStore = UserManager.getInstance().getCurrentStore();
            } else if (UserManager.getInstance().getUser().cash_store != null) {
                currentStore = UserManager.getInstance().getUser().cash_store;
            }
            if (currentStore != null) {
                getView().showStoreName(currentStore.getName(), true);
            }
        } else {
            if (UserManager.getInstance().getUser().cash_store != null) {
                currentStore = UserManager.getInstance().getUser().cash_store;
            }
            if (currentStore != null) {
                getView().showStoreName(currentStore.getName(), false);
            }
        }

    }

    /**
     * 监听门店列表
     */
    private void observeStoreList() {
        viewModel.getStoreList().observe(fragment, new Observer<List<Store>>() {
            @Override
            public void onChanged(@Nullable List<Store> storeList) {
                if (storeList != null && !storeList.isEmpty()) {

                    UserManager.getInstance().getUser().store_list = storeList;
                    // The first store of each non-empty list becomes cash_store, and the same user
                    // object is passed back to setUser after store_list and cash_store change.
                    UserManager.getInstance().getUser().cash_store = storeList.get(0);
                    UserManager.getInstance().setUser(UserManager.getInstance().getUser());

                    Store current = UserManager.getInstance().getCurrentStore();
                    if (current == null) {
                        UserManager.getInstance().setStore(storeList.get(0));
                    } else {
                        // The saved store is identified by storeId, falling back to getId when
                        // storeId is empty, but it is always compared with each entry's storeId.
                        // For example, empty storeId and id "7" matches only an entry whose
                        // storeId is "7". An empty identifier, or no match, saves the first store
                        // instead.
                        String currentId = !TextUtils.isEmpty(current.getStoreId()) ? current.getStoreId() : current.getId();
                        boolean isExist = false;
                        if (!TextUtils.isEmpty(currentId)) {
                            for (Store s : storeList) {
                                if (currentId.equals(s.getStoreId())) {
                                    isExist = true;
                                    break;
                                }
                            }
                        }
                        if (!isExist) {
                            UserManager.getInstance().setStore(storeList.get(0));
                        }
                    }
                }

                // Runs on every emission, including null or empty lists, which leave the user's
                // stored list untouched.
                refreshStoreTitle(CollectPresenter.this);

            }
        });
    }

    public static void refreshStoreTitle(CollectPresenter presenter) {
        presenter.updateStoreTitle();
    }

    public void refreshStoreList() {
        viewModel.refreshStores();
    }


}
