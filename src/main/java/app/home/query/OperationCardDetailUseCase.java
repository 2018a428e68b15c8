/*
 * Fetches a single operation card by its id and returns it to the caller. perform passes the card
 * id from OperationCardDetailParams to MainRepository and switches delivery to the Android main
 * thread. Each emitted OperationCard.Card is wrapped in an OperationCardDetailResult for
 * getCallback().onSuccess.
 */
package app.home.query;

import androidx.annotation.NonNull;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.main.data.MainRepository;
import async.task.ApiCall;
import com.brisatix.rennevel.ui.main.domain.model.OperationCard;

public class OperationCardDetailUseCase extends BaseMvpPresenter<OperationCardDetailUseCase.OperationCardDetailParams, OperationCardDetailUseCase.OperationCardDetailResult> {

    public OperationCardDetailUseCase(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void perform(OperationCardDetailParams operationCardDetailParams) {
        // Only the card id is sent. observeOn makes the callback run on the main thread.
        MainRepository.getInstance().fetchOperationCard(OperationCardDetailParams.getCardId(operationCardDetailParams))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<OperationCard.Card>(this) {
                    @Override
                    public void onNext(@NonNull OperationCard.Card card) {
                        OperationCardDetailUseCase.this.getCallback().onSuccess(new OperationCardDetailResult(card));
                    }
                });
    }

    public static class OperationCardDetailParams implements ApiCall.Params {

        public String cardId;

        /**
         * cardId is stored as given, null included. The field is public and not final, so it can
         * be changed before perform reads it.
         */
        public OperationCardDetailParams(String cardId) {
            this.cardId = cardId;
        }

        public static String getCardId(OperationCardDetailParams params) {
            return params.cardId;
        }
    }

    public static class OperationCardDetailResult implements ApiCall.Result {

        public OperationCard.Card card;

        public OperationCardDetailResult(OperationCard.Card card) {
            this.card = card;
        }

        public OperationCard.Card getCard() {
            return card;
        }
    }
}
