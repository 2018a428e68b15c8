package app.service.api;

import com.brisatix.rennevel.data.model.DialectAutoShow;
import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.data.model.push.GrayConfig;
import com.brisatix.rennevel.service.model.MerchantGrayInfo;
import com.brisatix.rennevel.service.service.GrayService;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import r.c.z_2;

/**
 * Wraps GrayService. Every call goes through the inherited apply.
 */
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
     * grayId is passed as given. GrayConfigPresenter fills it from its Request.grayCode.
     */
    public z_2<GrayConfig> getPayload(int grayId) {
        return apply(service.getPayload(grayId));
    }

    public z_2<DialectAutoShow> checkDialectWhiteList() {
        return apply(service.checkDialectWhiteList());
    }

    public z_2<BooleanResponse> isOpenAppBsc() {
        return apply(service.isOpenAppBsc());
    }

    /**
     * Both merchant gray calls take the same int id but return different types: a BooleanResponse
     * here, a MerchantGrayInfo below.
     */
    public z_2<BooleanResponse> isInMerchantGray(int id) {
        return apply(service.isInMerchantGray(id));
    }

    public z_2<MerchantGrayInfo> merchantGrayQuery(int id) {
        return apply(service.merchantGrayQuery(id));
    }
}
