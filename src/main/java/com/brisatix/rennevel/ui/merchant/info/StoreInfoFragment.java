/*
 * Shows the store step's audit status and a submit control. A tap asks the presenter to submit
 * with the fragment's loading view. The presenter's StoreInfoViewModel record, observed for the
 * view's lifetime, turns each fetched record into a status label.
 */
package com.brisatix.rennevel.ui.merchant.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import com.app.client.feature.merchant.info.StoreInfoPresenter;

/**
 * The store information step of the merchant verification ("/page/store/info"): its submit
 * ({@link StoreInfoPresenter#submitStoreInfo}) fetches the store's audit record, whose status the
 * page shows.
 */
public class StoreInfoFragment extends BaseRenneVelFragment<StoreInfoPresenter> {

    public TextView tvStatus;

    @Override
    public StoreInfoPresenter bindPresenter() {
        return new StoreInfoPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.store_info_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvStatus = view.findViewById(R.id.tv_store_info_status);
        // Each tap starts a new fetch, passing null as the second argument.
        view.findViewById(R.id.tv_store_info_submit).setOnClickListener(v -> getPresenter().submitStoreInfo(getLoadingView(), null));
        // The status integer indexes the verification_status string array directly, so each status
        // the server returns needs a matching array entry.
        getPresenter().storeInfoViewModel.record.observe(getViewLifecycleOwner(), record ->
                tvStatus.setText(getResources().getStringArray(R.array.verification_status)[record.getStatus()]));
    }
}
