/*
 * Holds the fingerprint-enabled flag as LiveData that the fingerprint fragment observes to set its
 * switch; the value is written with postValue, so it may be set from a background thread.
 */
package com.brisatix.rennevel.ui.setting.authorization.fingerprint;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.setting.authorization.fingerprint.UnlockChecker;

public class FingerprintViewModel extends ViewModel {
    public MutableLiveData<Boolean> fingerprintEnabled = new MutableLiveData<>();
    
    private void postVerifyResult(String data) {
        UnlockChecker checker = new UnlockChecker(data);
        fingerprintEnabled.postValue(checker.isAvailable());
    }
    
    public MutableLiveData<Boolean> getFingerprintEnabled() {
        return fingerprintEnabled;
    }
}
