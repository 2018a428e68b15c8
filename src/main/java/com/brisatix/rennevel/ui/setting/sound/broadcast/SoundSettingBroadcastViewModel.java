package com.brisatix.rennevel.ui.setting.sound.broadcast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.data.model.UserSetting;
import com.brisatix.rennevel.ui.setting.sound.domain.model.StoreCount;

import app.base.ErrorObserver;
import app.loading.LoadingView2;
import app.setting.sound2.StoreCountLoader;
import app.setting.sound2.UserSettingLoader;
import async.task.TaskRunner;

/**
 * Broadcast settings shared by the sound setting pages: the user's sound settings and the count
 * of stores whose broadcast is open.
 */
public class SoundSettingBroadcastViewModel extends ViewModel {

    public MutableLiveData<UserSetting> userSetting = new MutableLiveData<>();
    public MutableLiveData<StoreCount> storeCount = new MutableLiveData<>();

    /** Loads the user's sound settings again (after returning from a sub page). */
    public void refreshSettings(LoadingView2 loadingView) {
        TaskRunner.direct().startTask(new UserSettingLoader(loadingView),
                new UserSettingLoader.UserSettingRequest(),
                new ErrorObserver<UserSettingLoader.UserSettingResult>() {
                    @Override
                    public void onSuccess(UserSettingLoader.UserSettingResult result) {
                        userSetting.postValue(result.getSetting());
                    }
                });
    }

    /** The selected store changed: the open-store count and the settings are loaded again. */
    public void reloadForStore(LoadingView2 loadingView) {
        TaskRunner.direct().startTask(new StoreCountLoader(loadingView),
                new StoreCountLoader.StoreCountRequest(),
                new ErrorObserver<StoreCountLoader.StoreCountResult>() {
                    @Override
                    public void onSuccess(StoreCountLoader.StoreCountResult result) {
                        storeCount.postValue(result.getCount());
                    }
                });
        refreshSettings(loadingView);
    }

    public MutableLiveData<UserSetting> getUserSetting() {
        return userSetting;
    }

    public MutableLiveData<StoreCount> getStoreCount() {
        return storeCount;
    }
}
