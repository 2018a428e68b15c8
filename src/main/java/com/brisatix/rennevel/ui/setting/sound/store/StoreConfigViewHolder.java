/*
 * Binds one store row in a recycler list. The row shows the store name, and tapping the name
 * routes to the sub-settings page with store_id and store_name extras; push_sound is mirrored in a
 * switch. A switch click builds a new StoreConfig with the same id and name and the switch's new
 * state. It passes that config, with the row's adapter position, to the adapter's list view cast
 * to StoreConfigPresenter.
 */
package com.brisatix.rennevel.ui.setting.sound.store;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.adapter.BaseRenneVelViewHolder;
import com.brisatix.rennevel.ui.setting.sound.store.domain.model.StoreConfig;
import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;

import app.core.navigation.router.Router;
import app.page.route2.Routes;
import app.setting.sound.store.StoreConfigPresenter;

/**
 * A store of {@link StoreSearchFragment}: its name, which opens the store's sub-settings, and its
 * payment broadcast switch; switching hands the changed config to the list's
 * {@link StoreConfigPresenter#bindStoreConfig}.
 */
public class StoreConfigViewHolder extends BaseRenneVelViewHolder<StoreConfig> {

    public final TextView tvName;
    public final CompoundButton swPushSound;

    public StoreConfigViewHolder(View itemView, BrisatixRecyclerViewAdapter adapter) {
        super(itemView, adapter);
        tvName = itemView.findViewById(R.id.tv_name);
        swPushSound = itemView.findViewById(R.id.sw_push_sound);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSingleResponse(StoreConfig config) {
        tvName.setText(config.getStore_name());
        tvName.setOnClickListener(v -> Router.getInstance().build(Routes.PAGE_SETTING_SOUND_SUBSET)
                .withString("store_id", config.getStore_id()).withString("store_name", config.getStore_name())
                .navigation(itemView.getContext()));
        // Drops the listener that captured this recycled row's previous config before the new
        // state is set.
        swPushSound.setOnClickListener(null);
        // Only a push_sound of 1 shows as on; 0 or any other value shows as off.
        swPushSound.setChecked(config.getPush_sound() == 1);
        swPushSound.setOnClickListener(v -> {
            // A fresh object is sent, so the bound config keeps its old state until the save
            // succeeds and replaces it.
            StoreConfig changed = new StoreConfig().setStore_id(config.getStore_id()).setStore_name(config.getStore_name())
                    .setPush_sound(swPushSound.isChecked() ? 1 : 0);
            ((StoreConfigPresenter<StoreConfig>) adapter.getListView()).bindStoreConfig(changed, getAdapterPosition());
        });
    }
}
