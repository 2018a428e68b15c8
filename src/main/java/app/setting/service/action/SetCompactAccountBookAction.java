/*
 * Task that sends the on or off state of the compact account book to the server via
 * ServeRepository, and returns the server's BooleanResponse in a SetCompactAccountBookResult.
 * ServiceSettingPresenter runs it through TaskRunner.direct. execute reads the flag from the
 * request, subscribes with a LoadingObserver bound to the view, and reports each emitted response
 * through the base class callback.
 */
package app.setting.service.action;

import com.brisatix.rennevel.data.model.base.BooleanResponse;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.setting.service.repo.ServeRepository;
import async.task.ApiCall;

public class SetCompactAccountBookAction extends BaseMvpPresenter<SetCompactAccountBookAction.SetCompactAccountBookRequest,
        SetCompactAccountBookAction.SetCompactAccountBookResult> {


    public SetCompactAccountBookAction(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(SetCompactAccountBookRequest request) {
        // The primitive flag is autoboxed into the Boolean parameter of setCompactAccountBook, so
        // the call never receives null from this path.
        ServeRepository.getInstance().setCompactAccountBook(SetCompactAccountBookRequest.getEnabled(request))
                .subscribe(new LoadingObserver<BooleanResponse>(this, getView()) {
                    @Override
                    public void onNext(BooleanResponse booleanResponse) {
                        // The response is passed on unchanged, and judging whether it reports
                        // success is left to the callback.
                        SetCompactAccountBookAction.this.getCallback().onSuccess(new SetCompactAccountBookResult(booleanResponse));
                    }
                });
    }

    public static class SetCompactAccountBookResult implements ApiCall.Result {

        public BooleanResponse result;

        public SetCompactAccountBookResult(BooleanResponse result) {
            this.result = result;
        }

        public BooleanResponse getResult() {
            return result;
        }
    }

    public static class SetCompactAccountBookRequest implements ApiCall.Params {

        /**
         * A primitive field, so an unset request would carry false.
         */
        public boolean enabled;

        public SetCompactAccountBookRequest(boolean enabled) {
            this.enabled = enabled;
        }

        public static boolean getEnabled(SetCompactAccountBookRequest request) {
            return request.enabled;
        }
    }
}
