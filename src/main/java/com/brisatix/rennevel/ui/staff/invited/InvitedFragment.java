/*
 * Shows the details of one invited staff member and offers a single way out. The staff record
 * arrives as the serializable "staff" argument, and initViews copies its phone, store, name and
 * activation state into the bound views once the layout exists. The done button and the toolbar
 * back control share one listener. That listener broadcasts a store-change event, closes the page
 * and hands off to the router.
 */
package com.brisatix.rennevel.ui.staff.invited;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.events.EventStoreChange;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.ui.staff.domain.model.Staff;
import com.brisatix.ui.widget.WTTView;
import com.brisatix.util.rx.RxBus;

import staff.invited.InvitedStaffPresenter;
import app.core.navigation.router.Router;

public class InvitedFragment extends BaseRenneVelFragment<InvitedStaffPresenter> {

    @BindView(R.id.btn_add_invited_done)
    public Button btnDone;
    @BindView(R.id.tv_add_invited_name)
    public TextView tvName;
    @BindView(R.id.wttv_add_invited_store)
    public WTTView wttStore; //门店
    @BindView(R.id.wttv_add_invited_phone)
    public WTTView wttPhone; //手机号
    @BindView(R.id.wttv_add_invited_active)
    public WTTView wttActive; //激活状态

    public static InvitedFragment newInstance() {
        return new InvitedFragment();
    }

    private void initViews() {
        Bundle bundle = getArguments();
        // With no arguments or no "staff" entry the views keep their layout defaults, but the
        // click handlers below are still installed.
        if (bundle != null && bundle.getSerializable("staff") != null){
            Staff staff = (Staff) bundle.getSerializable("staff");
            wttPhone.setRightText(staff.getCellphone());
            wttStore.setRightText(staff.getStore_name());
            tvName.setText(staff.getName());
            // An is_active of 0 shows the pending-activation text, and any other value clears the
            // field.
            if (staff.getIs_active() == 0){
                wttActive.setRightText("等待收银员首次登录激活");
            }else{
                wttActive.setRightText("");
            }
        }
        // The event is posted on the RxBus, with a null first argument and the tag "Staff", before
        // the page finishes. The analytics call comes last and records whichever view was tapped.
        View.OnClickListener clickListener = view -> {
            RxBus.getDefault().post(new EventStoreChange(null,"Staff"));
            finish();
            Router.getInstance().navigate("/app/page/staff/invite", "/page/cashier/add_tips");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        };
        btnDone.setOnClickListener(clickListener);
        // Because the toolbar back control uses the same listener, leaving by back also posts the
        // event and performs the navigation.
        getToolbar().setBackClickListener(clickListener);
    }

    @Override
    public InvitedStaffPresenter bindPresenter() {
        return new InvitedStaffPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.staff_invited_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }
}
