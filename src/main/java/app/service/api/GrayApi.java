/*
 * Shared access point for the GrayService endpoints. getInstance creates one instance on first use
 * with a GrayService from RetrofitClient. Every method forwards its argument, if any, to the
 * same-named service call and returns the result after the inherited apply.
 */
package app.service.api;

import com.brisatix.rennevel.data.model.DialectAutoShow;
import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.data.model.push.GrayConfig;
import com.brisatix.rennevel.service.model.MerchantGrayInfo;
import com.brisatix.rennevel.service.service.GrayService;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

public final class GrayApi extends RetryTransformer {
    public static GrayApi instance;
    public GrayService service;

    public GrayApi() {
        service = RetrofitClient.getInstance().create(GrayService.class);
    }

    public static GrayApi getInstance() {
        if (instance == null) {
            instance = new GrayApi();
        }
        return instance;
    }

    /**
     * Takes the gray code that GrayConfigPresenter reads from its Request.
     */
    public Observable<GrayConfig> getPayload(int grayId) {
        return apply(service.getPayload(grayId));
    }

    public Observable<DialectAutoShow> checkDialectWhiteList() {
        return apply(service.checkDialectWhiteList());
    }

    public Observable<BooleanResponse> isOpenAppBsc() {
        return apply(service.isOpenAppBsc());
    }

    /**
     * isInMerchantGray returns only a BooleanResponse, while merchantGrayQuery returns a
     * MerchantGrayInfo for an int id of the same form.
     */
    public Observable<BooleanResponse> isInMerchantGray(int id) {
        return apply(service.isInMerchantGray(id));
    }

    public Observable<MerchantGrayInfo> merchantGrayQuery(int id) {
        return apply(service.merchantGrayQuery(id));
    }
}
