/*
 * Sends one voice update to the server through SoundRepository and delivers the result to the
 * presenter's callback on the Android main thread. The request type wraps the PersonSound to send;
 * the response type wraps the returned UpdateSoundResult.
 */
package app.sound.dialect.usecase;

import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.PersonSound;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.UpdateSoundResult;

import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.sound.repository.SoundRepository;

public class SoundUpdatePresenter extends BaseMvpPresenter<SoundUpdatePresenter.UpdateSoundRequest,SoundUpdatePresenter.UpdateSoundResponse> {
    public SoundUpdatePresenter(LoadingView2 loadingView2) {
        super(loadingView2);
    }

    @Override
    public void perform(UpdateSoundRequest params) {

        // The result is observed on the main thread so the callback can touch views; only onNext
        // is overridden, so other stream events go to LoadingObserver.
        SoundRepository.getInstance()
                .updateVoice(UpdateSoundRequest.getSound(params))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<UpdateSoundResult>(SoundUpdatePresenter.this,getView()) {
                    @Override
                    public void onNext(UpdateSoundResult result) {
                        SoundUpdatePresenter.this.getCallback().onSuccess( new UpdateSoundResponse(result));
                    }
                });
    }

    public static class UpdateSoundRequest implements ApiCall.Params {

        public PersonSound request;

        public UpdateSoundRequest(PersonSound soundIds) {
            this.request = soundIds;
        }

        /**
         * Unwraps the PersonSound exactly as it was passed to the constructor.
         */
        public static PersonSound getSound(UpdateSoundRequest params) {
            return params.request;
        }
    }

    public static class UpdateSoundResponse implements ApiCall.Result {

        public final UpdateSoundResult result;

        public UpdateSoundResponse(UpdateSoundResult result) {
            this.result = result;
        }

        public UpdateSoundResult getResult() {
            return result;
        }
    }
}
