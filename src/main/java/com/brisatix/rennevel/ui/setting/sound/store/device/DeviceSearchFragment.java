/*
 * Builds two lists: a horizontal row of terminal types from QueryTerminalTypesUseCase and a paged
 * list of terminals. Tapping a type toggles selectedType and refreshes the terminal list, and
 * loadTerminals adds that type and the optional store_id to each page request. A refresh loads
 * page 1 and scroll-to-end loads the next page. A row's switch goes to saveTerminalConfig, which
 * replaces the row on success or redraws it on error. setupTypes runs before terminalPage is
 * built, so the type callback relies on taps coming only after onViewCreated ends.
 */
package com.brisatix.rennevel.ui.setting.sound.store.device;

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
import com.brisatix.rennevel.service.model.accountbook.TerminalType;
import com.brisatix.rennevel.ui.adapter.BaseRenneVelAdapter;
import com.brisatix.rennevel.ui.adapter.BaseRenneVelLoadMoreAdapter;
import com.brisatix.rennevel.ui.pull.swipe.EndlessRecyclerOnScrollListener;
import com.brisatix.rennevel.ui.pull.swipe.SwipeWithRecyclerViewPullLayout;
import com.brisatix.rennevel.ui.setting.sound.store.domain.model.TerminalConfig;

import java.util.HashMap;
import java.util.Map;

import app.base.ErrorObserver;
import app.common.adapter.rv.RecyclerItemType;
import app.setting.sound.store.device.DeviceSearchPresenter;
import app.setting.sound.store.device.TerminalTypePresenter;
import app.setting.sound.store.device.type.query.QueryTerminalTypesUseCase;
import app.setting.sound.store.page.TerminalConfigPage;
import app.setting.sound.store.remote.TerminalConfigSaveUseCase;
import app.setting.sound.store.remote.TerminalListUseCase;
import async.task.TaskRunner;

/**
 * Device search of the broadcast settings (/page/setting/sound/device): the merchant's terminals
 * (of the store in the "store_id" argument, if given) page by page through {@link TerminalListUseCase},
 * under the terminal types of {@link QueryTerminalTypesUseCase}: a picked type narrows the list to
 * it, picked again it lists all. A row's switch saves the terminal's payment sound through
 * {@link TerminalConfigSaveUseCase}.
 */
public class DeviceSearchFragment extends BaseRenneVelFragment<DeviceSearchPresenter> {

    /**
     * Records per request, sent as page_size and also given to TerminalConfigPage.
     */
    public static final int PAGE_SIZE = 20;

    public SwipeWithRecyclerViewPullLayout srlDevice;
    public RecyclerView rvDevice;
    public RecyclerView rvType;
    public View rlDevice;
    /**
     * Paged terminal list shared by the loaders, the save callbacks and the type picker.
     */
    public TerminalConfigPage<TerminalConfig> terminalPage;
    public TerminalTypePresenter<TerminalType> typePresenter;
    /** The picked terminal type, null for all. */
    public String selectedType;

    public static DeviceSearchFragment newInstance() {
        return new DeviceSearchFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_search_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        srlDevice = view.findViewById(R.id.srl_device);
        rvDevice = view.findViewById(R.id.rv_device);
        rlDevice = view.findViewById(R.id.rl_device);
        rvType = view.findViewById(R.id.rv_type);
        // The types are set up first, so their query runs while the terminal list is still being
        // built.
        setupTypes();

        SparseArray<RecyclerItemType> viewTypes = new SparseArray<>();
        // One row type: each terminal uses adapter_terminal_config_item bound by
        // TerminalConfigViewHolder.
        viewTypes.put(0, new RecyclerItemType(R.layout.adapter_terminal_config_item, TerminalConfigViewHolder.class));
        rvDevice.setLayoutManager(new LinearLayoutManager(getContext()));
        // The anonymous subclass sends each row's changed config, with its position, to
        // saveTerminalConfig.
        terminalPage = new TerminalConfigPage<TerminalConfig>(getContext(), srlDevice,
                new app.ui.state.paging.list.strategy.MultiListenerRefreshStrategy<>(), PAGE_SIZE) {
            @Override
            public void bindTerminalConfig(TerminalConfig terminalConfig, int position) {
                saveTerminalConfig(terminalConfig, position);
            }
        };
        rvDevice.setAdapter(new BaseRenneVelLoadMoreAdapter(terminalPage, viewTypes));
        srlDevice.bindRecyclerView(rvDevice);
        // A refresh asks for page 1, and the end of the scroll asks for the current page + 1; for
        // example, page 4 after page 3.
        terminalPage.setListeners(() -> loadTerminals(1), new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                loadTerminals(terminalPage.getCurrentPage() + 1);
            }
        });
        terminalPage.setStateContainer(rlDevice, null);
        terminalPage.autoRefresh();
    }

    private void setupTypes() {
        SparseArray<RecyclerItemType> typeViews = new SparseArray<>();
        typeViews.put(0, new RecyclerItemType(R.layout.adapter_terminal_type_item, TerminalTypeViewHolder.class));
        rvType.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        typePresenter = new TerminalTypePresenter<TerminalType>(getContext()) {
            @Override
            public void bindTerminalType(TerminalType terminalType, int position) {
                // Tapping the picked type clears the filter, and tapping any other type picks it:
                // with selectedType "A", tapping A gives null and tapping B gives "B". A type
                // whose value is null always clears the filter.
                selectedType = terminalType.getType() != null && terminalType.getType().equals(selectedType)
                        ? null : terminalType.getType();
                // The list is refreshed after every tap, even when the filter did not change.
                terminalPage.autoRefresh();
            }
        };
        rvType.setAdapter(new BaseRenneVelAdapter<>(typePresenter, typeViews));
        // The type list is fetched once, when the view is created.
        TaskRunner.getInstance().execute(new QueryTerminalTypesUseCase(), new QueryTerminalTypesUseCase.QueryTerminalTypesRequest(),
                new ErrorObserver<QueryTerminalTypesUseCase.QueryTerminalTypesResponse>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onSuccess(QueryTerminalTypesUseCase.QueryTerminalTypesResponse response) {
                        // The raw List cast passes the use case's type list to the presenter's
                        // generic onListResponse, so the unchecked warning is suppressed.
                        typePresenter.onListResponse((java.util.List) response.getTerminalTypes());
                    }
                });
    }

    /** One page of the terminals; its records go to the list. */
    public void loadTerminals(int page) {
        // A new map is built on each call; page and page_size are always set, for example page 2
        // with page_size 20.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", PAGE_SIZE);
        // store_id from the arguments narrows the list to one store; with no arguments or no such
        // key, no store filter is sent.
        String storeId = getArguments() == null ? null : getArguments().getString("store_id");
        if (storeId != null) {
            params.put("store_id", storeId);
        }
        // The type filter is read at request time, so any page loaded after a tap uses the new
        // type.
        if (selectedType != null) {
            params.put("type", selectedType);
        }
        TaskRunner.getInstance().execute(new TerminalListUseCase(null, srlDevice),
                new TerminalListUseCase.TerminalListRequest(params),
                new ErrorObserver<TerminalListUseCase.TerminalListResponse>() {
                    @Override
                    public void onSuccess(TerminalListUseCase.TerminalListResponse response) {
                        // A missing body yields null records, which are handed on to the page.
                        terminalPage.setData(response.getResponse() == null ? null : response.getResponse().getRecords());
                    }
                });
    }

    /** Saves a terminal's changed sound switch; the row shows what is saved. */
    public void saveTerminalConfig(TerminalConfig terminalConfig, int position) {
        // The save runs with the loading view, while the list loads run with the pull layout.
        TaskRunner.getInstance().execute(new TerminalConfigSaveUseCase(getLoadingView()),
                new TerminalConfigSaveUseCase.TerminalConfigSaveRequest(terminalConfig),
                new ErrorObserver<TerminalConfigSaveUseCase.TerminalConfigSaveResponse>() {
                    @Override
                    public void onSuccess(TerminalConfigSaveUseCase.TerminalConfigSaveResponse response) {
                        // The saved config replaces the item at the position captured when the
                        // switch was clicked.
                        terminalPage.getAdapter().setItemAt(position, terminalConfig);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // After the base error handling, the row is redrawn from its unchanged
                        // item, so the switch shows the stored state again.
                        super.onError(throwable);
                        ((RecyclerView.Adapter<?>) terminalPage.getAdapter()).notifyItemChanged(position);
                    }
                });
    }

    @Override
    public DeviceSearchPresenter bindPresenter() {
        return new DeviceSearchPresenter(this);
    }
}
