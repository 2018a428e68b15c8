/*
 * Gives the main screens one shared access point to the MainService endpoints. getInstance lazily
 * builds a single repository, and while it is built the repository asks the RetrofitClient
 * singleton to create the MainService proxy. Every method then hands the service's Observable to
 * the inherited RetryTransformer.apply and returns the result. No method converts arguments,
 * caches results or keeps state beyond the service reference. Anything added to a stream therefore
 * comes from apply or from the caller's own operators.
 */
package app.main.data;

import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.ui.login.domain.model.LoginInfo;
import com.brisatix.rennevel.ui.main.domain.MainService;
import com.brisatix.rennevel.ui.main.domain.model.AccessNetworkReward;
import com.brisatix.rennevel.ui.main.domain.model.AccountReport;
import com.brisatix.rennevel.ui.main.domain.model.AccountSum;
import com.brisatix.rennevel.ui.main.domain.model.AppPopOut;
import com.brisatix.rennevel.ui.main.domain.model.ApplicationCard;
import com.brisatix.rennevel.ui.main.domain.model.CareSelect;
import com.brisatix.rennevel.ui.main.domain.model.GroupTodayTradeInfo;
import com.brisatix.rennevel.ui.main.domain.model.HeadlineChannelList;
import com.brisatix.rennevel.ui.main.domain.model.HeadlineList;
import com.brisatix.rennevel.ui.main.domain.model.HomeNotice;
import com.brisatix.rennevel.ui.main.domain.model.OperationCard;
import com.brisatix.rennevel.ui.main.domain.model.TodayAccountBookRecords;
import com.brisatix.rennevel.ui.main.domain.model.Upstair;
import com.brisatix.ui.layout.ModuleDataList;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;

import io.reactivex.Observable;

/**
 * Thin wrapper over MainService. Each method passes its arguments unchanged and routes the call
 * through the inherited apply, so callers always get the Observable that apply returns.
 */
public final class MainRepository extends RetryTransformer {

    /**
     * Created on the first getInstance call and returned unchanged by every later call.
     */
    public static MainRepository instance;

    /**
     * Built during construction, so the repository keeps the proxy that RetrofitClient's shared
     * instance created at that moment.
     */
    public MainService service = RetrofitClient.getInstance().create(MainService.class);

    public static MainRepository getInstance() {
        if (null == instance) {
            instance = new MainRepository();
        }
        return instance;
    }

    /**
     * Reports a click on an application card, identified by product and state code, and emits the
     * ApplicationCard.Card the service answers with.
     */
    public Observable<ApplicationCard.Card> reportApplicationCardClicked(String productCode, String stateCode) {
        return apply(service.applicationCardClicked(productCode, stateCode));
    }

    /**
     * Pairs with recordAppPopout, which takes no arguments and emits an untyped Object.
     */
    public Observable<AppPopOut> fetchAppPopout(String agreementVersion) {
        return apply(service.checkAppPopout(agreementVersion));
    }

    /**
     * The answer arrives wrapped in BooleanResponse rather than as a bare Boolean, so callers
     * unwrap it themselves.
     */
    public Observable<BooleanResponse> fetchSwipeSupport() {
        return apply(service.checkSupportsSwipe());
    }

    /**
     * Emits CareSelect, the same model type that fetchBossCircleConfig returns, so the two results
     * are told apart only by which method was called.
     */
    public Observable<CareSelect> fetchCareSelect() {
        return apply(service.checkYouzanVisibility());
    }

    /**
     * Emits a ModuleDataList from the shared UI layout package rather than a main-screen model.
     */
    public Observable<ModuleDataList> fetchQuickEntryFields() {
        return apply(service.findFieldOfQuickEntry());
    }

    public Observable<AccountReport> fetchAccountRecordReport(String merchantId, String storeId, String startDate, String endDate, String transactionType, String reportLoadTypes, int isAllow, int offsetHour) {
        // Dates here are strings, unlike fetchAccountSum, which takes longs. isAllow and offsetHour
        // are passed through unchecked.
        return apply(service.getAccountRecordReport(merchantId, storeId, startDate, endDate, transactionType, reportLoadTypes, isAllow, offsetHour));
    }

    /**
     * Takes the same parameters as fetchAccountRecordReport plus merchantIds and departmentIds
     * strings for the group variant, and forwards them all in the same order.
     */
    public Observable<AccountReport> fetchAccountRecordReportForGroup(String merchantId, String storeId, String startDate, String endDate, String transactionType, String reportLoadTypes, int isAllow, int offsetHour, String merchantIds, String departmentIds) {
        return apply(service.getAccountRecordReportForGroup(merchantId, storeId, startDate, endDate, transactionType, reportLoadTypes, isAllow, offsetHour, merchantIds, departmentIds));
    }

    /**
     * Start and end times are longs and the store ids come as one string; all are passed straight
     * to the service.
     */
    public Observable<AccountSum> fetchAccountSum(String merchantId, String storeIds, long startTime, long endTime) {
        return apply(service.getAccountSum(merchantId, storeIds, startTime, endTime));
    }

    /**
     * Single-card lookup by product id; fetchApplicationCardList emits the enclosing
     * ApplicationCard model instead.
     */
    public Observable<ApplicationCard.Card> fetchApplicationCard(String productId) {
        return apply(service.getApplicationCard(productId));
    }

    public Observable<ApplicationCard> fetchApplicationCardList() {
        return apply(service.getApplicationCardList());
    }

    public Observable<CareSelect> fetchBossCircleConfig() {
        return apply(service.getBossCircleConfig());
    }

    public Observable<HeadlineChannelList> fetchHeadlineChannels() {
        return apply(service.getHeadlineChannel());
    }

    /**
     * Paging values and channel id go to the service untouched: nothing here checks that page or
     * pageSize is positive, and the result is not written to HomeCache.
     */
    public Observable<HeadlineList> fetchHeadlineList(int page, int pageSize, String channelId) {
        return apply(service.getHeadlineList(page, pageSize, channelId));
    }

    public Observable<LoginInfo> fetchLoginInfo() {
        return apply(service.getLoginInfo());
    }

    public Observable<HomeNotice> fetchHomeNotices(String categoryId, Long since, int count, int direction, int needTitleColor, int needTitlePrefix) {
        // since is boxed and may be null; it is forwarded as is.
        return apply(service.getNotices(categoryId, since, count, direction, needTitleColor, needTitlePrefix));
    }

    /**
     * Follows the same single-versus-list split as the application card methods, keyed here by a
     * field id.
     */
    public Observable<OperationCard.Card> fetchOperationCard(String fieldId) {
        return apply(service.getOperationCard(fieldId));
    }

    public Observable<OperationCard> fetchOperationCardList() {
        return apply(service.getOperationCardList());
    }

    public Observable<TodayAccountBookRecords> fetchTodayAccountBookRecords(String merchantId, String storeIds, Long lastRecordTime, int pageSize, Boolean simple, int offsetHour) {
        // lastRecordTime and simple are boxed and forwarded as is, nulls included.
        return apply(service.getTodayAccountBookRecords(merchantId, storeIds, lastRecordTime, pageSize, simple, offsetHour));
    }

    /**
     * Unlike the per-store variant, which continues from a last record time, the group version
     * pages by page number and page size.
     */
    public Observable<GroupTodayTradeInfo> fetchTodayAccountBookRecordsForGroup(int page, int pageSize, int offsetHour) {
        return apply(service.getTodayAccountBookRecordsForGroup(page, pageSize, offsetHour));
    }

    public Observable<Upstair> fetchUpstair() {
        return apply(service.getUpstair());
    }

    /**
     * Despite the check prefix, this is a plain pass-through that emits AccessNetworkReward.
     */
    public Observable<AccessNetworkReward> checkNewInvitee() {
        return apply(service.isNewInvitee());
    }

    public Observable<Object> recordAppPopout() {
        return apply(service.recordAppPopout());
    }
}
