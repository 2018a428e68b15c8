/*
 * Shows the stores a user can pick from, with an optional leading "all stores" row and a local
 * name search. onViewCreated keeps a fixed order: the view model and adapter must exist before
 * applyArguments configures the adapter, and applyArguments must set fromPage before subscribeUi
 * chooses which store query to start. Lists arrive through LiveData, are cached in stores and
 * pushed into the list presenter. Search and cancel work on that cached copy and never query
 * again.
 */
package com.brisatix.rennevel.ui.store;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.ui.ItemDecoration;
import com.brisatix.ui.widget.WSearchView;

import java.util.ArrayList;
import java.util.List;

import app.display.ViewUtils;
import app.common.adapter.rv.RecyclerItemType;
import app.ui.state.paging.list.DefaultListPresenter;
import store.StorePresenter;
import app.cache.local.UserManager;

/**
 * 选择门店列表
 */
public class StoreFragment extends BaseRenneVelFragment<StorePresenter> {
    @BindView(R.id.rvStores)
    public RecyclerView rvStores;

    @BindView(R.id.search_view)
    public WSearchView searchView;

    @BindView(R.id.tv_cancel)
    public TextView tvCancel;

    @BindView(R.id.v_shade)
    public View vShade;

    /**
     * List presenter that backs the adapter; onListResponse feeds it whole lists, both from the
     * view model and on cancel.
     */
    public DefaultListPresenter<Store> dataSource;

    public StoresAdapter adapter;

    public StoreViewModel viewModel;

    /**
     * Last full list delivered by the view model. Filtering reads it but never replaces it, so
     * clearing the search brings back every store.
     */
    public List<Store> stores = new ArrayList<>();

    /**
     * Read when the fragment is constructed; its roles decide the group label and which query runs
     * for the merchant info list.
     */
    public User user = UserManager.getInstance().getUser();

    /**
     * Calling page taken from the "from" argument; it chooses the query, whether the all row
     * appears and whether a dialog confirms the choice.
     */
    public String fromPage;

    /**
     * Remembers that the caller permits the all row, so a search can hide it and show it again.
     */
    private boolean allowAllItem;

    @Override
    public StorePresenter bindPresenter() {
        return new StorePresenter(this);
    }

    public static StoreFragment newInstance() {
        return new StoreFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.select_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        initViewModel();
        initRecyclerView();
        applyArguments();
        setListeners();
        subscribeUi();
    }

    private void setListeners() {
        // Focus shows the cancel text and a shade over the list. Losing focus hides the shade and
        // keyboard but keeps cancel visible while a keyword remains, so the filter can still be
        // cleared.
        searchView.setOnFocusChangeListener((WSearchView.OnSearchFocusChangeListener) (v, hasFocus) -> {
            if (hasFocus) {
                tvCancel.setVisibility(View.VISIBLE);
                vShade.setVisibility(View.VISIBLE);
                vShade.bringToFront();
            } else {
                if (TextUtils.isEmpty(ViewUtils.getTextOrEmpty(searchView))) {
                    tvCancel.setVisibility(View.GONE);
                }
                vShade.setVisibility(View.GONE);
                ViewUtils.hideSoftInputIfActive(searchView);
            }
        });

        searchView.setOnSearchClickListener(v -> {
            filterStores();
            // Dropping focus here runs the focus-loss branch above, which closes the shade and
            // keyboard.
            searchView.clearFocus();
        });

        tvCancel.setOnClickListener(v -> {
            searchView.setText("");
            searchView.clearFocus();
            tvCancel.setVisibility(View.GONE);
            // applyArguments runs again to bring back the all row that a search may have hidden
            // before the full cached list is restored.
            if (stores != null) {
                applyArguments();
                dataSource.onListResponse(stores);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Matches store names by case-sensitive substring and skips stores with no name. For example,
     * the keyword "东" keeps "东门店" and "城东店" but drops "西门店". An empty keyword shows every cached
     * store.
     */
    private void filterStores() {
        String keyword = ViewUtils.getTextOrEmpty(searchView);
        List<Store> results = new ArrayList<>();

        if (!TextUtils.isEmpty(keyword)) {
            if (stores != null) {
                for (Store store : stores) {
                    if (store.getName() != null) {
                        if (store.getName().contains(keyword)) {
                            results.add(store);
                        }
                    }
                }
            }
            // On pages that offer it, the "all stores" row stays only when the keyword is part of
            // its label, e.g. "所有" keeps it.
            adapter.setHasAllItem(allowAllItem && "所有门店".contains(keyword));
        } else {
            // An empty search returns the all row to what the caller allows.
            applyArguments();
            results.addAll(stores);
        }
        // The all row can change the row count as well as the data, so the whole list is redrawn.
        adapter.updateItems(results);
        adapter.notifyDataSetChanged();
    }

    private void initViewModel() {
        viewModel = getViewModelProvider().get(StoreViewModel.class);
    }

    private void subscribeUi() {
        // Each delivered list replaces the cache and refreshes the presenter. Observing with the
        // view lifecycle stops updates once the view is destroyed.
        viewModel.getStoreListLiveData().observe(getViewLifecycleOwner(), s -> {
            stores = s;
            dataSource.onListResponse(s);
        });
        Bundle bundle = getArguments();
        // With no "from" argument no query starts, so the list stays empty.
        if (!TextUtils.isEmpty(fromPage)) {
            switch (fromPage) {
                // 刷卡明细门店列表
                case "BankCardAccountBook":
                case "BankCardAccountBookFilterResult":
                    viewModel.getSwipeStoreList(null);
                    break;
                case "MerchantInfoList":
                    // Without arguments no query starts. With arguments, a department manager
                    // loads by department id with false and a group super admin by merchant id
                    // with true; any other role loads nothing.
                    if (bundle == null) {
                        return;
                    }
                    if (user.isDepartmentManager()) {
                        viewModel.getStoreForeGroup(bundle.getString("department_id", ""), false);
                    } else if (user.isGroupSuperAdmin()) {
                        viewModel.getStoreForeGroup(bundle.getString("merchant_id", ""), true);
                    }
                    break;
                default:
                    // Every other caller loads the stores the user is authorised for.
                    viewModel.getUserAuthStore(null);
                    break;
            }
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostContext());
        rvStores.setHasFixedSize(false);
        rvStores.addItemDecoration(
                new ItemDecoration(getActivityCompact()));
        rvStores.setLayoutManager(layoutManager);

        dataSource = new DefaultListPresenter<>(getActivityCompact());
        SparseArray<RecyclerItemType> supportViewType = new SparseArray<>();
        // Only view type 0 is registered, so every row, the all row included, uses this layout and
        // StoresViewHolder.
        supportViewType.put(0, new RecyclerItemType(R.layout.adapter_select_item, StoresViewHolder.class));
        adapter = new StoresAdapter(dataSource, supportViewType);
        rvStores.setAdapter(adapter);
    }

    /**
     * Can run several times (setup, cancel, empty search), and each run sets the all row again
     * from fromPage. With no arguments it sets nothing, which leaves fromPage null.
     */
    private void applyArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        // A missing or empty store_sn leaves the selection unset, so the all row is drawn as
        // chosen.
        if (!TextUtils.isEmpty(arguments.getString("store_sn"))) {
            adapter.setSelectedSn(arguments.getString("store_sn"));
        }
        fromPage = arguments.getString("from");

        // Group-level users see the group name passed by the caller, and others see their own
        // merchant's name. This name labels the all row.
        if (user.isDepartmentManager() || user.isGroupSuperAdmin()) {
            adapter.setGroupName(arguments.getString("group_name", ""));
        } else {
            adapter.setGroupName(user.merchant.name);
        }

        if (!TextUtils.isEmpty(fromPage)) {
            adapter.setFromPage(fromPage);
            // These callers may choose "all stores", which is reported to them as a null store.
            switch (fromPage) {
                case "AccountBook":
                case "AccountBookSort":
                case "Pos":
                case "Qrcode":
                case "Report":
                case "Staff":
                case "BankCardAccountBook":
                case "BankCardAccountBookFilterResult":
                case "MerchantInfoList":
                case "AccountBookFilter":
                    allowAllItem = true;
                    adapter.setHasAllItem(true);
                    break;
                default:
                    adapter.setHasAllItem(false);
                    break;
            }
            // Only the two edit pages ask for confirmation. fromPage is non-empty at this point,
            // so getFromPage is not null.
            adapter.setNeedConfirm(adapter.getFromPage().equals("QrcodeEdit")
                    || adapter.getFromPage().equals("StaffEdit"));
        }
    }

}
