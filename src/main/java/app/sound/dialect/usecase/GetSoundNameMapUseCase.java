/*
 * Requests a string-to-string map from the repository's getRecordTimeConfig call and hands it to
 * the presenter callback as a GetSoundNameMapResult, observed on the Android main thread.
 */
package app.sound.dialect.usecase;

import java.util.Map;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.sound.repository.SoundRepository;
import async.task.ApiCall;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * No constructor is declared, so instances come from the implicit no-argument constructor and no
 * view is passed to the superclass here.
 */
public class GetSoundNameMapUseCase extends BaseMvpPresenter<GetSoundNameMapUseCase.GetSoundNameMapParams, GetSoundNameMapUseCase.GetSoundNameMapResult> {


  @Override
  public void perform(GetSoundNameMapParams params) {
    SoundRepository.getInstance().getRecordTimeConfig()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new LoadingObserver<Map<String, String>>(this, getView()) {

              @Override
              public void onNext(Map<String, String> map) {
                GetSoundNameMapUseCase.this.getCallback().onSuccess(new GetSoundNameMapResult(map));
              }
            });
  }

  public static class GetSoundNameMapParams implements ApiCall.Params {


  }

  public static class GetSoundNameMapResult implements ApiCall.Result {
    /**
     * The map exactly as emitted, with string keys and string values.
     */
    public final Map<String, String> nameMap;


    public GetSoundNameMapResult(Map<String, String> nameMap) {
      this.nameMap = nameMap;
    }

    public Map<String, String> getNameMap() {
      return nameMap;
    }
  }
}
