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
 * through the inherited apply, so callers always get the z_2 that apply returns.
 */
public final class MainRepository extends RetryTransformer {

    public static MainRepository instance;

    /**
     * Created when the instance is built, using the shared RetrofitClient.
     */
    public MainService service = RetrofitClient.getInstance().create(MainService.class);

    public static MainRepository getInstance() {
        // Lazily created without a lock; the first caller builds it.
        if (null == instance) {
            instance = new MainRepository();
        }
        return instance;
    }

    public Observable<ApplicationCard.Card> reportApplicationCardClicked(String cardId, String op) {
        return apply(service.applicationCardClicked(cardId, op));
    }

    public Observable<AppPopOut> fetchAppPopout(String type) {
        return apply(service.checkAppPopout(type));
    }

    public Observable<BooleanResponse> fetchSwipeSupport() {
        return apply(service.checkSupportsSwipe());
    }

    public Observable<CareSelect> fetchCareSelect() {
        // Returns the same CareSelect type as fetchBossCircleConfig, but from a different service
        // endpoint.
        return apply(service.checkYouzanVisibility());
    }

    public Observable<ModuleDataList> fetchQuickEntryFields() {
        return apply(service.findFieldOfQuickEntry());
    }

    public Observable<AccountReport> fetchAccountRecordReport(String storeId, String merchantSn, String startTime, String endTime, String sortField, String sortOrder, int pageNum, int pageSize) {
        // Times here are strings, unlike fetchAccountSum, which takes longs. pageNum and pageSize
        // are passed through unchecked.
        return apply(service.getAccountRecordReport(storeId, merchantSn, startTime, endTime, sortField, sortOrder, pageNum, pageSize));
    }

    public Observable<AccountReport> fetchAccountRecordReportForGroup(String storeId, String merchantSn, String startTime, String endTime, String sortField, String sortOrder, int pageNum, int pageSize, String date, String record) {
        return apply(service.getAccountRecordReportForGroup(storeId, merchantSn, startTime, endTime, sortField, sortOrder, pageNum, pageSize, date, record));
    }

    public Observable<AccountSum> fetchAccountSum(String storeId, String merchantSn, long startTime, long endTime) {
        return apply(service.getAccountSum(storeId, merchantSn, startTime, endTime));
    }

    public Observable<ApplicationCard.Card> fetchApplicationCard(String type) {
        return apply(service.getApplicationCard(type));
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

    public Observable<HeadlineList> fetchHeadlineList(int page, int pageSize, String channelKey) {
        return apply(service.getHeadlineList(page, pageSize, channelKey));
    }

    public Observable<LoginInfo> fetchLoginInfo() {
        return apply(service.getLoginInfo());
    }

    public Observable<HomeNotice> fetchHomeNotices(String title, Long beginTime, int page, int pageSize, int channel, int isRead) {
        // beginTime is boxed and may be null; it is forwarded as is.
        return apply(service.getNotices(title, beginTime, page, pageSize, channel, isRead));
    }

    public Observable<OperationCard.Card> fetchOperationCard(String type) {
        return apply(service.getOperationCard(type));
    }

    public Observable<OperationCard> fetchOperationCardList() {
        return apply(service.getOperationCardList());
    }

    public Observable<TodayAccountBookRecords> fetchTodayAccountBookRecords(String orderField, String storeId, Long timestamp, int page, Boolean isDesc, int pageSize) {
        // timestamp and isDesc are boxed and forwarded as is, nulls included.
        return apply(service.getTodayAccountBookRecords(orderField, storeId, timestamp, page, isDesc, pageSize));
    }

    public Observable<GroupTodayTradeInfo> fetchTodayAccountBookRecordsForGroup(int groupId, int timing, int pageSize) {
        return apply(service.getTodayAccountBookRecordsForGroup(groupId, timing, pageSize));
    }

    public Observable<Upstair> fetchUpstair() {
        return apply(service.getUpstair());
    }

    public Observable<AccessNetworkReward> checkNewInvitee() {
        return apply(service.isNewInvitee());
    }

    public Observable<Object> recordAppPopout() {
        // The result type is Object, so callers get no typed payload.
        return apply(service.recordAppPopout());
    }
}
