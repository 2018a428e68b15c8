/*
 * Presenter that asks the repository whether a question should be displayed for a user id and a
 * question key, and returns the answer through the base class callback. Both strings come from the
 * Request and go to getQuestionDisplay in that order. Nothing is checked here, so null or empty
 * values reach the repository as given.
 */
package app.finance.query;

import com.brisatix.rennevel.data.model.finance.FinanceQuestionIsDisplay;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.data.FinanceRepository;

public class QuestionDisplayTask extends BaseMvpPresenter<QuestionDisplayTask.Request, QuestionDisplayTask.Result> {
    public QuestionDisplayTask(LoadingView2 loadingView) {
        super(loadingView);
    }


    @Override
    public void execute(Request request) {
        // userId goes first and questionKey second; both are String, so swapping them would still
        // compile.
        FinanceRepository.getInstance().getQuestionDisplay(Request.getUserId(request), Request.getQuestionKey(request))
                .subscribe(new LoadingObserver<FinanceQuestionIsDisplay>(this, getView()) {
                    @Override
                    public void onNext(FinanceQuestionIsDisplay financeQuestionIsDisplay) {
                        QuestionDisplayTask.this.getCallback().onSuccess(new Result(financeQuestionIsDisplay));
                    }
                });
    }

    public static class Request implements ApiCall.Params {

        /**
         * Public and non-final, so it can change between construction and execute; execute reads
         * whatever value it holds at that moment.
         */
        public String userId;
        public String questionKey;

        public Request(String userId, String questionKey) {
            this.userId = userId;
            this.questionKey = questionKey;
        }

        public static String getUserId(Request request) {
            return request.userId;
        }

        public static String getQuestionKey(Request request) {
            return request.questionKey;
        }
    }

    public static class Result implements ApiCall.Result {
        /**
         * The display answer as emitted.
         */
        public final FinanceQuestionIsDisplay display;

        public Result(FinanceQuestionIsDisplay display) {
            this.display = display;
        }

        public FinanceQuestionIsDisplay getDisplay() {
            return display;
        }
    }
}
