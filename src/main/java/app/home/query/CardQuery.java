/*
 * Loads a single application card by id and delivers it, wrapped in CardQueryResult, on the
 * Android main thread. perform reads the id through the request's static getter. It tracks ATQ_A6
 * before the fetch and ATQ_A7 on each card received.
 */
package app.home.query;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.main.data.MainRepository;
import app.util3.EventTracker;
import async.task.ApiCall;
import com.brisatix.rennevel.ui.main.domain.model.ApplicationCard;

public class CardQuery extends BaseMvpPresenter<CardQuery.CardQueryRequest, CardQuery.CardQueryResult> {

    public CardQuery(LoadingView2 view) {
        super(view);
    }

    @Override
    public void perform(final CardQueryRequest input) {

        EventTracker.trackEvent("ATQ_A6");

        // The emitted type is ApplicationCard.Card, a single card, not the ApplicationCard list
        // that ApplicationCardQuery receives.
        MainRepository.getInstance().fetchApplicationCard(input.getCardId(input)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new LoadingObserver<ApplicationCard.Card>(this) {

            @Override
            public void onNext(ApplicationCard.Card card) {
                EventTracker.trackEvent("ATQ_A7");
                getCallback().onSuccess(new CardQueryResult(card));
            }
        });
    }

    public static class CardQueryRequest implements ApiCall.Params {
        public String cardId;

        public static String getCardId(CardQueryRequest input) {
            return input.cardId;
        }

        /**
         * The id is stored unchecked, so null or empty ids reach fetchApplicationCard unchanged.
         */
        public CardQueryRequest(String cardId) {
            this.cardId = cardId;
        }
    }

    public static class CardQueryResult implements ApiCall.Result {
        public ApplicationCard.Card card;

        public ApplicationCard.Card getCard() {
            return card;
        }

        public CardQueryResult(ApplicationCard.Card card) {
            this.card = card;
        }
    }
}
