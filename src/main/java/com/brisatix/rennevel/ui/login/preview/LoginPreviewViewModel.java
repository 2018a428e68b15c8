/*
 * Runs the merchant registration gate use case through TaskRunner and publishes the outcome as
 * LiveData, with the gate on one stream and any error on another, for the fragment to observe.
 */
package com.brisatix.rennevel.ui.login.preview;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.ui.login.domain.model.MerchantRegisterGray;

import app.base.ErrorObserver;
import app.login.auth.MerchantRegisterGrayUseCase;
import async.task.TaskRunner;
import app.loading.LoadingView2;

public class LoginPreviewViewModel extends ViewModel {
    public MutableLiveData<MerchantRegisterGray> grayLiveData = new MutableLiveData<>();

    public MutableLiveData<Throwable> getErrorLiveData() {
        return errorLiveData;
    }

    public MutableLiveData<Throwable> errorLiveData = new MutableLiveData<>();

    /**
     * postValue is used because the callbacks may not run on the main thread. It can be called
     * from any thread, and if several values are posted before dispatch, only the last reaches
     * observers. Each call creates a new use case and starts a new request.
     */
    public void queryMerchantGray(LoadingView2 loadingView) {
        TaskRunner.getInstance()
                .execute(new MerchantRegisterGrayUseCase(loadingView),
                        new MerchantRegisterGrayUseCase.Request(),
                        new ErrorObserver<MerchantRegisterGrayUseCase.Response2>() {
                            @Override
                            public void onSuccess(MerchantRegisterGrayUseCase.Response2 response2) {
                                grayLiveData.postValue(response2.getGray());
                            }

                            @Override
                            public void onError(Throwable e) {
                                errorLiveData.postValue(e);
                            }
                        });
    }

    public MutableLiveData<MerchantRegisterGray> getGrayLiveData() {
        return grayLiveData;
    }
}
