/*
 * Runs the two network steps of the reset-password screen and reports their outcomes through
 * LiveData. resetPassword sends the token and the new password. On success it posts true to
 * successLiveData, and on failure it posts a user-facing message. verifyPassword sends the token
 * and posts the integer result it gets back to codeLiveData. Both tasks run through TaskRunner
 * with the caller's loading view, and postValue lets results arrive from any thread.
 */
package com.brisatix.rennevel.ui.staff.resetPassword;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import async.task.TaskRunner;
import app.loading.LoadingView2;
import app.base.ErrorObserver;
import app.merchant.realname.task.IntegerTask;
import app.merchant.realname.task.ResetLoginPasswordTask;
import app.net.error.ErrorMessages;

public class ResetPassWordViewModel extends ViewModel {

    public MutableLiveData<Boolean> successLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> codeLiveData = new MutableLiveData<>();
    public MutableLiveData<String> messageLiveData = new MutableLiveData<>();

    private void postErrorMessage(Throwable throwable) {
        getMessageLiveData().postValue(ErrorMessages.toUserMessage(throwable));
    }

    public MutableLiveData<String> getMessageLiveData() {
        return messageLiveData;
    }

    public MutableLiveData<Boolean> getSuccessLiveData() {
        return successLiveData;
    }

    public void verifyPassword(LoadingView2 loadingView, String token){
        TaskRunner.direct().execute(
                new IntegerTask(loadingView),
                new IntegerTask.IntegerParams(token),
                new ErrorObserver<IntegerTask.IntegerResult>() {
                    @Override
                    public void onSuccess(IntegerTask.IntegerResult integerResult) {
                        // Only the inner result of the response is forwarded, so observers see a
                        // bare Integer. No onError is overridden here, so failures are left to
                        // ErrorObserver's own handling.
                        codeLiveData.postValue(integerResult.getIntegerResponse().getResult());
                    }
                });
    }

    public MutableLiveData<Integer> getCodeLiveData() {
        return codeLiveData;
    }

    public void resetPassword(LoadingView2 loadingView, String token, String newPassword){
        TaskRunner.direct().execute(
                new ResetLoginPasswordTask(loadingView),
                new ResetLoginPasswordTask.ResetLoginPasswordParams(token, newPassword),
                new ErrorObserver<ResetLoginPasswordTask.ResetLoginPasswordOutput>() {
                    @Override
                    public void onSuccess(ResetLoginPasswordTask.ResetLoginPasswordOutput output) {
                        // The output itself is ignored; observers learn only that the reset
                        // finished.
                        successLiveData.postValue(true);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The throwable is turned into display text by ErrorMessages before it
                        // reaches messageLiveData.
                        postErrorMessage(throwable);
                    }
                });
    }
}
