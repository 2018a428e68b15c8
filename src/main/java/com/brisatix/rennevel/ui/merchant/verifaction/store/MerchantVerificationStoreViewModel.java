package com.brisatix.rennevel.ui.merchant.verifaction.store;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The store-photo step's state: true once the photos were accepted.
 */
public class MerchantVerificationStoreViewModel extends ViewModel {

    public final MutableLiveData<Boolean> photoSubmitted = new MutableLiveData<>();

    public MutableLiveData<Boolean> getPhotoSubmitted() {
        return photoSubmitted;
    }
}
