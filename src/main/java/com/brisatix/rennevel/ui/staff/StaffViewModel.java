package com.brisatix.rennevel.ui.staff;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.ui.staff.domain.model.Staff;

import java.util.List;

import app.base.ErrorObserver;
import app.loading.LoadingView2;
import app.ui.state.paging.ViewController;
import async.task.TaskRunner;
import staff.task.SearchStaff;

/**
 * State of the cashier list (StaffPresenter): the status tab (0 activated, 1 not yet), the store
 * filter, the loaded page and the cashier last removed.
 */
public class StaffViewModel extends ViewModel {

    public static final int PAGE_SIZE = 20;

    public final MutableLiveData<Integer> status = new MutableLiveData<>(0);
    public final MutableLiveData<Store> store = new MutableLiveData<>();
    public final MutableLiveData<List<Staff>> staffs = new MutableLiveData<>();
    public final MutableLiveData<Staff> resetStaff = new MutableLiveData<>();

    public MutableLiveData<Integer> getStatus() {
        return status;
    }

    public MutableLiveData<Store> getStore() {
        return store;
    }

    public MutableLiveData<List<Staff>> getStaffs() {
        return staffs;
    }

    public MutableLiveData<Staff> getResetStaff() {
        return resetStaff;
    }

    public void setStore(Store store) {
        this.store.setValue(store);
    }

    /** One page of the store's cashiers (all stores when storeId is null) with the given status. */
    public void loadStaffs(int page, String storeId, String status, ViewController refreshView, LoadingView2 loadingView) {
        TaskRunner.direct().startTask(new SearchStaff(loadingView, refreshView),
                new SearchStaff.SearchStaffParams(page, PAGE_SIZE, storeId, status),
                new ErrorObserver<SearchStaff.SearchStaffResult>() {
                    @Override
                    public void onSuccess(SearchStaff.SearchStaffResult result) {
                        staffs.postValue(result.getStaffList());
                    }
                });
    }
}
