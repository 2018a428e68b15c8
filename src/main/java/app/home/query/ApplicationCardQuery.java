/*
 * Loads the application card list from the main repository and delivers it, wrapped in
 * ApplicationCardResult, on the Android main thread. It tracks ATQ_A6 when the request starts and
 * ATQ_A7 each time a list arrives, the same pair used by CardQuery and AccountBookRecordsQuery.
 */
package app.home.query;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.main.data.MainRepository;
import app.util3.EventTracker;
import async.task.ApiCall;
import com.brisatix.rennevel.ui.main.domain.model.ApplicationCard;

public class ApplicationCardQuery extends BaseMvpPresenter<ApplicationCardQuery.ApplicationCardRequest, ApplicationCardQuery.ApplicationCardResult> {
    public ApplicationCardQuery(LoadingView2 view) {
        super(view);
    }

    @Override
    public void perform(ApplicationCardRequest input) {
        // Tracked before the request is made, so it is counted even if the fetch later fails.
        EventTracker.trackEvent("ATQ_A6");

        MainRepository.getInstance().fetchApplicationCardList().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new LoadingObserver<ApplicationCard>(this) {
            @Override
            public void onNext(ApplicationCard applicationCard) {
                EventTracker.trackEvent("ATQ_A7");
                getCallback().onSuccess(new ApplicationCardResult(applicationCard));
            }
        });
    }

    public static class ApplicationCardRequest implements ApiCall.Params {

    }

    public static class ApplicationCardResult implements ApiCall.Result {
        public ApplicationCard card;

        public ApplicationCard getCard() {
            return card;
        }

        public ApplicationCardResult(ApplicationCard applicationCard) {
            card = applicationCard;
        }
    }
}
