/*
 * Sends a bind request to the push repository with the five string values held by a
 * BindTargetRequest. When the server responds, it stores the client id in user-session preferences
 * and then reports the wrapped response through the use-case callback. The request is subscribed
 * on the RxJava io scheduler, so the network call starts off the calling thread. The client id is
 * cached only inside onNext, so a failed call leaves the previously stored id as it was.
 */
package app.remote.usecase;

import com.brisatix.rennevel.data.model.BindTargetResult;
import com.brisatix.service.cache.service.UserSessionPreferences;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.PushRepository;
import async.task.ApiCall;

public class BindTarget extends BaseMvpPresenter<BindTarget.BindTargetRequest, BindTarget.BindTargetResult2> {

    @Override
    public void execute(BindTargetRequest bindTargetRequest) {

        // The argument order here follows the constructor order (key, type, client id, value,
        // extra), not the field declaration order, so keep the two in step if either changes.
        PushRepository.getInstance().bindTarget(bindTargetRequest.getBindKey(), bindTargetRequest.getBindType(), bindTargetRequest.getClientId(), bindTargetRequest.getBindValue(),bindTargetRequest.getExtra())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new LoadingObserver<BindTargetResult>(this) {

                    @Override
                    public void onNext(BindTargetResult response) {

                        // cache push client id in storage
                        UserSessionPreferences.setPushClientId(bindTargetRequest.getClientId());

                        BindTarget.this.getUseCaseCallback().onSuccess(new BindTargetResult2(response));
                    }
                });
    }

    public static class BindTargetRequest implements ApiCall.Params {
        private String clientId;
        private String bindKey;
        private String bindType;
        private String bindValue;
        private String extra;

        /**
         * The third parameter is the client id, even though clientId is the first field. Values
         * are stored as given, null included.
         */
        public BindTargetRequest(String bindKey, String bindType, String clientid, String bindValue,  String extra) {
            this.clientId = clientid;
            this.bindKey = bindKey;
            this.bindType = bindType;
            this.bindValue = bindValue;
            this.extra = extra;
        }

        public String getClientId() {
            return clientId;
        }

        public String getBindKey() {
            return bindKey;
        }

        public String getBindType() {
            return bindType;
        }

        public String getBindValue() {
            return bindValue;
        }

        public String getExtra() {
            return extra;
        }
    }

    public static class BindTargetResult2 implements ApiCall.Result {
        private BindTargetResult result;

        public BindTargetResult2(BindTargetResult result) {
            this.result = result;
        }

        public BindTargetResult getResult() {
            return result;
        }
    }
}
