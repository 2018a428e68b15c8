package com.brisatix.rennevel.ui.login;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.data.model.AppPlaceHolder;

import app.loading.LoadingView2;
import login.session.LoginSession;

/**
 * State shared by LoginPresenter and the login fragments: the placeholder shown above the form
 * and the signal that an SMS code was sent (the fragment then starts its 60 s countdown). Values
 * are posted, so task callbacks may deliver them from any thread.
 */
public class LoginViewModel extends ViewModel {

    public final MutableLiveData<AppPlaceHolder> placeHolder = new MutableLiveData<>();
    public final MutableLiveData<Boolean> countdownStart = new MutableLiveData<>();

    public MutableLiveData<AppPlaceHolder> getPlaceHolder() {
        return placeHolder;
    }

    public MutableLiveData<Boolean> getCountdownStart() {
        return countdownStart;
    }

    /** Forgets what the last login attempt put into LoginSession and stops a pending countdown. */
    public void reset() {
        LoginSession.reset();
        countdownStart.postValue(false);
    }

    /** Shows the page's loading view, with message when one is given. */
    public void showLoading(LoadingView2 loadingView, String message) {
        if (loadingView == null) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            loadingView.showLoading();
        } else {
            loadingView.showLoading(message);
        }
    }
}
