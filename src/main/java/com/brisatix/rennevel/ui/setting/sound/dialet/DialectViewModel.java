package com.brisatix.rennevel.ui.setting.sound.dialet;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.data.model.base.BooleanResponse;

import app.loading.LoadingView2;
import app.sound.dialect2.SoundFileManager;
import app.sound.dialect2.SoundStore;
import app.sound.repository.SoundRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * State of the dialect (voice package) page: whether the last selected sound was applied, and the
 * id of the last deleted personal sound.
 */
public class DialectViewModel extends ViewModel {

    public MutableLiveData<Boolean> soundApplied = new MutableLiveData<>();
    public MutableLiveData<Long> soundDeleted = new MutableLiveData<>();

    /**
     * Deletes a personal sound on the server; on success its local record and download flag are
     * dropped too.
     */
    public void deletePersonSound(LoadingView2 loadingView, long soundId) {
        if (loadingView != null) {
            loadingView.showLoading();
        }
        SoundRepository.getInstance().deleteVoice(soundId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BooleanResponse response) -> {
                    if (loadingView != null) {
                        loadingView.hideLoading();
                    }
                    if (response != null && Boolean.TRUE.equals(response.result)) {
                        // kept locally under the sound's key ("p" and its number), as the recording saved it
                        String key = SoundFileManager.getInstance().toKeyName(soundId);
                        SoundStore.getInstance().removePersonSound(key);
                        SoundStore.getInstance().removePersonSoundDownloadTag(key);
                        soundDeleted.setValue(soundId);
                    }
                }, error -> {
                    if (loadingView != null) {
                        loadingView.hideLoading();
                        loadingView.showError(error.getMessage());
                    }
                });
    }

    public MutableLiveData<Boolean> getSoundApplied() {
        return soundApplied;
    }

    public MutableLiveData<Long> getSoundDeleted() {
        return soundDeleted;
    }
}
