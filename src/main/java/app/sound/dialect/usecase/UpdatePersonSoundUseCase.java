/*
 * Sends a PersonSound to the repository's addVoice call and delivers the repository's
 * UpdateSoundResult to the presenter callback. The sound comes from UpdatePersonSoundParams and
 * the reply is observed on the Android main thread. LoadingObserver receives the loading view
 * only.
 */
package app.sound.dialect.usecase;

import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.PersonSound;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.UpdateSoundResult;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.sound.repository.SoundRepository;
import async.task.ApiCall;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class UpdatePersonSoundUseCase extends BaseMvpPresenter<UpdatePersonSoundUseCase.UpdatePersonSoundParams, UpdatePersonSoundUseCase.UpdatePersonSoundResult> {

  public UpdatePersonSoundUseCase(LoadingView2 view) {
    super(view);
  }

  @Override
  public void perform(UpdatePersonSoundParams params) {
    SoundRepository.getInstance().addVoice(UpdatePersonSoundParams.getSound(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new LoadingObserver<UpdateSoundResult>(this, getView()) {

              @Override
              public void onNext(UpdateSoundResult updateSoundResult) {
                // The repository's result object is wrapped as is; this class adds no
                // interpretation of it.
                UpdatePersonSoundUseCase.this.getCallback().onSuccess(new UpdatePersonSoundResult(updateSoundResult));
              }
            });
  }

  public static class UpdatePersonSoundParams implements ApiCall.Params {
    public UpdatePersonSoundParams(PersonSound sound) {
      this.sound = sound;
    }

    /**
     * Public and mutable; the value present when perform runs is the one that gets sent.
     */
    public PersonSound sound;

    public static PersonSound getSound(UpdatePersonSoundParams params) {
      return params.sound;
    }
  }

  public static class UpdatePersonSoundResult implements ApiCall.Result {
    /**
     * Final, so the result seen by the callback cannot be swapped after construction.
     */
    public final UpdateSoundResult result;

    public UpdatePersonSoundResult(UpdateSoundResult result) {
      this.result = result;
    }

    public UpdateSoundResult getResult() {
      return result;
    }
  }
}
