/*
 * Shows the remark it was handed in an editable field. The activity reads etRemark when the user
 * leaves.
 */
package com.brisatix.rennevel.ui.collect.remark;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.collect.remark.RemarkPresenter;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

/**
 * The collect remark page (route /page/scan/remark): the remark ("remark") it was handed, to edit.
 */
public class RemarkFragment extends BaseRenneVelFragment<RemarkPresenter> {

    /**
     * Read by RemarkActivity.onBackPressed, so it must be set, which onViewCreated does, before
     * Back is pressed.
     */
    public EditText etRemark;

    @Override
    public RemarkPresenter bindPresenter() {
        return new RemarkPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.collect_remark_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etRemark = view.findViewById(R.id.collect_remark_text);
        if (getArguments() != null) {
            // A missing "remark" gives null, which a TextView shows as empty text.
            etRemark.setText(getArguments().getString("remark"));
        }
    }
}
