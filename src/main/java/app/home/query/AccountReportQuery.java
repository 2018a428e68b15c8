/*
 * Fetches an account record report from the main repository and delivers it, wrapped in
 * AccountReportResult, on the Android main thread. The request object carries the query fields.
 * perform reads them through static getters and picks one of two repository calls by
 * includeRefund. Both calls pass the same eight leading arguments in the same order, so a change
 * to the shared arguments must be made in both branches.
 */
package app.home.query;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.main.data.MainRepository;
import app.ui.state.paging.ViewController;
import async.task.ApiCall;
import com.brisatix.rennevel.ui.main.domain.model.AccountReport;

/**
 * Loads an account record report, always with isAllow 1. Every observer gets the presenter, the
 * loading view and the data view.
 */
public class AccountReportQuery extends BaseMvpPresenter<AccountReportQuery.AccountReportRequest, AccountReportQuery.AccountReportResult> {
    public AccountReportQuery(LoadingView2 view, ViewController dataView) {
        super(view, dataView);
    }

    @Override
    public void perform(final AccountReportRequest input) {
        // includeRefund picks the endpoint. When true, the group report is used and merchantIds and
        // departmentIds are sent too. When false, the plain report is used and those two fields are
        // ignored.
        if (AccountReportRequest.isIncludeRefund(input)) {
            // isAllow is always 1 here; this class sends no other value.
            MainRepository.getInstance().fetchAccountRecordReportForGroup(
                    AccountReportRequest.getMerchantId(input),
                    AccountReportRequest.getShopId(input),
                    AccountReportRequest.getStartDate(input),
                    AccountReportRequest.getEndDate(input),
                    AccountReportRequest.getTransactionType(input),
                    AccountReportRequest.getReportLoadTypes(input),
                    1,
                    AccountReportRequest.getOffsetHour(input),
                    AccountReportRequest.getMerchantIds(input),
                    AccountReportRequest.getDepartmentIds(input)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new LoadingObserver<AccountReport>(this, getView(), getDataView()) {

                // Only onNext is overridden; errors and completion are left to LoadingObserver.
                @Override
                public void onNext(AccountReport accountReport) {
                    // onSuccess receives the report unchanged and, because of the observeOn above,
                    // runs on the main thread.
                    getCallback().onSuccess(new AccountReportResult(accountReport));
                }
            });
        } else {
            // This branch sends the same isAllow of 1 but no merchant or department ids.
            MainRepository.getInstance().fetchAccountRecordReport(
                    AccountReportRequest.getMerchantId(input),
                    AccountReportRequest.getShopId(input),
                    AccountReportRequest.getStartDate(input),
                    AccountReportRequest.getEndDate(input),
                    AccountReportRequest.getTransactionType(input),
                    AccountReportRequest.getReportLoadTypes(input),
                    1,
                    AccountReportRequest.getOffsetHour(input)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new LoadingObserver<AccountReport>(this, getView(), getDataView()) {

                @Override
                public void onNext(AccountReport accountReport) {
                    // Same wrapping as the group branch, so callers read the result the same way
                    // whichever endpoint served it.
                    getCallback().onSuccess(new AccountReportResult(accountReport));
                }
            });
        }
    }

    /**
     * Merchant, dates, report load types and offset hour are fixed at construction. Shop,
     * transaction type, merchant and department ids and includeRefund come from chained setters
     * that return this, e.g. new AccountReportRequest(m, s, e, types, 8).setShopId(id).setIncludeRefund(true).
     */
    public static class AccountReportRequest implements ApiCall.Params {
        /**
         * Final fields are set only by the constructor. Until a setter runs, the non-final ones
         * stay null, or false for includeRefund.
         */
        public final String merchantId;
        public String shopId;
        public final String startDate;
        public final String endDate;
        /**
         * A single String, passed unchanged to both repository calls.
         */
        public final String reportLoadTypes;
        /**
         * Passed as the last common argument to both report calls; no range is checked here.
         */
        public final int offsetHour;
        public String transactionType;
        /**
         * Starts false, so a request sent without setIncludeRefund(true) goes to the plain report.
         */
        public boolean includeRefund = false;
        /**
         * A single String that this class neither splits nor checks.
         */
        public String merchantIds;
        /**
         * Like merchantIds, a single String that reaches only the group call.
         */
        public String departmentIds;

        /**
         * These static getters take the request as their argument and read its field; perform goes
         * through them rather than reading the fields directly.
         */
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

        public static String getEndDate(AccountReportRequest input) {
            return input.endDate;
        }

        public static String getReportLoadTypes(AccountReportRequest input) {
            return input.reportLoadTypes;
        }

        public static String getTransactionType(AccountReportRequest input) {
            return input.transactionType;
        }

        public static int getOffsetHour(AccountReportRequest input) {
            return input.offsetHour;
        }

        public static String getMerchantIds(AccountReportRequest input) {
            return input.merchantIds;
        }

        public static String getDepartmentIds(AccountReportRequest input) {
            return input.departmentIds;
        }

        /**
         * Each setter overwrites any earlier value, so the last call in a chain wins.
         */
        public AccountReportRequest setDepartmentIds(String departmentIds) {
            this.departmentIds = departmentIds;
            return this;
        }

        public AccountReportRequest setIncludeRefund(boolean isIncludeRefund) {
            includeRefund = isIncludeRefund;
            return this;
        }

        public AccountReportRequest setMerchantIds(String merchantIds) {
            this.merchantIds = merchantIds;
            return this;
        }

        /**
         * shopId and transactionType are not parameters here. Set them afterwards, or they reach
         * the repository as null.
         */
        public AccountReportRequest(String merchantId,
                                    String startDate,
                                    String endDate,
                                    String reportLoadTypes,
                                    int offsetHour) {
            this.merchantId = merchantId;
            this.shopId = shopId;
            this.startDate = startDate;
            this.endDate = endDate;
            this.reportLoadTypes = reportLoadTypes;
            this.offsetHour = offsetHour;
        }

        public AccountReportRequest setShopId(String shopId) {
            this.shopId = shopId;
            return this;
        }


        public AccountReportRequest setTransactionType(String transactionType) {
            this.transactionType = transactionType;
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
