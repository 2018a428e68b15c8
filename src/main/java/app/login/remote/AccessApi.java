/*
 * Wraps the AccessNetwork service, created through ApiClient, and passes each call through the
 * inherited apply before returning it as an Observable. A single instance is created on the first
 * getInstance call and reused after that.
 */
package app.login.remote;

import com.brisatix.rennevel.data.model.base.StringResponse;
import com.brisatix.rennevel.ui.login.domain.model.MerchantRegisterGray;
import com.brisatix.rennevel.ui.login.domain.service.AccessNetwork;

import app.http3.RetryTransformer;
import app.net.http.ApiClient;
import io.reactivex.Observable;

public final class AccessApi extends RetryTransformer {

    public static AccessApi instance;

    public static AccessApi getInstance() {
        if (instance == null) {
            instance = new AccessApi();
        }
        return instance;
    }

    public AccessNetwork accessNetwork = ApiClient.getInstance().createService(AccessNetwork.class);

    public Observable<MerchantRegisterGray> getMerRegisterGray() {
        return apply(accessNetwork.getMerRegisterGray());
    }

    public Observable<StringResponse> getGenerateUrl() {
        return apply(accessNetwork.generateUrl());
    }
}
