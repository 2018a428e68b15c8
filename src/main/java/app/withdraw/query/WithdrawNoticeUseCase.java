/*
 * Fetches the merchant clearance delay notice URL from WithdrawApi and reports the StringResponse,
 * wrapped in a WithdrawNoticeResult, through the presenter callback on the main thread.
 */
package app.withdraw.query;

import com.brisatix.rennevel.data.model.base.StringResponse;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.remote.api.WithdrawApi;
import async.task.ApiCall.Params;
import async.task.ApiCall.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 提现通知
 */
public class WithdrawNoticeUseCase extends BaseMvpPresenter<WithdrawNoticeUseCase.WithdrawNoticeParams, WithdrawNoticeUseCase.WithdrawNoticeResult> {

    /**
     * Stores a loading view through the single-argument superclass constructor.
     */
    public WithdrawNoticeUseCase(LoadingView2 loadingView) {
        super(loadingView);
    }

    /**
     * The params argument is not read. The observer gets only the presenter, not the view and data
     * view that most other use cases here pass.
     */
    @Override
    public void execute(WithdrawNoticeParams noticeParams) {
        //提现通知
        WithdrawApi.getInstance().getMerchantClearanceDelayNoticeUrl()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<StringResponse>(this) {
                    @Override
                    public void onNext(StringResponse stringResponse) {
                        getCallback().onSuccess(new WithdrawNoticeResult(stringResponse));
                    }
                });
    }

    //emit data
    public static class WithdrawNoticeParams implements Params {

    }

    //result
    public static class WithdrawNoticeResult implements Result {
        /**
         * Final field holding the whole response object as received, not just its string.
         */
        public final StringResponse notice;

        public WithdrawNoticeResult(StringResponse notice) {
            this.notice = notice;
        }

        public StringResponse getNotice() {
            return notice;
        }
    }
}
