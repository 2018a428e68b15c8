package com.brisatix.rennevel.widget.x5;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State of an X5 web page that outlives a trip to another app: the url to open once a WeChat
 * payment started from the page has succeeded.
 */
public class X5RenneVelViewModel extends ViewModel {

    public final MutableLiveData<String> pendingUrl = new MutableLiveData<>();

    public MutableLiveData<String> getPendingUrl() {
        return pendingUrl;
    }
}
