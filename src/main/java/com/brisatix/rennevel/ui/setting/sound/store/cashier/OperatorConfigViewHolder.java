/*
 * Binds one cashier row: the name and a switch that is on only when push_sound is 1. A click
 * builds a new OperatorConfig that copies the operator id, name and store id and takes the
 * switch's new state. It hands that config, with the adapter position, to the adapter's list view
 * cast to OperatorConfigPresenter, and the bound config itself is left unchanged.
 */
package com.brisatix.rennevel.ui.setting.sound.store.cashier;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.adapter.BaseRenneVelViewHolder;
import com.brisatix.rennevel.ui.setting.sound.store.domain.model.OperatorConfig;

import app.setting.sound.store.cashier.OperatorConfigPresenter;

/**
 * A cashier of {@link CashierSearchFragment}: the name and the broadcast switch; switching hands
 * the changed config to the list's {@link OperatorConfigPresenter#bindOperatorConfig}.
 */
public class OperatorConfigViewHolder extends BaseRenneVelViewHolder<OperatorConfig> {

    public final TextView tvName;
    public final CompoundButton swPushSound;

    public OperatorConfigViewHolder(View itemView, BrisatixRecyclerViewAdapter adapter) {
        super(itemView, adapter);
        tvName = itemView.findViewById(R.id.tv_name);
        swPushSound = itemView.findViewById(R.id.sw_push_sound);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSingleResponse(OperatorConfig config) {
        tvName.setText(config.getName());
        // Drops the listener left from this recycled row's previous config before the new state is
        // set.
        swPushSound.setOnClickListener(null);
        // Any push_sound other than 1 shows as off.
        swPushSound.setChecked(config.getPush_sound() == 1);
        swPushSound.setOnClickListener(v -> {
            OperatorConfig changed = new OperatorConfig().setOperator_id(config.getOperator_id()).setName(config.getName())
                    .setStore_id(config.getStore_id()).setPush_sound(swPushSound.isChecked() ? 1 : 0);
            ((OperatorConfigPresenter<OperatorConfig>) adapter.getListView()).bindOperatorConfig(changed, getAdapterPosition());
        });
    }
}
