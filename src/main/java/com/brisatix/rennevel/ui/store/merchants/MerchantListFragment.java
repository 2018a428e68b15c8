/*
 * Lists store groups so one can be picked. The view model loads merchants or departments depending
 * on the user's role; showGroups checks the caller's current choice; applyStore records a store
 * chosen inside a row; confirm posts the checked row on the bus and closes the page. The adapter
 * keeps the checked row in currentStoreSelectPosition, mirrored in currentSelectPosition, and the
 * row whose store page was opened last in originalLocalSelectPosition. Each row object carries the
 * selected store's id, sn and name, and confirm sends that row itself.
 */
package com.brisatix.rennevel.ui.store.merchants;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.events.EventStoreGroupChange;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.ui.store.domain.model.StoreGroupInfo;
import com.brisatix.util.rx.RxBus;

import java.util.List;

import app.cache.local.UserManager;
import app.common.adapter.rv.RecyclerItemType;
import app.ui.state.paging.list.DefaultListPresenter;
import store.merchants.MerchantStoreChangePresenter;

/**
 * Merchant (group super admin) or department list of the store-group picker, hosted by
 * MerchantListActivity: a row is chosen by its mark, or narrowed to one of its stores through the
 * store page ("from" MerchantInfoList, answered through {@link MerchantStoreChangePresenter});
 * confirming posts {@link EventStoreGroupChange} tagged with the caller's "from".
 */
public class MerchantListFragment extends BaseRenneVelFragment<MerchantStoreChangePresenter> {

    public RecyclerView rvMerchants;

    public TextView tvConfirm;

    public DefaultListPresenter<StoreGroupInfo> dataSource;

    public MerchantInfoAdapter adapter;

    public static MerchantListFragment newInstance() {
        return new MerchantListFragment();
    }

    @Override
    public MerchantStoreChangePresenter bindPresenter() {
        return new MerchantStoreChangePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.merchant_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvMerchants = view.findViewById(R.id.rv_merchants);
        tvConfirm = view.findViewById(R.id.tv_confirm);
        rvMerchants.setLayoutManager(new LinearLayoutManager(getHostContext()));
        // Holds the rows and feeds the adapter; showGroups hands it each loaded list through
        // onListResponse.
        dataSource = new DefaultListPresenter<>(getActivityCompact());
        SparseArray<RecyclerItemType> types = new SparseArray<>();
        // Registers a single row type, key 0, which maps the item layout to
        // MerchantInfoViewHolder.
        types.put(0, new RecyclerItemType(R.layout.adapter_merchant_list_item, MerchantInfoAdapter.MerchantInfoViewHolder.class));
        adapter = new MerchantInfoAdapter(dataSource, types);
        rvMerchants.setAdapter(adapter);

        MerchantListViewModel viewModel = getPresenter().viewModel;
        // Both observers follow the view's lifecycle, so they stop when the view is destroyed and
        // are not added twice when it is recreated.
        viewModel.getStoreGroupListLiveData().observe(getViewLifecycleOwner(), this::showGroups);
        viewModel.getStoreSelectInfo().observe(getViewLifecycleOwner(), this::applyStore);
        tvConfirm.setOnClickListener(v -> confirm());

        // Group super admins get the merchant list; every other user gets the department list.
        if (UserManager.getInstance().getUser().isGroupSuperAdmin()) {
            viewModel.getMerchantInfoList();
        } else {
            viewModel.getAllDepartInfoList();
        }
    }

    /** The row of the caller's current choice ("store_group_info") starts checked, else the first. */
    private void showGroups(List<StoreGroupInfo> groups) {
        // A null emission leaves the list shown as it is.
        if (groups == null) {
            return;
        }
        // current is the caller's choice passed as an argument. Its selected store is copied onto
        // the matching row, so the choice survives the reload.
        StoreGroupInfo current = getArguments() == null ? null : (StoreGroupInfo) getArguments().getSerializable("store_group_info");
        int checked = 0;
        for (int i = 0; i < groups.size(); i++) {
            // A row matches only if it has the same class and the same group id compared as text.
            // If several rows match, the last one wins; if none does, checked stays 0, the first
            // row.
            if (current != null && current.getClass() == groups.get(i).getClass()
                    && String.valueOf(current.getGroupId()).equals(groups.get(i).getGroupId())) {
                checked = i;
                groups.get(i).selectStoreId = current.selectStoreId;
                groups.get(i).selectStoreSn = current.selectStoreSn;
                groups.get(i).selectStoreName = current.selectStoreName;
            }
        }
        // An empty list has no row to check, but both positions are still set to 0.
        if (!groups.isEmpty()) {
            groups.get(checked).setChecked(true);
        }
        // Both positions point to the same row, so applyStore and confirm agree on the current
        // choice.
        adapter.setCurrentSelectPosition(checked);
        adapter.setCurrentStoreSelectPosition(checked);
        dataSource.onListResponse(groups);
    }

    /** The store picked for the row last opened; null is the row's "all stores". */
    private void applyStore(Store store) {
        // This is the row whose store page was opened. If getItem gives null for that position,
        // the pick is dropped.
        int position = adapter.getOriginalLocalSelectPosition();
        StoreGroupInfo row = adapter.getItem(position);
        if (row == null) {
            return;
        }
        // A null store clears all three fields, which leaves the whole group chosen.
        row.selectStoreId = store == null ? null : store.getStoreId();
        row.selectStoreSn = store == null ? null : store.getSn();
        row.selectStoreName = store == null ? null : store.getName();
        // Picking a store in another row moves the check. For example, with row 0 checked, a store
        // picked in row 2 unchecks row 0 and sets both positions to 2.
        if (adapter.getCurrentStoreSelectPosition() != position) {
            StoreGroupInfo old = adapter.getItem(adapter.getCurrentStoreSelectPosition());
            if (old != null) {
                old.setChecked(false);
            }
            adapter.setCurrentStoreSelectPosition(position);
            adapter.setCurrentSelectPosition(position);
        }
        row.setChecked(true);
        // A full refresh, since up to two rows changed.
        adapter.notifyDataSetChanged();
    }

    private void confirm() {
        // With no rows the event carries null; otherwise it carries the row at the checked
        // position.
        StoreGroupInfo chosen = adapter.getItemCount() == 0 ? null : adapter.getItem(adapter.getCurrentStoreSelectPosition());
        // A missing argument bundle gives the event a null tag.
        String from = getArguments() == null ? null : getArguments().getString("from");
        RxBus.getDefault().post(new EventStoreGroupChange(from).setStoreGroupInfo(chosen));
        finish();
    }
}
