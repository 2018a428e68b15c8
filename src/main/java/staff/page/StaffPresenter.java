/*
 * Backs the staff list: it pages cashiers for the chosen store, keeps the title in step with that
 * store, resets or re-invites a cashier and opens the store picker. currentStore is the shared
 * state. openStorePicker tags the picker with "Staff", and onStoreChangeEvent accepts only events
 * carrying that tag, keeps the chosen store and hands it to the view model. A null currentStore
 * covers all stores and is sent as a null store id.
 */
package staff.page;

import android.os.Bundle;
import android.text.TextUtils;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.events.EventStoreChange;
import com.brisatix.rennevel.ui.staff.StaffFragment;
import com.brisatix.rennevel.ui.staff.StaffViewModel;
import com.brisatix.rennevel.ui.staff.domain.model.Staff;
import com.brisatix.rennevel.ui.staff.domain.model.StaffInfo;

import app.base.ActivityPresenter;
import app.base.ErrorObserver;
import app.cache.local.UserManager;
import staff.task.ResetStaff;
import staff.task.SaveStaff;
import app.core.navigation.router.Router;
import app.common.base.Consumer;
import async.task.TaskRunner;

public class StaffPresenter extends ActivityPresenter<StaffFragment> {

    public final StaffViewModel viewModel;


    public Store currentStore;


    public StaffPresenter(StaffFragment view) {
        super(view);
        viewModel = getHost().getViewModelProvider().get(StaffViewModel.class);
    }

    public static StaffViewModel viewModelOf(StaffPresenter presenter) {
        return presenter.viewModel;
    }

    public void loadStaffPage(int page) {
        // Maps the view model's status to the request value: 0 sends "1", and any other value
        // sends "0".
        int statusValue = viewModel.getStatus().getValue();
        String status = statusValue == 0 ? "1" : "0";
        loadStaffList(page, status);
    }


    public void loadStaffList(int page, String status) {
        String storeId = currentStore != null ? currentStore.getStoreId() : null;
        viewModel.loadStaffs(page, storeId, status, getView().getRefreshView(), getHost().getLoadingView());
    }

    private void refreshTitle() {
        // A store name with the true flag is shown only when the user has more than one store.
        // With a null or single-entry list, the all-cashiers label and false are used whatever
        // currentStore holds.
        if (UserManager.getInstance().getUser().store_list != null && UserManager.getInstance().getUser().store_list.size() > 1) {
            if (currentStore == null) {
                getView().updateStoreTitle("所有收银员", true);
            } else {
                getView().updateStoreTitle(currentStore.getName(), true);
            }
        } else {
            getView().updateStoreTitle("所有收银员", false);
        }
    }

    @Subscribe
    public void onStoreChangeEvent(EventStoreChange event) {
        timber.log.Timber.i("onStoreChangeEvent:" + event.toString());
        if (TextUtils.equals(event.getFrom(), "Staff")) {
            // The title set here is recomputed by refreshTitle once currentStore is updated, so a
            // single-store user ends up with the false flag.
            if (event.getStore() == null) {
                getView().updateStoreTitle("所有收银员", true);
            } else {
                getView().updateStoreTitle(event.getStore().getName(), true);
            }
            currentStore = event.getStore();
            refreshTitle();
            viewModel.setStore(currentStore);
        }
    }

    public void loadOperator(Staff staff) {
        TaskRunner.direct().startTask(new ResetStaff(getHost().getLoadingView(), null), new ResetStaff.ResetStaffParams(staff.getOperator_id()), new ErrorObserver<ResetStaff.ResetStaffResult>() {
            @Override
            public void onSuccess(ResetStaff.ResetStaffResult result) {
                // postValue delivers the reset staff to the view model's observers on the main
                // thread, whichever thread this runs on.
                viewModelOf(StaffPresenter.this).getResetStaff().postValue(staff);
            }
        });
    }

    public void reinviteStaff(Staff staff, Consumer<StaffInfo> callback) {
        TaskRunner.direct().startTask(new SaveStaff(), new SaveStaff.SaveStaffParams(staff.getStore_id(), staff.getName(), staff.getCellphone()), new ErrorObserver<SaveStaff.SaveStaffResult>() {
            @Override
            public void onSuccess(SaveStaff.SaveStaffResult result) {
                // The callback receives null rather than a StaffInfo, so callers can use it only
                // as a completion signal.
                callback.accept(null);
            }
        });
    }

    public void refresh() {
        refreshTitle();
        // Reloads from page 1 with the current status filter.
        loadStaffPage(1);
    }


    public void openStorePicker() {
        Bundle bundle = new Bundle();
        if (currentStore != null) {
            // store_sn is the same key as StaffRoutes.Params.storeSnKey and is passed only when a
            // single store is selected.
            bundle.putString("store_sn", currentStore.getSn());
        }
        bundle.putSerializable("from", "Staff");
        Router.getInstance().build("/page/accountbook/stores").withTransition(R.anim.slide_up, R.anim.stay).withBundle(bundle).navigate(getContext());
    }
}
