/*
 * Loads feedback records. execute passes the request's parameter map to the shared repository and
 * subscribes with a LoadingObserver bound to this presenter's loading and data views. Each emitted
 * list is wrapped in a FeedbackListResult and handed to the view controller's onSuccess.
 */
package app.complaint.usecase;

import com.brisatix.rennevel.ui.service.complaint.domain.model.FeedBack;
import com.brisatix.rennevel.ui.service.complaint.domain.model.FeedbackList;

import java.util.Map;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.ui.state.paging.ViewController;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.complaint.service.ComplaintRepository;

public class FeedbackListPresenter extends BaseMvpPresenter<FeedbackListPresenter.FeedbackListRequest, FeedbackListPresenter.FeedbackListResult> {

    public FeedbackListPresenter(LoadingView2 loadingView, ViewController viewController) {
        super(loadingView, viewController);
    }

    @Override
    public void execute(FeedbackListRequest request) {
        // No scheduler is set here, so results arrive on whatever thread the repository's
        // observable emits on.
        ComplaintRepository.getInstance().fetchFeedbackList(FeedbackListRequest.getParams(request))
                .subscribe(new LoadingObserver<FeedbackList<FeedBack>>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(FeedbackList<FeedBack> feedbackList) {
                        FeedbackListPresenter.this.getViewController().onSuccess(new FeedbackListResult(feedbackList));
                    }
                });
    }

    public static class FeedbackListRequest implements ApiCall.Params {
        public Map<String, Object> params;

        public FeedbackListRequest(Map<String, Object> params) {
            this.params = params;
        }

        /**
         * Returns the raw map unchecked so it fits fetchFeedbackList's Map<String, Object>
         * parameter; a null map is passed on as is.
         */
        public static Map getParams(FeedbackListRequest request) {
            return request.params;
        }
    }

    public static class FeedbackListResult implements ApiCall.Result {

        public FeedbackList<FeedBack> feedbackList;

        public FeedbackListResult(FeedbackList<FeedBack> feedbackList) {
            this.feedbackList = feedbackList;
        }

        public FeedbackList<FeedBack> getFeedbackList() {
            return feedbackList;
        }
    }
}
