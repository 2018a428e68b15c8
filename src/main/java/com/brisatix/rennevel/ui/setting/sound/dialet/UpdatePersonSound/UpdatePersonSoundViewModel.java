/*
 * Fetches the own sounds from the repository and publishes them on the main thread for the page to
 * observe. The loading view is optional; when given, it is shown for the request, hidden on either
 * outcome, and shows the error message on failure. Each request's subscription is collected so it
 * can be disposed when the view model is cleared.
 */
package com.brisatix.rennevel.ui.setting.sound.dialet.UpdatePersonSound;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.PersonSound;

import java.util.List;

import app.loading.LoadingView2;
import app.sound.repository.SoundRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * State of the personal sound update page: the user's personal sounds, whether a sample is
 * playing and whether the update succeeded.
 */
public class UpdatePersonSoundViewModel extends ViewModel {

    public MutableLiveData<List<PersonSound>> personSounds = new MutableLiveData<>();
    public MutableLiveData<Boolean> playing = new MutableLiveData<>();
    public MutableLiveData<Boolean> updateSuccess = new MutableLiveData<>();

    private final CompositeDisposable disposables = new CompositeDisposable();

    /** Loads the personal sounds again (after a recording page returns). */
    public void refresh(LoadingView2 loadingView) {
        if (loadingView != null) {
            loadingView.showLoading();
        }
        disposables.add(SoundRepository.getInstance().getVoices()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sounds -> {
                    if (loadingView != null) {
                        loadingView.hideLoading();
                    }
                    // Replaces the whole list; observers pick their sound out of it again.
                    personSounds.setValue(sounds);
                }, error -> {
                    if (loadingView != null) {
                        loadingView.hideLoading();
                        loadingView.showError(error.getMessage());
                    }
                }));
    }

    @Override
    protected void onCleared() {
        // Disposes any request still running, so its answer is never posted once the view model is
        // gone.
        disposables.clear();
        super.onCleared();
    }

    public MutableLiveData<List<PersonSound>> getPersonSounds() {
        return personSounds;
    }

    public MutableLiveData<Boolean> getPlaying() {
        return playing;
    }

    public MutableLiveData<Boolean> getUpdateSuccess() {
        return updateSuccess;
    }
}
