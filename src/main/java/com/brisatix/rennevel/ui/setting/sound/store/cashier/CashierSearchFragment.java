/*
 * Loads a store's cashier list through a load-more helper instead of a pull-to-refresh layout.
 * onViewCreated builds an OperatorConfigPresenter whose row callback goes to saveOperatorConfig,
 * binds the helper and an end-of-scroll listener, then loads the first page itself. The nextPage
 * field counts pages across calls and advances only after a successful load, so a failed page is
 * asked for again next time. Results and row updates are posted to the list view's UI-thread queue
 * before they touch the adapter.
 */
package com.brisatix.rennevel.ui.setting.sound.store.cashier;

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
import com.brisatix.rennevel.ui.setting.sound.store.domain.model.OperatorConfig;

import java.util.HashMap;
import java.util.Map;

import app.base.ErrorObserver;
import app.common.adapter.rv.RecyclerItemType;
import app.setting.sound.store.cashier.CashierSearchPresenter;
import app.setting.sound.store.cashier.OperatorConfigPresenter;
import app.setting.sound.store.remote.OperatorConfigSaveUseCase;
import app.setting.sound.store.remote.OperatorListUseCase;
import app.ui.loadmore.RecyclerLoadMoreHelper;
import app.ui.state.paging.list.strategy.MultiListenerRefreshStrategy;
import async.task.TaskRunner;

/**
 * Cashier search of the broadcast settings (/page/setting/sound/cashier): the cashiers of the store
 * in the "store_id" argument with their broadcast switch, page by page through
 * {@link OperatorListUseCase} as the list scrolls; a row's switch saves the cashier's broadcast
 * through {@link OperatorConfigSaveUseCase}.
 */
public class CashierSearchFragment extends BaseRenneVelFragment<CashierSearchPresenter> {

    /**
     * Records per request, sent as page_size and also given to the page presenter.
     */
    public static final int PAGE_SIZE = 20;

    public RecyclerView rvCashier;
    public OperatorConfigPresenter<OperatorConfig> cashierPage;
    /** The page the next load asks for. */
    public int nextPage = 1;

    public static CashierSearchFragment newInstance() {
        return new CashierSearchFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sound_cashier_search_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvCashier = view.findViewById(R.id.rv_cashier);
        SparseArray<RecyclerItemType> viewTypes = new SparseArray<>();
        viewTypes.put(0, new RecyclerItemType(R.layout.sound_switch_item, OperatorConfigViewHolder.class));
        rvCashier.setLayoutManager(new LinearLayoutManager(getContext()));
        // The load-more helper takes the place of a pull layout, and no refresh listener is set,
        // only the scroll listener.
        RecyclerLoadMoreHelper loadMore = new RecyclerLoadMoreHelper();
        cashierPage = new OperatorConfigPresenter<OperatorConfig>(getContext(), loadMore, new MultiListenerRefreshStrategy<>(), PAGE_SIZE) {
            @Override
            public void bindOperatorConfig(OperatorConfig operatorConfig, int position) {
                saveOperatorConfig(operatorConfig, position);
            }
        };
        rvCashier.setAdapter(new BaseRenneVelLoadMoreAdapter(cashierPage, viewTypes));
        loadMore.bindRecyclerView(rvCashier);
        // Each scroll to the end of the list loads the page held in nextPage.
        cashierPage.bindScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                loadCashiers();
            }
        });
        // The first page is fetched directly, since no auto-refresh drives this list.
        loadCashiers();
    }

    /** The next page of the store's cashiers; its records go to the list. */
    public void loadCashiers() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", nextPage);
        params.put("page_size", PAGE_SIZE);
        // store_id comes from the fragment arguments; without arguments or without that key, the
        // filter is left out and the request carries only paging.
        String storeId = getArguments() == null ? null : getArguments().getString("store_id");
        if (storeId != null) {
            params.put("store_id", storeId);
        }
        // Neither a loading view nor a pull layout is passed to the use case; both slots are null.
        TaskRunner.getInstance().execute(new OperatorListUseCase(null, null), new OperatorListUseCase.OperatorListRequest(params),
                new ErrorObserver<OperatorListUseCase.OperatorListResponse>() {
                    @Override
                    public void onSuccess(OperatorListUseCase.OperatorListResponse response) {
                        // Moves only on success, and before the posted update runs; for example,
                        // page 1's answer sets it to 2.
                        nextPage++;
                        // Posted to the list's UI-thread queue before the presenter gets the
                        // records; a missing body gives null records.
                        rvCashier.post(() -> cashierPage.onListResponse(response.getResponse() == null ? null : response.getResponse().getRecords()));
                    }
                });
    }

    /** Saves a cashier's changed broadcast switch; the row shows what is saved. */
    public void saveOperatorConfig(OperatorConfig operatorConfig, int position) {
        TaskRunner.getInstance().execute(new OperatorConfigSaveUseCase(getLoadingView()), new OperatorConfigSaveUseCase.OperatorConfigSaveRequest(operatorConfig),
                new ErrorObserver<OperatorConfigSaveUseCase.OperatorConfigSaveResponse>() {
                    @Override
                    public void onSuccess(OperatorConfigSaveUseCase.OperatorConfigSaveResponse response) {
                        // Replaces the row with the saved config on the UI thread, at the position
                        // captured when the switch was clicked.
                        rvCashier.post(() -> cashierPage.getAdapter().setItemAt(position, operatorConfig));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // After the base error handling, redraws the row from its unchanged item,
                        // so the switch returns to the stored state.
                        rvCashier.post(() -> ((RecyclerView.Adapter<?>) cashierPage.getAdapter()).notifyItemChanged(position));
                    }
                });
    }

    @Override
    public CashierSearchPresenter bindPresenter() {
        return new CashierSearchPresenter(this);
    }
}
