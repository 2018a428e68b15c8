/*
 * The fragment keeps a local on/off flag mirrored in the switch image. Taps flip the flag and pass
 * the new state to the presenter. The server state posted to the view model's LiveData resets both
 * the row visibility and the flag.
 */
package com.brisatix.rennevel.ui.setting.service;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.setting.service.ServiceItem;
import app.setting.service.ServiceItemImpl;
import app.setting.service.ServiceSettingPresenter;

/**
 * Service settings page (compact account book): the row shows when the server offers it, its
 * switch the setting; a tap sends the other state ({@link ServiceSettingPresenter#updateCompactAccount}).
 */
public class ServiceFragment extends BaseRenneVelFragment<ServiceSettingPresenter> {

    public View llCompactAccountBook;
    public ImageView ivSwitch;
    /**
     * Local copy of the switch state; it is always changed through setSwitchChecked so it matches
     * the image.
     */
    public boolean switchOn;

    public static ServiceFragment newInstance() {
        return new ServiceFragment();
    }

    @Override
    public ServiceSettingPresenter bindPresenter() {
        return new ServiceSettingPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.service_setting_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        llCompactAccountBook = view.findViewById(R.id.ll_compact_account_book);
        ivSwitch = view.findViewById(R.id.iv_compact_account_book_switch);
        // The switch flips locally first and the new value is then sent. For example, a tap while
        // off sets switchOn to true and the "on" image, then calls updateCompactAccount(true).
        ivSwitch.setOnClickListener(v -> {
            setSwitchChecked(!switchOn);
            getPresenter().updateCompactAccount(switchOn);
        });
        // Each posted account book overwrites the local switch state with the server's, so a later
        // reload can undo a local flip.
        getPresenter().viewModel.getAccountBook().observe(getViewLifecycleOwner(), accountBook -> {
            ServiceItem item = new ServiceItemImpl(accountBook);
            llCompactAccountBook.setVisibility(item.getVisibility());
            setSwitchChecked(item.isEnabled());
        });
        getPresenter().changeServiceState(getLoadingView());
    }

    /**
     * Keeps switchOn and the drawable in step; both the tap handler and the server observer go
     * through here.
     */
    private void setSwitchChecked(boolean open) {
        switchOn = open;
        ivSwitch.setImageResource(open ? R.drawable.weex_switch_on : R.drawable.weex_switch_off);
    }
}
