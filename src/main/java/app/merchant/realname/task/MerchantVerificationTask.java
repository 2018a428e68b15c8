/*
 * Loads the merchant verification record from one of two endpoints, chosen by the params' merchant
 * flag, and passes it to the callback as a MerchantVerificationOutput. Both choices yield
 * Observable<MerchantVerificationRecord>, so a single main-thread observer handles either one.
 */
package app.merchant.realname.task;

import com.brisatix.rennevel.ui.merchant.domain.model.MerchantVerificationRecord;

import app.loading.LoadingView2;
import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.merchant.realname.RealNameApi;
import io.reactivex.Observable;

public class MerchantVerificationTask extends BaseMvpPresenter<MerchantVerificationTask.MerchantVerificationParams, MerchantVerificationTask.MerchantVerificationOutput> {

    public MerchantVerificationTask(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(MerchantVerificationParams input) {
        // Chosen first and subscribed once below, so both branches share the same delivery code.
        Observable<MerchantVerificationRecord> observable;
        // merchant true uses queryMerchantVerificationStatus. merchant false uses
        // queryMerchantVerificationStatusStore with auth type 2.
        if (input.merchant) {
            observable = RealNameApi.getInstance().queryMerchantVerificationStatus();
        } else {
            observable = RealNameApi.getInstance().queryMerchantVerificationStatusStore(2);
        }

        observable
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<MerchantVerificationRecord>(this, getView()) {
                    @Override
                    public void onNext(MerchantVerificationRecord record) {
                        // The record is wrapped as delivered; the output does not record which
                        // endpoint produced it.
                        getCallback().onSuccess(new MerchantVerificationOutput(record));
                    }
                });
    }

    public static class MerchantVerificationParams implements ApiCall.Params {
        /**
         * Final and set only in the constructor, so one params object always selects the same
         * endpoint.
         */
        private final boolean merchant;

        public MerchantVerificationParams(boolean merchant) {
            this.merchant = merchant;
        }
    }

    public static class MerchantVerificationOutput implements ApiCall.Result {
        private final MerchantVerificationRecord record;

        public MerchantVerificationOutput(MerchantVerificationRecord record) {
            this.record = record;
        }

        public MerchantVerificationRecord getRecord() {
            return record;
        }
    }
}
