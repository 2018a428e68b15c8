package app.home.query;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.main.data.MainRepository;
import app.ui.state.paging.ViewController;
import async.task.ApiCall;
import com.brisatix.rennevel.ui.main.domain.model.AccountReport;

/**
 * Loads only the first page of an account record report. Every observer gets the presenter, the
 * loading view and the data view.
 */
public class AccountReportQuery extends BaseMvpPresenter<AccountReportQuery.AccountReportRequest, AccountReportQuery.AccountReportResult> {
    public AccountReportQuery(LoadingView2 view, ViewController dataView) {
        super(view, dataView);
    }

    @Override
    public void perform(final AccountReportRequest input) {
        // includeRefund picks the endpoint. When true, the group report is used and tradeType and
        // remark are sent too. When false, the plain report is used and those two fields are
        // ignored.
        if (AccountReportRequest.isIncludeRefund(input)) {
            // The page number is always 1 here. Later pages are not requested by this class.
            MainRepository.getInstance().fetchAccountRecordReportForGroup(
                    AccountReportRequest.getMerchantId(input),
                    AccountReportRequest.getShopId(input),
                    AccountReportRequest.getStartDate(input),
                    AccountReportRequest.getEndEndDate(input),
                    AccountReportRequest.getOperatorId(input),
                    AccountReportRequest.getTimeZone(input),
                    1,
                    AccountReportRequest.getPageSize(input),
                    AccountReportRequest.getTradeType(input),
                    AccountReportRequest.getRemark(input)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new LoadingObserver<AccountReport>(this, getView(), getDataView()) {

                @Override
                public void onNext(AccountReport accountReport) {
                    getCallback().onSuccess(new AccountReportResult(accountReport));
                }
            });
        } else {
            // This branch sends the same page of 1 but no trade type or remark.
            MainRepository.getInstance().fetchAccountRecordReport(
                    AccountReportRequest.getMerchantId(input),
                    AccountReportRequest.getShopId(input),
                    AccountReportRequest.getStartDate(input),
                    AccountReportRequest.getEndEndDate(input),
                    AccountReportRequest.getOperatorId(input),
                    AccountReportRequest.getTimeZone(input),
                    1,
                    AccountReportRequest.getPageSize(input)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new LoadingObserver<AccountReport>(this, getView(), getDataView()) {

                @Override
                public void onNext(AccountReport accountReport) {
                    getCallback().onSuccess(new AccountReportResult(accountReport));
                }
            });
        }
    }

    /**
     * Merchant, dates, time zone and page size are fixed at construction. Shop, operator, trade
     * type, remark and includeRefund come from chained setters that return this, e.g. new
     * AccountReportRequest(m, s, e, tz, 20).setShopId(id).setIncludeRefund(true).
     */
    public static class AccountReportRequest implements ApiCall.Params {
        public final String merchantId;
        public String shopId;
        public final String startDate;
        public final String endDate;
        public final String timeZone;
        public final int pageSize;
        public String operatorId;
        /**
         * Defaults to false, so the plain report is used unless setIncludeRefund(true) is called.
         */
        public boolean includeRefund = false;
        public String tradeType;
        public String remark;

        public static boolean isIncludeRefund(AccountReportRequest input) {
            return input.includeRefund;
        }

        public static String getMerchantId(AccountReportRequest input) {
            return input.merchantId;
        }

        public static String getShopId(AccountReportRequest input) {
            return input.shopId;
        }

        public static String getStartDate(AccountReportRequest input) {
            return input.startDate;
        }

        public static String getEndEndDate(AccountReportRequest input) {
            return input.endDate;
        }

        public static String getTimeZone(AccountReportRequest input) {
            return input.timeZone;
        }

        public static String getOperatorId(AccountReportRequest input) {
            return input.operatorId;
        }

        public static int getPageSize(AccountReportRequest input) {
            return input.pageSize;
        }

        public static String getTradeType(AccountReportRequest input) {
            return input.tradeType;
        }

        public static String getRemark(AccountReportRequest input) {
            return input.remark;
        }

        public AccountReportRequest setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public AccountReportRequest setIncludeRefund(boolean isIncludeRefund) {
            includeRefund = isIncludeRefund;
            return this;
        }

        public AccountReportRequest setTradeType(String tradeType) {
            this.tradeType = tradeType;
            return this;
        }

        public AccountReportRequest(String merchantId,
                                    String startDate,
                                    String endDate,
                                    String timeZone,
                                    int pageSize) {
            this.merchantId = merchantId;
            this.shopId = shopId;
            this.startDate = startDate;
            this.endDate = endDate;
            this.timeZone = timeZone;
            this.pageSize = pageSize;
        }

        /**
         * This is the only way to set the shop, because the constructor takes no shop id.
         */
        public AccountReportRequest setShopId(String shopId) {
            this.shopId = shopId;
            return this;
        }


        public AccountReportRequest setOperatorId(String operatorId) {
            this.operatorId = operatorId;
            return this;
        }
    }

    /**
     * Holds the report exactly as the repository emitted it.
     */
    public static class AccountReportResult implements ApiCall.Result {
        public final AccountReport report;

        public AccountReportResult(AccountReport report) {
            this.report = report;
        }

        public AccountReport getReport() {
            return report;
        }
    }
}
