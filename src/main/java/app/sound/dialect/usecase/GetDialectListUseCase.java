/*
 * Fetches the dialect list from the sound repository and passes it to the presenter callback
 * wrapped in GetDialectListResult. The constructor takes both a loading view and a ViewController,
 * and perform passes both on to LoadingObserver. The reply is observed on the Android main thread.
 */
package app.sound.dialect.usecase;

import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.Dialect;

import java.util.List;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.sound.repository.SoundRepository;
import app.ui.state.paging.ViewController;
import async.task.ApiCall;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class GetDialectListUseCase extends BaseMvpPresenter<GetDialectListUseCase.GetDialectListParams, GetDialectListUseCase.GetDialectListResult> {

  public GetDialectListUseCase(LoadingView2 view, ViewController dataView) {
    super(view, dataView);
  }

  @Override
  public void perform(GetDialectListParams params) {
    SoundRepository.getInstance().queryDialectList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new LoadingObserver<List<Dialect>>(this, getView(), getDataView()) {
              @Override
              public void onNext(List<Dialect> dialects) {
                GetDialectListUseCase.this.getCallback().onSuccess(new GetDialectListResult(dialects));
              }
            });
  }

  /**
   * Carries no fields, because the dialect query takes no arguments.
   */
  public static class GetDialectListParams implements ApiCall.Params {
  }

  public static class GetDialectListResult implements ApiCall.Result {
    /**
     * Holds the list exactly as the repository emitted it; nothing is filtered or reordered here.
     */
    public final List<Dialect> dialects;

    public GetDialectListResult(List<Dialect> dialects) {
      this.dialects = dialects;
    }

    public List<Dialect> getDialects() {
      return dialects;
    }


  }
}
