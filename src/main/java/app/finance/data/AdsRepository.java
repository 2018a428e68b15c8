/*
 * Lazily created singleton that builds an AdsService from the shared Retrofit client. It returns
 * the service's asset-ads call after passing it through the apply method inherited from
 * RetryTransformer.
 */
package app.finance.data;

import com.brisatix.rennevel.service.model.Ad;
import com.brisatix.rennevel.ui.finance.domain.service.AdsService;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;

import io.reactivex.Observable;

public final class AdsRepository extends RetryTransformer {

    public static AdsRepository INSTANCE;

    public static AdsRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AdsRepository();
        }
        return INSTANCE;
    }

    public AdsService service;

    public AdsRepository() {
        service = RetrofitClient.getInstance().create(AdsService.class);
    }

    public Observable<Ad[]> loadAdsFromAssets() {
        return apply(service.adsInAssets());
    }

}
