/*
 * Holds the latest store audit record in one LiveData and reloads it through
 * MerchantVerificationTask, run with TaskRunner.direct(). submit() passes the caller's loading
 * view to the task along with false as the params flag.
 */
package com.brisatix.rennevel.ui.merchant.info;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.ui.merchant.domain.model.MerchantVerificationRecord;

import app.base.ErrorObserver;
import app.loading.LoadingView2;
import app.merchant.realname.task.MerchantVerificationTask;
import app.ui.state.paging.ViewController;
import async.task.TaskRunner;

/**
 * The store step's state: the store's audit record (auth type 2), fetched again on each submit.
 */
public class StoreInfoViewModel extends ViewModel {

    public final MutableLiveData<MerchantVerificationRecord> record = new MutableLiveData<>();

    public void submit(LoadingView2 loadingView, ViewController viewController) {
        TaskRunner.direct().startTask(new MerchantVerificationTask(loadingView),
                new MerchantVerificationTask.MerchantVerificationParams(false),
                new ErrorObserver<MerchantVerificationTask.MerchantVerificationOutput>() {
                    @Override
                    public void onSuccess(MerchantVerificationTask.MerchantVerificationOutput output) {
                        // postValue hands the record to the main thread. If several posts arrive
                        // before that runs, observers see only the last one.
                        record.postValue(output.getRecord());
                    }
                });
    }
}
