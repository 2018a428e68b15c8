/*
 * Keeps the merchant's latest audit record in a LiveData. refresh() reloads it through
 * MerchantVerificationTask with no loading view and true as the params flag, and the success
 * callback posts the record.
 */
package com.brisatix.rennevel.ui.merchant.verifaction;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.ui.merchant.domain.model.MerchantVerificationRecord;

import app.base.ErrorObserver;
import app.merchant.realname.task.MerchantVerificationTask;
import async.task.TaskRunner;

/**
 * The verification menu's state: the merchant's audit record, fetched again on refresh.
 */
public class MerchantVerificationMenuViewModel extends ViewModel {

    public final MutableLiveData<MerchantVerificationRecord> record = new MutableLiveData<>();

    /**
     * Each call starts a new task, and observers see the record that is posted last.
     */
    public void refresh() {
        TaskRunner.direct().startTask(new MerchantVerificationTask(null),
                new MerchantVerificationTask.MerchantVerificationParams(true),
                new ErrorObserver<MerchantVerificationTask.MerchantVerificationOutput>() {
                    @Override
                    public void onSuccess(MerchantVerificationTask.MerchantVerificationOutput output) {
                        record.postValue(output.getRecord());
                    }
                });
    }
}
