/*
 * Calls SoundRepository.setPushSoundActivity with a single target key and, on success, reports an
 * empty RemoveResult; the emitted value is discarded. It offers a no-argument constructor
 * alongside one that takes a loading view.
 */
package app.setting.sound2;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.sound.repository.SoundRepository;
import async.task.ApiCall;

public class SoundRemover extends BaseMvpPresenter<SoundRemover.RemoveRequest,SoundRemover.RemoveResult> {

    /**
     * In this form no loading view is passed to the base class.
     */
    public SoundRemover() {
    }

    public SoundRemover(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void perform(RemoveRequest request) {
        SoundRepository.getInstance().setPushSoundActivity(RemoveRequest.getTargetKey(request))
                .subscribe(new LoadingObserver<Object>(this,getView()) {
                    @Override
                    public void onNext(Object o) {
                        getCallback().onSuccess(new RemoveResult());
                    }
                });
    }



    public static class RemoveRequest implements ApiCall.Params {
        private String targetKey;

        public RemoveRequest(String targetKey) {
            this.targetKey = targetKey;
        }

        protected static String getTargetKey(RemoveRequest request) {
            return request.targetKey;
        }
    }

    public static class RemoveResult implements ApiCall.Result {
        /**
         * Carries no data; its arrival alone signals that the call succeeded.
         */
        public RemoveResult() {

        }
    }
}
