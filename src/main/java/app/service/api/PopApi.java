/*
 * Shared access point for the PopService endpoints; getInstance creates one instance on first use.
 * Each method forwards to the same-named service call and returns it after the inherited apply.
 */
package app.service.api;

import com.brisatix.rennevel.data.model.RedBagPopup;
import com.brisatix.rennevel.service.model.Ad;
import com.brisatix.rennevel.service.service.PopService;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

public final class PopApi extends RetryTransformer {
    public static PopApi instance;
    public PopService service;

    public PopApi() {
        service = RetrofitClient.getInstance().create(PopService.class);
    }

    public static PopApi getInstance() {
        if (instance == null) {
            instance = new PopApi();
        }
        return instance;
    }

    /**
     * 弹窗开始
     *
     * @return RedBagPopup
     */
    public Observable<RedBagPopup> popup() {
        return apply(service.popup());
    }


    /**
     * Used by AdListPresenter, which passes the position from its Request.
     */
    public Observable<Ad[]> getGeneralAds(int position) {
        return apply(service.getGeneralAds(position));
    }
}
