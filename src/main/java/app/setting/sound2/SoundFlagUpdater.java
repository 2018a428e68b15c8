/*
 * Sends an enabled or disabled value to AppPushRepository.updateActivityStatus and returns
 * whatever the call emits, untyped, in a FlagUpdateResult. BooleanQueryLoader reads the same
 * status through getActivityStatus on this repository.
 */
package app.setting.sound2;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.sound.repository.AppPushRepository;

public class SoundFlagUpdater extends BaseMvpPresenter<SoundFlagUpdater.FlagUpdateRequest, SoundFlagUpdater.FlagUpdateResult> {

    public SoundFlagUpdater(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void perform(FlagUpdateRequest request) {
        AppPushRepository.getInstance().updateActivityStatus(FlagUpdateRequest.isEnabled(request))
                .subscribe(new LoadingObserver<Object>(this,getView()) {
                    @Override
                    public void onNext(Object o) {
                        // The emitted value is passed through as an Object without inspection, so
                        // callers decide what it means.
                        getCallback().onSuccess(new FlagUpdateResult(o));
                    }
                });
    }


    public static class FlagUpdateResult implements async.task.ApiCall.Result {
        private Object result;

        public FlagUpdateResult(Object o) {
            this.result = o;
        }

        public Object getResult() {
            return result;
        }
    }


    /**
     * Carries only the boolean that perform forwards to the repository.
     */
    public static class FlagUpdateRequest implements async.task.ApiCall.Params {
        private boolean enabled;

        public FlagUpdateRequest(boolean enabled) {
            this.enabled = enabled;
        }

        public static boolean isEnabled(FlagUpdateRequest request) {
            return request.enabled;
        }
    }
}
