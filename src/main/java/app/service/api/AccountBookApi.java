/*
 * Gives callers one shared entry point to the account book endpoints. The constructor builds an
 * AccountBookService from the shared RetrofitClient, and getInstance creates this object on first
 * use and returns the same one after that. Each method forwards its arguments unchanged to one
 * service method, passes the resulting Observable through the inherited apply and returns it.
 */
package app.service.api;

import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.data.model.base.StringResponse;
import com.brisatix.rennevel.service.model.accountbook.AccountBookRecords;
import com.brisatix.rennevel.service.model.accountbook.AccountSummaryByDay;
import com.brisatix.rennevel.service.model.accountbook.Filter;
import com.brisatix.rennevel.service.model.accountbook.TerminalType;
import com.brisatix.rennevel.service.service.AccountBookService;

import java.util.List;
import java.util.Map;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

public final class AccountBookApi extends RetryTransformer {
    /**
     * Public and mutable: assigning it replaces the object getInstance returns, and setting it to
     * null makes the next getInstance build a new one with a fresh service.
     */
    public static AccountBookApi instance;

    public AccountBookService service;

    public AccountBookApi() {
        service = RetrofitClient.getInstance().create(AccountBookService.class);
    }

    public static AccountBookApi getInstance() {
        if (instance == null) {
            instance = new AccountBookApi();
        }
        return instance;
    }

    public Observable<BooleanResponse> checkYesterdayData() {
        return apply(service.checkYesterdayDataIsExist());
    }

    public Observable<List<TerminalType<Filter>>> getConditions(int version) {
        return apply(service.conditions(version));
    }

    public Observable<StringResponse> findManagerPasswordAuthCode(String businessId) {
        return apply(service.findMerchantManagerPasswordAuthCode(businessId));
    }

    /**
     * The boxed Long and Boolean parameters let null be forwarded to the service; how a null is
     * sent is decided by AccountBookService.
     */
    public Observable<AccountBookRecords> getRecords(Long dateStart, Long dateEnd, Long tradeOrderId, String tradeFilter, Boolean adjustable,
                                                        int platformFilter, int pageSize) {
        return apply(service.getAccountBookRecords(dateStart, dateEnd, tradeOrderId, tradeFilter, adjustable,
                platformFilter, pageSize));
    }

    /**
     * Same call as getRecords, with groupStoreId and groupMerchantId appended last in that order.
     */
    public Observable<AccountBookRecords> getRecordsForGroup(Long dateStart, Long dateEnd, Long tradeOrderId, String tradeFilter, Boolean adjustable,
                                                        int platformFilter, int pageSize,String groupStoreId,String groupMerchantId) {
        return apply(service.getAccountBookRecordsForGroup(dateStart, dateEnd, tradeOrderId, tradeFilter, adjustable,
                platformFilter, pageSize,groupStoreId,groupMerchantId));
    }

    public Observable<List<AccountSummaryByDay>> getSummaryByDay(String merchantId, String dateStart, String dateEnd, String merchantName
            , int page, int numPerPage) {
        return apply(service.getAccountSummaryByDay(merchantId, dateStart, dateEnd, merchantName, page, numPerPage));
    }

    /**
     * Only the end date and trade filter are explicit; any further query values travel in params
     * and are forwarded as one map.
     */
    public Observable<AccountBookRecords> getMoreRecords(Long dateEnd, String tradeFilter, Map<String, String> params) {
        return apply(service.getMoreAccountBookRecords(dateEnd, tradeFilter, params));
    }

    public Observable<AccountBookRecords> getMoreRecordsForGroup(Long dateEnd, String tradeFilter, String groupStoreId,String groupMerchantId,Map<String, String> params) {
        return apply(service.getMoreAccountBookRecordsForGroup(dateEnd, tradeFilter, groupStoreId,groupMerchantId,params));
    }
}
