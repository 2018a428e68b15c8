package com.brisatix.rennevel.ui.guide;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.ui.main.domain.model.AppPopOut;

import app.home.query.AppPopOutQuery;
import async.task.ApiCall;
import async.task.TaskRunner;

/**
 * Start page state: reports the launch and receives the app's update pop-out in return.
 */
public class WelcomeViewModel extends ViewModel {

    /**
     * The update pop-out for this launch; null when there is none or the request failed, so the
     * start page always moves on.
     */
    private final MutableLiveData<AppPopOut> updateInfo = new MutableLiveData<>();

    public LiveData<AppPopOut> getUpdateInfo() {
        return updateInfo;
    }

    /**
     * Reports a launch of the given type ("3" = start with a saved login) and publishes the
     * pop-out the server answers with.
     */
    public void track(String type) {
        TaskRunner.mainThread().startTask(new AppPopOutQuery(), new AppPopOutQuery.AppPopOutRequest(type),
                new ApiCall.Callback<AppPopOutQuery.AppPopOutResult>() {
                    @Override
                    public void onSuccess(AppPopOutQuery.AppPopOutResult result) {
                        updateInfo.postValue(result.getPopOut());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        updateInfo.postValue(null);
                    }
                });
    }
}
