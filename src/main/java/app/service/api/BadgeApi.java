/*
 * Shared access point for the account badge endpoints. getInstance builds one instance on first
 * use with a BadgeService from RetrofitClient. Each method forwards its argument to the matching
 * service call and returns the Observable after the inherited apply.
 */
package app.service.api;

import com.brisatix.rennevel.service.model.AccountBadge;
import com.brisatix.rennevel.service.service.BadgeService;

import java.util.List;
import java.util.Map;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

public final class BadgeApi extends RetryTransformer {
    public static BadgeApi instance;
    public BadgeService service;

    public BadgeApi() {
        service = RetrofitClient.getInstance().create(BadgeService.class);
    }

    public static BadgeApi getInstance() {
        if (instance == null) {
            instance = new BadgeApi();
        }
        return instance;
    }


    /**
     * The two getAccountBadge methods take the same client type and differ only in the shape of
     * the result: a list, or a map keyed by string.
     */
    public Observable<List<AccountBadge>> getAccountBadgeAsList(String clientType) {
        return apply(service.getAccountBadgeAsList(clientType));
    }

    public Observable<Map<String, AccountBadge>> getAccountBadgeAsMap(String clientType) {
        return apply(service.getAccountBadgeAsMap(clientType));
    }

    public Observable<Object> cleanAccountBadge(String merHomePageId) {
        return apply(service.cleanAccountBadge(merHomePageId));
    }

}
