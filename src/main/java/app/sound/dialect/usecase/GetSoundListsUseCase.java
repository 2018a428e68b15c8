/*
 * Loads the dialect list and the person sound list together and delivers them as one pair.
 * Observable.zip subscribes to both repository streams and pairs their items in order, one dialect
 * list with one sound list. The callback therefore fires only after both have emitted. The pair is
 * observed on the main thread and handed to LoadingObserver with both the loading view and the
 * data view.
 */
package app.sound.dialect.usecase;

import android.util.Pair;

import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.Dialect;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.PersonSound;

import java.util.List;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.sound.repository.SoundRepository;
import app.ui.state.paging.ViewController;
import async.task.ApiCall;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class GetSoundListsUseCase extends BaseMvpPresenter<GetSoundListsUseCase.GetSoundListsParams, GetSoundListsUseCase.GetSoundListsResult> {

  public GetSoundListsUseCase(LoadingView2 view, ViewController dataView) {
    super(view, dataView);
  }

  @Override
  public void perform(GetSoundListsParams params) {
    // If either source fails, zip fails as a whole, so no partial pair is ever delivered.
    Observable.zip(
            SoundRepository.getInstance().queryDialectList(),
            SoundRepository.getInstance().getVoices(),
            (dialects, sounds) -> Pair.create(dialects, sounds)
    ).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new LoadingObserver<Pair<List<Dialect>, List<PersonSound>>>(this, getView(), getDataView()) {
              @Override
              public void onNext(Pair<List<Dialect>, List<PersonSound>> listListPair) {
                GetSoundListsUseCase.this.getCallback().onSuccess(new GetSoundListsResult(listListPair));
              }
            });
  }

  public static class GetSoundListsParams implements ApiCall.Params {
  }

  public static class GetSoundListsResult implements ApiCall.Result {

    /**
     * first holds the dialects and second the person sounds, matching the order of the zip
     * sources.
     */
    public Pair<List<Dialect>, List<PersonSound>> soundPair;

    public GetSoundListsResult(Pair<List<Dialect>, List<PersonSound>> soundPair) {
      this.soundPair = soundPair;
    }

    public Pair<List<Dialect>, List<PersonSound>> getSoundPair() {
      return soundPair;
    }
  }
}
