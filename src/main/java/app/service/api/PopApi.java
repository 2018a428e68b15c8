package app.service.api;

import com.brisatix.rennevel.data.model.RedBagPopup;
import com.brisatix.rennevel.service.model.Ad;
import com.brisatix.rennevel.service.service.PopService;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import r.c.z_2;

/**
 * Wraps PopService. Results pass through the inherited apply.
 */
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
    public z_2<RedBagPopup> popup() {
        return apply(service.popup());
    }


    /**
     * Returns an array, not a list. AdListPresenter sends the caller's position here and hands the
     * array on unchanged.
     */
    public z_2<Ad[]> getGeneralAds(int position) {
        return apply(service.getGeneralAds(position));
    }
}
