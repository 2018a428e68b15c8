package com.brisatix.rennevel.ui.setting.password.login.change;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Change-login-password page: the error tip shown in red under the password fields when a change
 * fails.
 */
public class ChangeLoginPasswordViewModel extends ViewModel {

    public final MutableLiveData<String> tip = new MutableLiveData<>();

    /**
     * The tip the page shows.
     */
    public MutableLiveData<String> getTip() {
        return tip;
    }

    /**
     * Where the presenter posts the message of a failed change; the page shows it as its tip.
     */
    public MutableLiveData<String> getErrorTip() {
        return tip;
    }
}
