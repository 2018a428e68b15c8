/*
 * Wires a paged store list. onViewCreated builds a StoreConfigPresenter over the pull layout, with
 * one row type and a row callback that goes to saveStoreConfig. It registers loadStores(1) for
 * refresh and loadStores(current page + 1) for scroll-to-end, then auto-refreshes. loadStores runs
 * StoreListUseCase through TaskRunner and hands the records to the page. saveStoreConfig runs
 * StoreConfigSaveUseCase and either replaces the row on success or redraws it on error. Both
 * loaders rely on storePage, so it must be built before the first load.
 */
package com.brisatix.rennevel.ui.setting.sound.store;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.ui.adapter.BaseRenneVelLoadMoreAdapter;
import com.brisatix.rennevel.ui.pull.swipe.EndlessRecyclerOnScrollListener;
import com.brisatix.rennevel.ui.pull.swipe.SwipeWithRecyclerViewPullLayout;
import com.brisatix.rennevel.ui.setting.sound.store.domain.model.StoreConfig;

import java.util.HashMap;
import java.util.Map;

import app.base.ErrorObserver;
import app.common.adapter.rv.RecyclerItemType;
import app.setting.sound.store.StoreConfigPresenter;
import app.setting.sound.store.StoreSearchPresenter;
import app.setting.sound.store.remote.StoreConfigSaveUseCase;
import app.setting.sound.store.remote.StoreListUseCase;
import app.ui.state.paging.list.strategy.MultiListenerRefreshStrategy;
import async.task.TaskRunner;

/**
 * The stores of the voice broadcast settings (/app/page/setting/sound/profile/store-list): the
 * merchant's stores with their payment broadcast switch, page by page through
 * {@link StoreListUseCase}; a row's switch saves the store's broadcast through
 * {@link StoreConfigSaveUseCase}, its name opens the store's sub-settings.
 */
public class StoreSearchFragment extends BaseRenneVelFragment<StoreSearchPresenter> {

    /**
     * Records per request, sent as page_size and also given to the page presenter.
     */
    public static final int PAGE_SIZE = 20;

    public SwipeWithRecyclerViewPullLayout srlStore;
    public RecyclerView rvStore;
    public View rlStore;
    /**
     * List presenter shared by the adapter, the loaders and the row callbacks; it is set in
     * onViewCreated.
     */
    public StoreConfigPresenter<StoreConfig> storePage;

    public static StoreSearchFragment newInstance() {
        return new StoreSearchFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sound_store_search_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        srlStore = view.findViewById(R.id.srl_store);
        rvStore = view.findViewById(R.id.rv_store);
        rlStore = view.findViewById(R.id.rl_store);
        SparseArray<RecyclerItemType> viewTypes = new SparseArray<>();
        // View type 0 is the only row type, so every store uses sound_switch_item bound by
        // StoreConfigViewHolder.
        viewTypes.put(0, new RecyclerItemType(R.layout.sound_switch_item, StoreConfigViewHolder.class));
        rvStore.setLayoutManager(new LinearLayoutManager(getContext()));
        // The anonymous subclass routes each row's switch change, with the row position, to
        // saveStoreConfig.
        storePage = new StoreConfigPresenter<StoreConfig>(getContext(), srlStore, new MultiListenerRefreshStrategy<>(), PAGE_SIZE) {
            @Override
            public void bindStoreConfig(StoreConfig storeConfig, int position) {
                saveStoreConfig(storeConfig, position);
            }
        };
        rvStore.setAdapter(new BaseRenneVelLoadMoreAdapter(storePage, viewTypes));
        srlStore.bindRecyclerView(rvStore);
        // A refresh restarts at page 1, and reaching the end asks for the page after the
        // presenter's current one; for example, with current page 2 it loads page 3.
        storePage.setListeners(() -> loadStores(1), new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                loadStores(storePage.getCurrentPage() + 1);
            }
        });
        storePage.setStateContainer(rlStore, null);
        // Runs only after the listeners and the state container are in place, so the first load
        // finds them set.
        storePage.autoRefresh();
    }

    /** One page of the stores; its records go to the list. */
    public void loadStores(int page) {
        // A new map is built on each call; page and page_size are always set, for example page 3
        // with page_size 20.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", PAGE_SIZE);
        TaskRunner.getInstance().execute(new StoreListUseCase(null, srlStore), new StoreListUseCase.StoreListRequest(params),
                new ErrorObserver<StoreListUseCase.StoreListResponse>() {
                    @Override
                    public void onSuccess(StoreListUseCase.StoreListResponse response) {
                        // A missing response body yields null records, which are handed on to the
                        // page as null.
                        storePage.setData(response.getResponse() == null ? null : response.getResponse().getRecords());
                    }
                });
    }

    /** Saves a store's changed broadcast switch; the row shows what is saved. */
    public void saveStoreConfig(StoreConfig storeConfig, int position) {
        TaskRunner.getInstance().execute(new StoreConfigSaveUseCase(getLoadingView()), new StoreConfigSaveUseCase.StoreConfigSaveRequest(storeConfig),
                new ErrorObserver<StoreConfigSaveUseCase.StoreConfigSaveResponse>() {
                    @Override
                    public void onSuccess(StoreConfigSaveUseCase.StoreConfigSaveResponse response) {
                        // The saved config replaces the adapter's item at the position captured
                        // when the switch was clicked.
                        storePage.getAdapter().setItemAt(position, storeConfig);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Keeps the base observer's error handling, then redraws the row from its
                        // unchanged item, so the switch goes back to the stored state.
                        super.onError(throwable);
                        ((RecyclerView.Adapter<?>) storePage.getAdapter()).notifyItemChanged(position);
                    }
                });
    }

    @Override
    public StoreSearchPresenter bindPresenter() {
        return new StoreSearchPresenter(this);
    }
}
