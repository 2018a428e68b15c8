/*
 * Binds one terminal row: the name goes into a text view and the switch shows push_sound. A tap on
 * the switch builds a fresh TerminalConfig with the switch's new state. That config and the row's
 * position go to the list view, which the adapter gives and which is cast to TerminalConfigPage.
 */
package com.brisatix.rennevel.ui.setting.sound.store.device;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.adapter.BaseRenneVelViewHolder;
import com.brisatix.rennevel.ui.setting.sound.store.domain.model.TerminalConfig;

import app.setting.sound.store.page.TerminalConfigPage;

/**
 * A terminal of {@link DeviceSearchFragment}: its name and payment sound switch; switching hands
 * the changed config to the list's {@link TerminalConfigPage#bindTerminalConfig}.
 */
public class TerminalConfigViewHolder extends BaseRenneVelViewHolder<TerminalConfig> {

    public final TextView tvName;
    public final CompoundButton swPushSound;

    public TerminalConfigViewHolder(View itemView, BrisatixRecyclerViewAdapter adapter) {
        super(itemView, adapter);
        tvName = itemView.findViewById(R.id.tv_terminal_name);
        swPushSound = itemView.findViewById(R.id.sw_push_sound);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSingleResponse(TerminalConfig config) {
        tvName.setText(config.getName());
        swPushSound.setOnClickListener(null);
        // Only push_sound 1 shows the switch as on; 0 or any other value shows it off.
        swPushSound.setChecked(config.getPush_sound() == 1);
        // The listener is set again on each bind, so a recycled holder always acts on the config
        // it shows now.
        swPushSound.setOnClickListener(v -> {
            // CompoundButton toggles itself before calling the click listener, so isChecked() is
            // already the new state. For example, a row bound with push_sound 1 yields push_sound
            // 0 after one tap. The bound config is copied, not changed, so it keeps its old value
            // until the page binds new data.
            TerminalConfig changed = new TerminalConfig().setTerminal_id(config.getTerminal_id())
                    .setName(config.getName()).setStore_id(config.getStore_id()).setType(config.getType())
                    .setPush_sound(swPushSound.isChecked() ? 1 : 0);
            ((TerminalConfigPage<TerminalConfig>) adapter.getListView()).bindTerminalConfig(changed, getAdapterPosition());
        });
    }
}
