/*
 * Sends the password text from a SubmitRequest to StaffRepository and, for each value the call
 * emits, reports an empty SubmitResponse to the presenter's callback. Loading display and failures
 * are left to LoadingObserver, which is given the presenter's view.
 */
package staff.resetpassword.submit;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import async.task.ApiCall;
import staff.service.StaffRepository;

public class ResetPasswordSubmitPresenter extends BaseMvpPresenter<ResetPasswordSubmitPresenter.SubmitRequest, ResetPasswordSubmitPresenter.SubmitResponse> {

    public ResetPasswordSubmitPresenter(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void execute(SubmitRequest request) {
        StaffRepository.getInstance()
                .setPassword(SubmitRequest.getText(request))
                .subscribe(new LoadingObserver<Object>(this, getView()) {
                    @Override
                    public void onNext(Object o) {
                        ResetPasswordSubmitPresenter.this.getCallback().onSuccess(new SubmitResponse());
                    }
                });
    }

    public static class SubmitRequest implements ApiCall.Params{

        public String text;

        public SubmitRequest(String text) {
            this.text = text;
        }

        /**
         * Static accessor for the request's text; a null request throws NullPointerException.
         */
        public static String getText(SubmitRequest request) {
            return request.text;
        }
    }

    /**
     * Carries no data: success alone is the result.
     */
    public static class SubmitResponse implements ApiCall.Result{}
}
