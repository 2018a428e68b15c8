/*
 * Deletes a merchant user through ManagerPasswordRepository and returns the server's Boolean
 * result. DeleteParams carries the request plus a confirmed flag that chooses between two
 * endpoints. The LoadingObserver bound to this presenter and its loading view delivers a
 * DeleteResult to the callback.
 */
package app.setting.merchant.delete;

import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.ui.setting.domain.model.DeleteMerchantUserV2Request;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.password.newmanager.repository.ManagerPasswordRepository;
import async.task.ApiCall;
import io.reactivex.Observable;

public class DeleteMerchantUserPresenter extends BaseMvpPresenter<DeleteMerchantUserPresenter.DeleteParams, DeleteMerchantUserPresenter.DeleteResult> {


    public DeleteMerchantUserPresenter(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(DeleteParams params) {
        Observable<BooleanResponse> observable = null;
        // Example: new DeleteParams(req).setConfirmed(true) calls deleteGroupUser(req), while the
        // default false calls deleteMerchantUserV2(req). Both endpoints take the same request
        // object.
        if (DeleteParams.isConfirmed(params)) {
            observable = ManagerPasswordRepository.getInstance().deleteGroupUser(DeleteParams.getRequest(params));
        } else {
            observable = ManagerPasswordRepository.getInstance().deleteMerchantUserV2(DeleteParams.getRequest(params));
        }

        observable.subscribe(new LoadingObserver<BooleanResponse>(this, getView()) {
            @Override
            public void onNext(BooleanResponse booleanResponse) {
                // Unlike the auth-code actions, this passes the response's own Boolean result to
                // the caller instead of a bare success marker.
                getCallback().onSuccess(new DeleteResult(booleanResponse.getResult()));
            }
        });
    }

    public static class DeleteParams implements ApiCall.Params {

        /**
         * Starts false. setConfirmed returns this, so it can be chained after the constructor.
         */
        public boolean confirmed = false;
        public DeleteMerchantUserV2Request request;

        public DeleteParams(DeleteMerchantUserV2Request request) {
            this.request = request;
        }

        public static boolean isConfirmed(DeleteParams params) {
            return params.confirmed;
        }

        public static DeleteMerchantUserV2Request getRequest(DeleteParams params) {
            return params.request;
        }

        public DeleteParams setConfirmed(boolean confirmed) {
            this.confirmed = confirmed;
            return this;
        }
    }

    public static class DeleteResult implements ApiCall.Result {

        public final Boolean result;

        public DeleteResult(Boolean result) {
            this.result = result;
        }

        public Boolean getResult() {
            return result;
        }
    }

}
