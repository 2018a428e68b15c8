/*
 * Asks whether the user may apply for a higher quota and delivers the IncreaseQuotaInfo in an
 * IncreaseQuotaOutput, observed on the Android main thread.
 */
package app.merchant.realname.task;

import com.brisatix.rennevel.ui.merchant.domain.model.IncreaseQuotaInfo;

import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.merchant.realname.RealNameApi;

public class IncreaseQuotaTask extends BaseMvpPresenter<IncreaseQuotaTask.IncreaseQuotaParams, IncreaseQuotaTask.IncreaseQuotaOutput> {

    /**
     * Uses the default constructor, so its LoadingObserver is built with the presenter alone;
     * input is never read.
     */
    @Override
    public void execute(IncreaseQuotaParams input) {

        RealNameApi.getInstance().canApplyForIncreaseQuota()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<IncreaseQuotaInfo>(this) {
                    @Override
                    public void onNext(IncreaseQuotaInfo increaseQuotaInfo) {
                        getCallback().onSuccess(new IncreaseQuotaOutput(increaseQuotaInfo));
                    }
                });

    }

    /**
     * Empty because canApplyForIncreaseQuota takes no arguments.
     */
    public static class IncreaseQuotaParams implements ApiCall.Params {
    }

    public static class IncreaseQuotaOutput implements ApiCall.Result {

        private final IncreaseQuotaInfo info;

        public IncreaseQuotaOutput(IncreaseQuotaInfo info) {
            this.info = info;
        }

        public IncreaseQuotaInfo getInfo() {
            return info;
        }
    }
}
