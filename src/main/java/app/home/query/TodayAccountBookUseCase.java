/*
 * Fetches a page of today's account-book records for a merchant and turns them into transactions
 * for display. perform logs a tracking event and passes the six fields of TodayAccountBookParams
 * to MainRepository. It moves delivery to the main thread, logs a second event on each response
 * and wraps the response in a TodayAccountBookResult. That result indexes pay-way icons by pay way
 * when it is built. getTransactions later maps each raw record to an
 * AccountBookRecords.Order.Transaction and attaches icons from that index.
 */
package app.home.query;

import app.base.LoadingObserver;
import app.main.data.MainRepository;
import app.util3.EventTracker;
import async.task.ApiCall;
import com.brisatix.rennevel.service.model.accountbook.AccountBookRecords;
import com.brisatix.rennevel.ui.main.domain.model.TodayAccountBookRecords;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TodayAccountBookUseCase extends ApiCall<TodayAccountBookUseCase.TodayAccountBookParams, TodayAccountBookUseCase.TodayAccountBookResult> {


    @Override
    public void perform(TodayAccountBookParams todayAccountBookParams) {
        // Logged synchronously at request time, so it fires whether or not the fetch succeeds.
        EventTracker.trackEvent("ATQ_A6");
        // The argument order differs from the constructor only in its first two: merchantId comes
        // before storeIds.
        MainRepository.getInstance().fetchTodayAccountBookRecords(
                TodayAccountBookParams.getMerchantId(todayAccountBookParams),
                TodayAccountBookParams.getStoreIds(todayAccountBookParams),
                TodayAccountBookParams.getLastRecordTime(todayAccountBookParams),
                TodayAccountBookParams.getPageSize(todayAccountBookParams),
                TodayAccountBookParams.getSimple(todayAccountBookParams),
                TodayAccountBookParams.getOffsetHour(todayAccountBookParams))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<TodayAccountBookRecords>(this) {
                    @Override
                    public void onNext(TodayAccountBookRecords records) {
                        // Logged only when records actually arrive, before the result reaches the
                        // callback.
                        EventTracker.trackEvent("ATQ_A7");
                        TodayAccountBookUseCase.this.getCallback().onSuccess(new TodayAccountBookResult(records));
                    }
                });
    }


    public static class TodayAccountBookParams implements Params {

        /**
         * storeIds is a single String and is passed to the repository unchanged.
         */
        public final String storeIds;

        public final String merchantId;

        public final Long lastRecordTime;

        public final int pageSize;

        public final Boolean simple;

        public final int offsetHour;


        /**
         * All fields are final. lastRecordTime and simple are boxed and are passed on as given,
         * null included.
         */
        public TodayAccountBookParams(String storeIds, String merchantId, Long lastRecordTime, int pageSize, Boolean simple, int offsetHour) {
            this.storeIds = storeIds;
            this.merchantId = merchantId;
            this.lastRecordTime = lastRecordTime;
            this.pageSize = pageSize;
            this.simple = simple;
            this.offsetHour = offsetHour;
        }

        public static String getMerchantId(TodayAccountBookParams params) {
            return params.merchantId;
        }

        public static String getStoreIds(TodayAccountBookParams params) {
            return params.storeIds;
        }

        public static Long getLastRecordTime(TodayAccountBookParams params) {
            return params.lastRecordTime;
        }

        public static int getPageSize(TodayAccountBookParams params) {
            return params.pageSize;
        }

        public static Boolean getSimple(TodayAccountBookParams params) {
            return params.simple;
        }

        public static int getOffsetHour(TodayAccountBookParams params) {
            return params.offsetHour;
        }
    }

    public static class TodayAccountBookResult implements Result {

        public final TodayAccountBookRecords accountBookRecords;

        /**
         * Filled once in the constructor and read only by buildTransaction. Keys are the pay-way
         * values carried in the response.
         */
        public Map<String, TodayAccountBookRecords.PayWayIconsBean> payWayIcons = new HashMap<>();

        public TodayAccountBookResult(TodayAccountBookRecords accountBookRecords) {
            this.accountBookRecords = accountBookRecords;
            // accountBookRecords must not be null, because getPayWayIcons is called on it
            // directly. A null icon list leaves the map empty, and when two icons share a pay way
            // the later one replaces the earlier.
            List<TodayAccountBookRecords.PayWayIconsBean> payWayIconsBeans = accountBookRecords.getPayWayIcons();
            if (payWayIconsBeans != null) {
                for (TodayAccountBookRecords.PayWayIconsBean icon : payWayIconsBeans) {
                    payWayIcons.put(icon.getPayWay(), icon);
                }

            }
        }

        /**
         * Copies the record's fields one to one into a new Transaction. The pay way itself is not
         * copied and serves only as the key for the icon lookup.
         */
        private AccountBookRecords.Order.Transaction buildTransaction(TodayAccountBookRecords.AccountRecordsBean bean) {
            AccountBookRecords.Order.Transaction transaction = new AccountBookRecords.Order.Transaction();
            transaction.setTransactionSn(bean.getTransactionSn());
            transaction.setOrderSn(bean.getOrderSn());
            transaction.setCtime(bean.getCtime());
            transaction.setStatus(bean.getStatus());
            transaction.setType(bean.getType());
            transaction.setTotalFee(bean.getTotalFee());
            transaction.setDiscountIconList(bean.getDiscountIconList());
            transaction.setOperatorName(bean.getOperatorName());
            transaction.setDetailUrl(bean.getDetailUrl());
            transaction.setActualReceiveAmount(bean.getActualReceiveAmount());
            transaction.setOuterDiscount(bean.getOuterDiscount());
            transaction.setTag(bean.getTag());
            transaction.setCategory(bean.getCategory());
            // Icons are set only when the record's pay way has an entry. A record with an unknown
            // pay way keeps whatever icon values a new Transaction starts with.
            if (payWayIcons.containsKey(bean.getPayWay()))
                transaction.setPayWayIcon(payWayIcons.get(bean.getPayWay()).getPayWayIcon())
                        .setPayWayGreyIcon(payWayIcons.get(bean.getPayWay()).getPayWayGreyIcon());
            
            return transaction;            
        }


        public TodayAccountBookRecords getAccountBookRecords() {
            return accountBookRecords;
        }

        /**
         * Builds a new list of new Transaction objects on every call, so repeated calls repeat the
         * mapping. Null or empty records give an empty list, never null.
         */
        public List<AccountBookRecords.Order.Transaction> getTransactions() {
            List<AccountBookRecords.Order.Transaction> transactions = new ArrayList<>();

            List<TodayAccountBookRecords.AccountRecordsBean> accountRecordsBeans = accountBookRecords.getAccountRecords();
            if (accountRecordsBeans != null && !accountRecordsBeans.isEmpty()) {
                for (TodayAccountBookRecords.AccountRecordsBean bean : accountRecordsBeans) {
                    transactions.add(buildTransaction(bean));
                }
            }
            return transactions;
        }
    }
}
