package com.brisatix.rennevel.ui.main.home.component.report;

import android.view.View;
import android.view.ViewGroup;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

/**
 * The operation area of the boss home report card (view home_page_operation_container), shown only
 * when the layout has it.
 */
public class HomePageOperationView {

    public final BaseRenneVelFragment fragment;
    public final ViewGroup container;

    public HomePageOperationView(BaseRenneVelFragment fragment, View root) {
        this.fragment = fragment;
        View view = root.findViewById(R.id.home_page_operation_container);
        container = view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    public void setVisible(boolean visible) {
        if (container != null) {
            container.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
