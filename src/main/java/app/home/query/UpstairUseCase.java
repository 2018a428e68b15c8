/*
 * Fetches Upstair data from MainRepository and delivers it on the main thread. Each emitted item
 * is handed to the callback wrapped in an UpstairResult. The request takes no arguments, so
 * UpstairParams is empty.
 */
package app.home.query;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.main.data.MainRepository;
import async.task.ApiCall;
import com.brisatix.rennevel.ui.main.domain.model.Upstair;

public class UpstairUseCase extends BaseMvpPresenter<UpstairUseCase.UpstairParams, UpstairUseCase.UpstairResult> {

    public UpstairUseCase(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void perform(UpstairParams upstairParams) {
        MainRepository.getInstance().fetchUpstair()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<Upstair>(this, getView()) {
                    @Override
                    public void onNext(Upstair upstair) {
                        UpstairUseCase.this.getCallback().onSuccess(new UpstairResult(upstair));
                    }
                });
    }


    public static class UpstairParams implements ApiCall.Params {
    }

    public static class UpstairResult implements ApiCall.Result {

        public final Upstair upstair;

        public UpstairResult(Upstair upstair) {
            this.upstair = upstair;
        }

        public Upstair getUpstair() {
            return upstair;
        }

    }
}
