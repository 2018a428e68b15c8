/*
 * Fetches a single person sound by id through the repository's getVoiceById and reports it through
 * the presenter callback. The id travels in GetPersonSoundParams and the reply is observed on the
 * Android main thread. LoadingObserver is built with the loading view only, with no data view
 * controller.
 */
package app.sound.dialect.usecase;

import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.PersonSound;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.sound.repository.SoundRepository;
import async.task.ApiCall;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class GetPersonSoundUseCase extends BaseMvpPresenter<GetPersonSoundUseCase.GetPersonSoundParams, GetPersonSoundUseCase.GetPersonSoundResult> {

  public GetPersonSoundUseCase(LoadingView2 view) {
    super(view);
  }

  @Override
  public void perform(GetPersonSoundParams params) {
    SoundRepository.getInstance().getVoiceById(GetPersonSoundParams.getSoundId(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new LoadingObserver<PersonSound>(this, getView()) {

              @Override
              public void onNext(PersonSound personSound) {
                // The sound is wrapped without a null check, so whatever the repository emits
                // reaches the callback unchanged.
                GetPersonSoundUseCase.this.getCallback().onSuccess(new GetPersonSoundResult(personSound));
              }
            });
  }

  public static class GetPersonSoundParams implements ApiCall.Params {
    public GetPersonSoundParams(long soundId) {
      this.soundId = soundId;
    }

    /**
     * Public and mutable; perform reads it once when it builds the request.
     */
    public long soundId;

    public static long getSoundId(GetPersonSoundParams params) {
      return params.soundId;
    }

  }

  public static class GetPersonSoundResult implements ApiCall.Result {
    public GetPersonSoundResult(PersonSound sound) {
      this.sound = sound;
    }

    public final PersonSound sound;

    public PersonSound getSound() {
      return sound;
    }


  }
}
