/*
 * Loads the list of person sounds through the repository's getVoices call and delivers it to the
 * presenter callback as a GetPersonSoundListResult. The reply is observed on the Android main
 * thread. It goes through a LoadingObserver built with both the loading view and the data view
 * controller given to the constructor.
 */
package app.sound.dialect.usecase;

import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.PersonSound;

import java.util.List;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.sound.repository.SoundRepository;
import app.ui.state.paging.ViewController;
import async.task.ApiCall;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class GetPersonSoundListUseCase extends BaseMvpPresenter<GetPersonSoundListUseCase.GetPersonSoundListParams, GetPersonSoundListUseCase.GetPersonSoundListResult> {
  public GetPersonSoundListUseCase(LoadingView2 view, ViewController dataView) {
    super(view, dataView);
  }

  @Override
  public void perform(GetPersonSoundListParams params) {
    SoundRepository.getInstance().getVoices()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new LoadingObserver<List<PersonSound>>(this, getView(), getDataView()) {
              @Override
              public void onNext(List<PersonSound> personSounds) {
                // One onSuccess call per emitted list; an empty list is passed through as is.
                GetPersonSoundListUseCase.this.getCallback().onSuccess(new GetPersonSoundListResult(personSounds));
              }
            });
  }

  /**
   * Empty marker type, because getVoices takes no arguments.
   */
  public static class GetPersonSoundListParams implements ApiCall.Params {
  }

  public static class GetPersonSoundListResult implements ApiCall.Result {
    public GetPersonSoundListResult(List<PersonSound> sounds) {
      this.sounds = sounds;
    }

    public final List<PersonSound> sounds;

    public List<PersonSound> getSounds() {
      return sounds;
    }
  }
}
