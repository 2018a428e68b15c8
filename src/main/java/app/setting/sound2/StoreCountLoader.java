/*
 * Fetches a StoreCount from PushVoiceRepository.getStoreOpenCount and passes it back, wrapped in a
 * StoreCountResult, through the callback. The request type is empty, so perform uses no input.
 */
package app.setting.sound2;

import com.brisatix.rennevel.ui.setting.sound.domain.model.StoreCount;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.sound.repository.PushVoiceRepository;

public class StoreCountLoader extends BaseMvpPresenter<StoreCountLoader.StoreCountRequest,StoreCountLoader.StoreCountResult> {

    public StoreCountLoader(LoadingView2 loadingView) {
        super(loadingView);
    }


    @Override
    public void perform(StoreCountRequest request) {
        PushVoiceRepository.getInstance().getStoreOpenCount()
                .subscribe(new LoadingObserver<StoreCount>(this,getView()) {
                    @Override
                    public void onNext(StoreCount count) {
                        // The count is passed on unchanged, and no observeOn is applied, so
                        // delivery happens on the repository's emission thread.
                        getCallback().onSuccess(new StoreCountResult(count));
                    }
                });

    }

    /**
     * Empty marker that satisfies the presenter's type parameter.
     */
    public static class StoreCountRequest implements async.task.ApiCall.Params {

    }

    public static class StoreCountResult implements async.task.ApiCall.Result {
        private StoreCount count;

        public StoreCountResult(StoreCount count) {
            this.count = count;
        }

        public StoreCount getCount() {
            return count;
        }
    }

}
