/*
 * Fetches a StringResponse from FinanceRepository.getAutoAmount and passes only its result string
 * to the presenter callback in a TextResult. TextRequest has no fields, and the LoadingObserver
 * built with this presenter and its view receives the stream.
 */
package finance.query.presenter;

import com.brisatix.rennevel.data.model.base.StringResponse;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.data.FinanceRepository;
import app.loading.LoadingView2;

public class FinanceTextPresenter extends BaseMvpPresenter<FinanceTextPresenter.TextRequest, FinanceTextPresenter.TextResult>{

    public FinanceTextPresenter(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void perform(TextRequest request) {
        FinanceRepository.getInstance().getAutoAmount()
                .subscribe(new LoadingObserver<StringResponse>(this, getView()) {
                    @Override
                    public void onNext(StringResponse stringResponse) {
                        // Only getResult() is kept, and any other content of the response is
                        // dropped; a null result is stored as null text.
                        getCallback().onSuccess(new TextResult(stringResponse.getResult()));
                    }
                });
    }


    public static class TextRequest implements Params {

    }


    public static class TextResult implements Result {

        public final String text;

        public TextResult(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
