/*
 * Shows the merchant information list: a RecyclerView whose adapter gets flat rows built from the
 * module view model's page, plus status values from the presenter's MerchantInfoViewModel.
 * onViewCreated sets up the list, subscribes to four LiveData sources tied to the view's
 * lifecycle, and then starts the presenter's submit. Each status update redraws every row.
 */
package com.brisatix.rennevel.ui.merchant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.ui.layout.Field;
import com.brisatix.ui.layout.Module;
import com.brisatix.ui.layout.Page;

import java.util.ArrayList;
import java.util.List;

import app.merchant.info.MerchantInfoPresenter;

/**
 * The merchant information page (hosted by {@link MerchantInfoActivity}): the modules of the page
 * node named by its "id" argument, a header per field, and each module's status from
 * {@link MerchantInfoViewModel}. A row opens its module (real-name, store photos, bank card ...).
 */
public class MerchantInfoFragment extends BaseRenneVelFragment<MerchantInfoPresenter> {

    public RecyclerView rvModules;
    public MerchantInfoAdapter adapter;

    public static MerchantInfoFragment newInstance() {
        return new MerchantInfoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_merchant_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvModules = view.findViewById(R.id.rv_merchant_info);
        rvModules.setLayoutManager(new LinearLayoutManager(getHostContext()));
        adapter = new MerchantInfoAdapter(getHostContext());
        rvModules.setAdapter(adapter);

        MerchantInfoPresenter presenter = getPresenter();
        // Each new page replaces all of the adapter's rows. rows() returns an empty list for a
        // null page, so a null emission clears the list.
        presenter.moduleViewModel.getPageLiveData().observe(getViewLifecycleOwner(), page -> adapter.setData(rows(page)));
        MerchantInfoViewModel model = presenter.merchantInfoViewModel;
        // The status observers only hand the value to the adapter and redraw every row, because
        // status is kept apart from the row list. Bound to getViewLifecycleOwner, they stop when
        // the view is destroyed.
        model.realNameAuth.observe(getViewLifecycleOwner(), auth -> {
            adapter.setRealNameAuth(auth);
            adapter.notifyDataSetChanged();
        });
        model.bankcardRecord.observe(getViewLifecycleOwner(), card -> {
            adapter.setBankcardRecord(card);
            adapter.notifyDataSetChanged();
        });
        model.riskLimit.observe(getViewLifecycleOwner(), limit -> {
            adapter.setRiskLimit(limit);
            adapter.notifyDataSetChanged();
        });
        // Loading starts only after every observer is attached, using the fragment's loading view
        // and a null second argument.
        presenter.onSubmit(getLoadingView(), null);
    }

    /** A field's header, then every entry of its modules. */
    private static List<Object> rows(Page page) {
        // Example: field A with entries a1 and a2 plus a module with null data, then field B with
        // null modules, gives [A, a1, a2, B]. The list therefore holds Field objects and module
        // entries side by side.
        List<Object> rows = new ArrayList<>();
        if (page == null || page.getFields() == null) {
            return rows;
        }
        for (Field field : page.getFields()) {
            rows.add(field);
            // A field without modules still keeps its header row.
            if (field.getModules() == null) {
                continue;
            }
            for (Module module : field.getModules()) {
                if (module.getData() != null) {
                    rows.addAll(module.getData());
                }
            }
        }
        return rows;
    }
}
