/*
 * Reports that an application card was clicked for a merchant and store. The response is ignored
 * and perform does not call onSuccess, so perform never produces a ShopQueryResult.
 */
package app.home.query;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.main.data.MainRepository;
import async.task.ApiCall;

public class ShopQuery extends BaseMvpPresenter<ShopQuery.ShopQueryRequest, ShopQuery.ShopQueryResult> {
    @Override
    public void perform(final ShopQueryRequest input) {
        // Results arrive on the Android main thread, but nothing in them is used.
        MainRepository.getInstance().reportApplicationCardClicked(input.getMerchantId(input), input.getStoreId(input)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new LoadingObserver<Object>(this) {
            @Override
            public void onNext(Object s) {
                // The response is not used.
            }
        });
    }

    public static class ShopQueryRequest implements ApiCall.Params {
        public String merchantId;
        public String storeId;

        public static String getMerchantId(ShopQueryRequest input) {
            return input.merchantId;
        }

        public static String getStoreId(ShopQueryRequest input) {
            return input.storeId;
        }

        /**
         * Both ids are stored unchecked and sent in the order merchant, then store.
         */
        public ShopQueryRequest(String merchantId, String storeId) {
            this.merchantId = merchantId;
            this.storeId = storeId;
        }
    }

    /**
     * perform never builds this result; its data field holds whatever a caller passes in.
     */
    public static class ShopQueryResult implements ApiCall.Result {
        public Object data;

        public Object getData() {
            return data;
        }

        public ShopQueryResult(Object data) {
            this.data = data;
        }
    }
}
