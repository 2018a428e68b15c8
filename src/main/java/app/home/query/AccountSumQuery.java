/*
 * Fetches an account sum for a merchant and store over a time range and passes it to the callback,
 * wrapped in AccountSumResult. Unlike the presenter-based queries, it extends ApiCall directly and
 * adds no observeOn. onNext therefore runs on whichever thread the repository's observable emits
 * on.
 */
package app.home.query;

import app.base.LoadingObserver;
import app.main.data.MainRepository;
import async.task.ApiCall;
import com.brisatix.rennevel.ui.main.domain.model.AccountSum;

public class AccountSumQuery extends ApiCall<AccountSumQuery.AccountSumRequest, AccountSumQuery.AccountSumResult> {
    public AccountSumQuery() {

    }

    @Override
    public void perform(AccountSumRequest input) {

        // The getters are static, so calling them through input, with input as the argument, reads
        // the same fields as calling them on the class.
        MainRepository.getInstance().fetchAccountSum(input.getMerchantId(input), input.getStoreId(input), input.getStartTime(input), input.getEndTime(input))
                .subscribe(new LoadingObserver<AccountSum>(this) {
                               @Override
                               public void onNext(AccountSum sum) {
                                   getCallback().onSuccess(new AccountSumResult(sum));
                               }
                           }

                );
    }

    public static class AccountSumRequest implements ApiCall.Params {
        public final String merchantId;
        public final String storeId;
        /**
         * startTime and endTime are longs with no unit or order check here; the constructor stores
         * them as given.
         */
        public long startTime;
        public long endTime;


        public AccountSumRequest(String merchantId, String storeId, long startTime, long endTime) {
            this.merchantId = merchantId;
            this.storeId = storeId;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public static long getStartTime(AccountSumRequest input) {
            return input.startTime;
        }

        public static long getEndTime(AccountSumRequest input) {
            return input.endTime;
        }

        public static String getMerchantId(AccountSumRequest input) {
            return input.merchantId;
        }

        public static String getStoreId(AccountSumRequest input) {
            return input.storeId;
        }
    }

    /**
     * Holds the emitted sum as it arrived.
     */
    public static class AccountSumResult implements ApiCall.Result {
        public AccountSum sum;

        public AccountSum getSum() {
            return sum;
        }


        public AccountSumResult(AccountSum account) {
            sum = account;
        }
    }

}
