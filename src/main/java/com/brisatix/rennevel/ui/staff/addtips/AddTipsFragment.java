package com.brisatix.rennevel.ui.staff.addtips;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import staff.addtips.AddTipsPresenter;

/**
 * Tips page shown before adding a staff member. Only its presenter, {@link AddTipsPresenter}, is given: the page builds it and lends it its view model
 * provider and loading view.
 */
public class AddTipsFragment extends BaseRenneVelFragment<AddTipsPresenter> {

    public static AddTipsFragment newInstance() {
        return new AddTipsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_tips, container, false);
    }
}
