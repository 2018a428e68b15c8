package com.brisatix.rennevel.ui.setting.sound.dialet.RecordPersonSound;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State of the recording page: the answer to a record-permission request (the sound's index and
 * whether recording may start) and the index of a sound that was recorded anew.
 */
public class RecordPersonSoundViewModel extends ViewModel {

    public final MutableLiveData<Pair<Integer, Boolean>> permissionResult = new MutableLiveData<>();
    public final MutableLiveData<Integer> updatedIndex = new MutableLiveData<>();

    public MutableLiveData<Pair<Integer, Boolean>> getPermissionResult() {
        return permissionResult;
    }

    public MutableLiveData<Integer> getUpdatedIndex() {
        return updatedIndex;
    }
}
