/*
 * Cashier list page. The StaffViewModel reached through StaffPresenter drives it: the staff list
 * fills the adapter, the status selects a tab, a store change reloads page 1, and a newly set
 * removed cashier is dropped from the list. Tab clicks write the status before they reload page 1.
 * Each row finds this fragment through its activity's contentFrame to reach the presenter.
 */
package com.brisatix.rennevel.ui.staff;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.ui.adapter.BaseRenneVelAdapter;
import com.brisatix.rennevel.ui.adapter.BaseRenneVelViewHolder;
import com.brisatix.rennevel.ui.staff.domain.model.Staff;

import java.util.ArrayList;
import java.util.List;

import app.common.adapter.rv.RecyclerItemType;
import app.core.navigation.router.Router;
import app.display.ToastManager;
import app.ui.dialog.CancelDialog;
import app.ui.state.paging.NoOpViewController;
import app.ui.state.paging.ViewController;
import app.ui.state.paging.list.DefaultListPresenter;
import staff.page.StaffPresenter;
import staff.page.StaffRoutes;

/**
 * The cashier list: a title that opens the store picker, the activated / not activated tabs and
 * the cashiers; a row opens the edit page, "重新邀请" sends a new invitation, a long press removes
 * the cashier; "添加收银员" opens the invite page.
 */
public class StaffFragment extends BaseRenneVelFragment<StaffPresenter> {

    public TextView tvTitle;
    public TextView tvActive;
    public TextView tvInactive;
    public TextView tvAdd;
    public RecyclerView rvStaff;

    /**
     * The adapter's data. Each staff emission and each removal replaces the whole list through
     * onListResponse.
     */
    public DefaultListPresenter<Staff> dataSource;
    public final ViewController refreshView = new NoOpViewController();

    @Override
    public StaffPresenter bindPresenter() {
        return new StaffPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.staff_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle = view.findViewById(R.id.tv_staff_title);
        tvActive = view.findViewById(R.id.tv_staff_active);
        tvInactive = view.findViewById(R.id.tv_staff_inactive);
        tvAdd = view.findViewById(R.id.tv_staff_add);
        rvStaff = view.findViewById(R.id.rv_staff);

        rvStaff.setLayoutManager(new LinearLayoutManager(getHostContext()));
        dataSource = new DefaultListPresenter<>(getActivityCompact());
        SparseArray<RecyclerItemType> types = new SparseArray<>();
        // The only row type, under key 0, is one layout bound by StaffViewHolder.
        types.put(0, new RecyclerItemType(R.layout.adapter_staff_item, StaffViewHolder.class));
        rvStaff.setAdapter(new BaseRenneVelAdapter<>(dataSource, types));

        StaffViewModel viewModel = StaffPresenter.viewModelOf(getPresenter());
        // A null list is shown as an empty list, not passed on.
        viewModel.getStaffs().observe(getViewLifecycleOwner(), staffs -> dataSource.onListResponse(staffs == null ? new ArrayList<>() : staffs));
        // LiveData gives a new observer the current value, so a store already set also reloads
        // page 1 here, besides the refresh() below. Later store changes each reload page 1.
        viewModel.getStore().observe(getViewLifecycleOwner(), store -> getPresenter().loadStaffPage(1));
        viewModel.getStatus().observe(getViewLifecycleOwner(), status -> {
            // Status 0 selects the activated tab and any other value selects the other tab; the
            // view model starts status at 0.
            tvActive.setSelected(status == 0);
            tvInactive.setSelected(status != 0);
        });
        // The removed cashier held before observing is captured so that its redelivery to the new
        // observer does not remove that cashier a second time or show the toast again. This
        // happens, for example, after the view is recreated. The check compares references, so
        // only a newly set Staff object gets through.
        final Staff alreadyRemoved = viewModel.getResetStaff().getValue();
        viewModel.getResetStaff().observe(getViewLifecycleOwner(), removed -> {
            if (removed == alreadyRemoved) {
                return;
            }
            // The list is copied so that the adapter's current data is not changed in place.
            // remove drops the first equal element; if nothing matches, the list stays the same
            // but the toast still shows.
            List<Staff> left = new ArrayList<>(dataSource.getData());
            left.remove(removed);
            dataSource.onListResponse(left);
            ToastManager.getInstance().showShortText("已删除收银员");
        });

        tvActive.setOnClickListener(v -> showStatus(0));
        tvInactive.setOnClickListener(v -> showStatus(1));
        tvAdd.setOnClickListener(v -> Router.getInstance().build(StaffRoutes.inviteStaffPage).navigate(getHostContext()));
        getPresenter().refresh();
    }

    /**
     * Called for the tab clicks, with 0 for activated and 1 for not activated.
     */
    private void showStatus(int status) {
        // setValue updates the status at once, so the tabs and the status are current before page
        // 1 is requested.
        StaffPresenter.viewModelOf(getPresenter()).getStatus().setValue(status);
        getPresenter().loadStaffPage(1);
    }

    public ViewController getRefreshView() {
        return refreshView;
    }

    /** The title names the store shown; the arrow (and the picker) only with several stores. */
    public void updateStoreTitle(String title, boolean canPick) {
        // The arrow is added only when picking is allowed, for example "Store ▾".
        tvTitle.setText(canPick ? title + " ▾" : title);
        // Passing null drops any picker listener set by an earlier call.
        tvTitle.setOnClickListener(canPick ? v -> getPresenter().openStorePicker() : null);
    }

    public static class StaffViewHolder extends BaseRenneVelViewHolder<Staff> {
        public final TextView tvName;
        public final TextView tvInfo;
        public final TextView tvReinvite;

        public StaffViewHolder(View itemView, BrisatixRecyclerViewAdapter adapter) {
            super(itemView, adapter);
            tvName = itemView.findViewById(R.id.tv_staff_name);
            tvInfo = itemView.findViewById(R.id.tv_staff_info);
            tvReinvite = itemView.findViewById(R.id.tv_staff_reinvite);
        }

        @Override
        public void onSingleResponse(Staff staff) {
            // The fragment is looked up on each bind from the holder's context, which must be the
            // hosting FragmentActivity, with the page in contentFrame as StaffActivity places it.
            StaffFragment page = (StaffFragment) ((androidx.fragment.app.FragmentActivity) getContext())
                    .getSupportFragmentManager().findFragmentById(R.id.contentFrame);
            tvName.setText(staff.getName());
            // The cellphone, two spaces, then the store name; a null store name adds nothing after
            // the spaces.
            tvInfo.setText(staff.getCellphone() + "  " + (staff.getStore_name() == null ? "" : staff.getStore_name()));
            // The reinvite action shows only for cashiers whose is_active is 0.
            tvReinvite.setVisibility(staff.getIs_active() == 0 ? View.VISIBLE : View.GONE);
            tvReinvite.setOnClickListener(v -> page.getPresenter().reinviteStaff(staff,
                    ignored -> ToastManager.getInstance().showShortText("已重新发送邀请")));
            itemView.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                // The whole Staff object is serialized into the bundle under staffKey for the edit
                // page.
                bundle.putSerializable(StaffRoutes.Params.staffKey, staff);
                Router.getInstance().build(StaffRoutes.editStaffPage).withBundle(bundle).navigate(getContext());
            });
            itemView.setOnLongClickListener(v -> {
                new CancelDialog(getContext()).setMessage("确认删除收银员" + staff.getName() + "？")
                        .setPositiveButton("删除", () -> page.getPresenter().loadOperator(staff)).show();
                // Returning true consumes the long press, so no click and no edit page follow it.
                return true;
            });
        }
    }
}
