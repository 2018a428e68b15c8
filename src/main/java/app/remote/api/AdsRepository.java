/*
 * Wraps the two ad endpoints of AdsService as Observables, each passed through the apply step
 * inherited from RetryTransformer, and is reached through a lazily built singleton.
 */
package app.remote.api;

import com.brisatix.rennevel.http.service.AdsService;
import com.brisatix.rennevel.service.model.Ad;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

/**
 * 广告服务仓库
 */
public final class AdsRepository extends RetryTransformer {

    public static AdsRepository instance;

    public static AdsRepository getInstance() {
        if (instance == null) {
            instance = new AdsRepository();
        }
        return instance;
    }

    /**
     * Built once, when the singleton is constructed.
     */
    public AdsService adsService = RetrofitClient.getInstance().create(AdsService.class);

    /**
     * Both ad calls return arrays rather than lists.
     */
    public Observable<Ad[]> getAdsInAssets() {
        return apply(adsService.adsInAssets());
    }

    public Observable<Ad[]> getAdsInWithdraw() {
        return apply(adsService.adsInWithdraw());
    }

}
