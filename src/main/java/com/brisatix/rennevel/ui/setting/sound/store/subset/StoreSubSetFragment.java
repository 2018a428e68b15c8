/*
 * Shows two entries of a store's broadcast settings, one for cashiers and one for devices. Each
 * entry routes to its own settings page with the same "store_id", which is taken from the
 * fragment's arguments.
 */
package com.brisatix.rennevel.ui.setting.sound.store.subset;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.core.navigation.router.Router;
import app.page.route2.Routes;
import app.setting.sound.store.page.StoreSubSetPresenter;

/**
 * Store sub-settings page (/page/setting/sound/subset): the store's ("store_id") cashiers' and
 * devices' broadcast pages.
 */
public class StoreSubSetFragment extends BaseRenneVelFragment<StoreSubSetPresenter> {

    /**
     * newInstance sets no arguments, so onViewCreated finds "store_id" only if the host attaches
     * them.
     */
    public static StoreSubSetFragment newInstance() {
        return new StoreSubSetFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sound_store_subset_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The store id is read once, when the view is created. With no arguments it is null, and
        // both entries still navigate, passing a null "store_id".
        String storeId = getArguments() == null ? null : getArguments().getString("store_id");
        // Both listeners capture the same storeId, so the cashier page and the device page always
        // get the same store.
        view.findViewById(R.id.tv_sound_cashier).setOnClickListener(v ->
                Router.getInstance().build(Routes.PAGE_SETTING_SOUND_CASHIER).withString("store_id", storeId).navigation(getActivity()));
        view.findViewById(R.id.tv_sound_device).setOnClickListener(v ->
                Router.getInstance().build(Routes.PAGE_SETTING_SOUND_DEVICE).withString("store_id", storeId).navigation(getActivity()));
    }
}
