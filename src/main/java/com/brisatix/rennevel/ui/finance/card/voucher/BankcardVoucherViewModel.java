/*
 * Uploads a picked voucher picture through UploadImageUseCase to the image upload path and keeps
 * the URL the server returns in voucherUrl, which the page observes.
 */
package com.brisatix.rennevel.ui.finance.card.voucher;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.File;

import app.base.ErrorObserver;
import app.loading.LoadingView2;
import app.remote.usecase.UploadImageUseCase;
import async.task.TaskRunner;

/**
 * The transfer voucher's uploaded picture URL.
 */
public class BankcardVoucherViewModel extends ViewModel {

    public MutableLiveData<String> voucherUrl = new MutableLiveData<>();

    public void uploadVoucher(File file, LoadingView2 loadingView) {
        TaskRunner.direct().startTask(new UploadImageUseCase(loadingView), new UploadImageUseCase.Request("/v3/Image/upload", file),
                new ErrorObserver<UploadImageUseCase.Response2>() {
                    @Override
                    public void onSuccess(UploadImageUseCase.Response2 data) {
                        // Only a successful upload posts a URL; a failed one leaves the last URL
                        // in place. postValue lets the callback thread hand the value to
                        // observers.
                        voucherUrl.postValue(data.getImageResult().url);
                    }
                });
    }
}
