/*
 * Loads home-screen notices for a merchant and reports them to the caller. perform logs one
 * tracking event and asks MainRepository for notices filtered by merchant id, start time, page,
 * type and status. It moves delivery to the Android main thread. In the LoadingObserver it logs a
 * second event, then wraps each HomeNotice in a HomeNoticeResult for getCallback().onSuccess. The
 * presenter base is built with a LoadingView2, and the observer is tied to this presenter.
 */
package app.home.query;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.main.data.MainRepository;
import app.util3.EventTracker;
import async.task.ApiCall;
import com.brisatix.rennevel.ui.main.domain.model.HomeNotice;

public class HomeNoticeUseCase extends BaseMvpPresenter<HomeNoticeUseCase.HomeNoticeParams, HomeNoticeUseCase.HomeNoticeResult> {

    public HomeNoticeUseCase(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void perform(HomeNoticeParams homeNoticeParams) {
        // This event is logged synchronously when the request is made, before subscribing. It
        // therefore fires even if the fetch later fails.
        EventTracker.trackEvent("ATQ_A6");
        // The repository takes merchantId, startTime, pageNo, pageSize, type, status in that
        // order. The constructor covers only the first four, so type and status come from the
        // setters or stay 0.
        MainRepository.getInstance().fetchHomeNotices(
                HomeNoticeParams.getMerchantId(homeNoticeParams),
                HomeNoticeParams.getStartTime(homeNoticeParams),
                HomeNoticeParams.getPageNo(homeNoticeParams),
                HomeNoticeParams.getPageSize(homeNoticeParams),
                HomeNoticeParams.getType(homeNoticeParams),
                HomeNoticeParams.getStatus(homeNoticeParams)
        )
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<HomeNotice>(this) {
                    @Override
                    public void onNext(HomeNotice homeNotice) {
                        // This second event fires only when a notice actually arrives, not on
                        // error.
                        EventTracker.trackEvent("ATQ_A7");
                        HomeNoticeUseCase.this.getCallback().onSuccess(new HomeNoticeResult(homeNotice));
                    }
                });
    }

    public static class HomeNoticeParams implements ApiCall.Params {

        public String merchantId;

        /**
         * startTime is boxed, so null is accepted and passed to the repository as is.
         */
        public Long startTime;

        public int pageNo;

        public int pageSize;

        /**
         * type and status default to 0 unless changed through the chainable setters below.
         */
        public int type = 0;

        public int status = 0;

        public HomeNoticeParams(String merchantId, Long startTime, int pageNo, int pageSize) {
            this.merchantId = merchantId;
            this.startTime = startTime;
            this.pageNo = pageNo;
            this.pageSize = pageSize;
        }

        public static String getMerchantId(HomeNoticeParams params) {
            return params.merchantId;
        }

        public static Long getStartTime(HomeNoticeParams params) {
            return params.startTime;
        }

        public static int getPageNo(HomeNoticeParams params) {
            return params.pageNo;
        }

        public static int getPageSize(HomeNoticeParams params) {
            return params.pageSize;
        }

        public static int getType(HomeNoticeParams params) {
            return params.type;
        }

        public static int getStatus(HomeNoticeParams params) {
            return params.status;
        }

        public HomeNoticeParams setType(int type) {
            this.type = type;
            return this;
        }

        public HomeNoticeParams setStatus(int status) {
            this.status = status;
            return this;
        }
    }

    /**
     * The notice field is public and not final, so holders of a result can replace it.
     */
    public static class HomeNoticeResult implements ApiCall.Result {

        public HomeNotice notice;

        public HomeNoticeResult(HomeNotice notice) {
            this.notice = notice;
        }

        public HomeNotice getNotice() {
            return notice;
        }
    }
}
