/*
 * Builds the verification menu as a LinearLayout of inflated TextView entries from the module view
 * model's page. Load errors appear as toasts, and the audit status label comes from the
 * verification view model's record. onViewCreated attaches every observer before starting the
 * module load and the record refresh. The submit control hands off to the presenter.
 */
package com.brisatix.rennevel.ui.merchant.verifaction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.ui.layout.Field;
import com.brisatix.ui.layout.Module;

import com.app.client.feature.merchant.verification.MerchantVerificationMenuPresenter;

import app.display.ToastManager;
import app.page.route2.ModuleJumper;
import app.net.error.ErrorMessages;

/**
 * The merchant verification menu ("/page/merchant/validate/menu"), opened with its page node's
 * "id": the node's entries (a tapped one opens its page) and the merchant's audit status; its submit
 * ({@link MerchantVerificationMenuPresenter#submit}) reloads both.
 */
public class MerchantVerificationMenuFragment extends BaseRenneVelFragment<MerchantVerificationMenuPresenter> {

    public LinearLayout llEntries;
    public TextView tvStatus;

    @Override
    public MerchantVerificationMenuPresenter bindPresenter() {
        return new MerchantVerificationMenuPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.merchant_verification_menu_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        llEntries = view.findViewById(R.id.ll_verification_entries);
        tvStatus = view.findViewById(R.id.tv_verification_status);
        view.findViewById(R.id.tv_verification_submit).setOnClickListener(v -> getPresenter().submit(getLoadingView(), null));
        MerchantVerificationMenuPresenter presenter = getPresenter();
        presenter.moduleViewModel.getPageLiveData().observe(getViewLifecycleOwner(), page -> {
            // Each page emission rebuilds the entries from scratch; without this, a second page
            // would append duplicate entries.
            llEntries.removeAllViews();
            // page.fields, field.modules and module.getData() are read without null checks, so
            // every level must be non-null for the menu to render.
            for (Field field : page.fields) {
                for (Module module : field.modules) {
                    for (Module.Data data : module.getData()) {
                        TextView entry = (TextView) getLayoutInflater().inflate(R.layout.merchant_verification_entry_item, llEntries, false);
                        entry.setText(data.getName());
                        // Each listener captures its own data item, so a tap opens that entry's
                        // module with a null extra bundle.
                        entry.setOnClickListener(v -> ModuleJumper.getInstance().openModuleWithBundle(getContext(), data, null));
                        llEntries.addView(entry);
                    }
                }
            }
        });
        presenter.moduleViewModel.getErrorLiveData().observe(getViewLifecycleOwner(), error ->
                ToastManager.getInstance().showShortText(ErrorMessages.toUserMessage(error)));
        // As in the store step, the record's status indexes the verification_status array.
        presenter.verificationViewModel.record.observe(getViewLifecycleOwner(), record ->
                tvStatus.setText(getResources().getStringArray(R.array.verification_status)[record.getStatus()]));
        // The page id comes from the "id" entry of the fragment's bundle; both loads start only
        // after the observers are in place.
        presenter.moduleViewModel.loadModule(getBundle().getString("id"), getLoadingView(), null);
        presenter.verificationViewModel.refresh();
    }
}
