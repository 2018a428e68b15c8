/*
 * Asks the sound repository's deleteVoice call about one sound id and hands its boolean answer to
 * the presenter callback. perform reads the id out of CheckSoundUsedParams and observes the reply
 * on the Android main thread. It then wraps BooleanResponse.getResult() in a CheckSoundUsedResult,
 * while LoadingObserver handles the loading view and failures.
 */
package app.sound.dialect.usecase;

import com.brisatix.rennevel.data.model.base.BooleanResponse;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.sound.repository.SoundRepository;
import async.task.ApiCall;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class CheckSoundUsedUseCase extends BaseMvpPresenter<CheckSoundUsedUseCase.CheckSoundUsedParams, CheckSoundUsedUseCase.CheckSoundUsedResult> {
  public CheckSoundUsedUseCase(LoadingView2 view) {
    super(view);
  }

  @Override
  public void perform(CheckSoundUsedParams params) {
    SoundRepository.getInstance().deleteVoice(CheckSoundUsedParams.getSoundId(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new LoadingObserver<BooleanResponse>(this, getView()) {
              @Override
              public void onNext(BooleanResponse response) {
                // Only onNext is overridden, so each emitted response becomes one onSuccess call;
                // errors and completion are handled by LoadingObserver.
                CheckSoundUsedUseCase.this.getCallback().onSuccess(new CheckSoundUsedResult(response.getResult()));
              }
            });
  }

  public static class CheckSoundUsedParams implements ApiCall.Params {
    public CheckSoundUsedParams(long soundId) {
      this.soundId = soundId;
    }

    public long soundId;

    /**
     * Static accessor over the public field; passing null params throws NullPointerException.
     */
    public static long getSoundId(CheckSoundUsedParams params) {
      return params.soundId;
    }
  }

  public static class CheckSoundUsedResult implements ApiCall.Result {
    public CheckSoundUsedResult(boolean result) {
      this.result = result;
    }

    public final boolean result;

    public boolean getResult() {
      return result;
    }
  }
}
