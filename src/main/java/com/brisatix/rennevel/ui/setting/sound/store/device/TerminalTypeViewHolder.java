/*
 * Binds one terminal type row. The name goes into a text view, and a tap anywhere on the row
 * passes the type and the row's current adapter position to the list view, which the adapter gives
 * and which is cast to TerminalTypePresenter.
 */
package com.brisatix.rennevel.ui.setting.sound.store.device;

import android.view.View;
import android.widget.TextView;

import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.service.model.accountbook.TerminalType;
import com.brisatix.rennevel.ui.adapter.BaseRenneVelViewHolder;

import app.setting.sound.store.device.TerminalTypePresenter;

/**
 * A terminal type of {@link DeviceSearchFragment}: its name; a tap hands it to the type list's
 * {@link TerminalTypePresenter#bindTerminalType}.
 */
public class TerminalTypeViewHolder extends BaseRenneVelViewHolder<TerminalType> {

    public final TextView tvTypeName;

    public TerminalTypeViewHolder(View itemView, BrisatixRecyclerViewAdapter adapter) {
        super(itemView, adapter);
        tvTypeName = itemView.findViewById(R.id.tv_type_name);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSingleResponse(TerminalType type) {
        tvTypeName.setText(type.getName());
        // The position is read when the tap happens, not at bind time, so it follows moves that
        // happen after binding.
        itemView.setOnClickListener(v -> ((TerminalTypePresenter<TerminalType>) adapter.getListView())
                .bindTerminalType(type, getAdapterPosition()));
    }
}
