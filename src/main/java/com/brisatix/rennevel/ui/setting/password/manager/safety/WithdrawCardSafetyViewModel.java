/*
 * Both checks follow the same pattern: start a task on TaskRunner.direct() with the caller's
 * loading view and typed parameters. The task's outcome is turned into a Boolean on the matching
 * LiveData. The fragment observes these flags to change step or close; nothing else is kept here.
 */
package com.brisatix.rennevel.ui.setting.password.manager.safety;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.base.ErrorObserver;
import app.loading.LoadingView2;
import app.password.oldmanager.token.RequestTokenUseCase;
import app.setting.authcode.action.CheckManagerPasswordCodeAction;
import async.task.TaskRunner;

/**
 * State of the withdraw card safety check: the manager password check and the SMS code check.
 * Each posts true on success and false on error.
 */
public class WithdrawCardSafetyViewModel extends ViewModel {

    /**
     * Both flags start with no value, so observers get nothing until the first check finishes.
     */
    public MutableLiveData<Boolean> passwordChecked = new MutableLiveData<>();
    public MutableLiveData<Boolean> safetySubmitted = new MutableLiveData<>();

    /** Checks the manager password. */
    public void checkPassword(String password, LoadingView2 loadingView) {
        // The token request's response body is ignored; only whether it succeeds decides the
        // posted flag.
        TaskRunner.direct().startTask(new RequestTokenUseCase(loadingView),
                new RequestTokenUseCase.TokenParams(password),
                new ErrorObserver<RequestTokenUseCase.TerminalQueryResponse>() {
                    @Override
                    public void onSuccess(RequestTokenUseCase.TerminalQueryResponse response) {
                        // postValue is used because the observer may run off the main thread;
                        // LiveData delivers the value on the main thread.
                        passwordChecked.postValue(true);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The base class's error handling runs first, then false is posted so the
                        // page stays on the password step.
                        super.onError(throwable);
                        passwordChecked.postValue(false);
                    }
                });
    }

    /** Checks the SMS code sent to the phone (manager password scene). */
    public void submitSafetyInfo(String phone, String code, LoadingView2 loadingView) {
        // Sends the phone and the typed code together; as above, only success or failure reaches
        // the LiveData.
        TaskRunner.direct().startTask(new CheckManagerPasswordCodeAction(loadingView),
                new CheckManagerPasswordCodeAction.CheckManagerPasswordCodeParams(phone, code),
                new ErrorObserver<CheckManagerPasswordCodeAction.CheckManagerPasswordCodeResult>() {
                    @Override
                    public void onSuccess(CheckManagerPasswordCodeAction.CheckManagerPasswordCodeResult result) {
                        safetySubmitted.postValue(true);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // false keeps the page open; only true makes the fragment finish.
                        safetySubmitted.postValue(false);
                    }
                });
    }

    /**
     * The mutable instance itself is returned, so callers could also post to it.
     */
    public MutableLiveData<Boolean> getPasswordChecked() {
        return passwordChecked;
    }

    public MutableLiveData<Boolean> getSafetySubmitted() {
        return safetySubmitted;
    }
}
