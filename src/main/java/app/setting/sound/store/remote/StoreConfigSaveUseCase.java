/*
 * Use case that saves one store configuration through the push voice repository. execute unwraps
 * the config from the request, sends it, and on success gives the callback an empty response. The
 * loading observer, tied to this presenter and its view, handles the remaining observer callbacks.
 */
package app.setting.sound.store.remote;

import com.brisatix.rennevel.ui.setting.sound.store.domain.model.StoreConfig;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.sound.repository.PushVoiceRepository;
import async.task.ApiCall;

/**
 * 保存门店信息
 */
public class StoreConfigSaveUseCase extends BaseMvpPresenter<StoreConfigSaveUseCase.StoreConfigSaveRequest, StoreConfigSaveUseCase.StoreConfigSaveResponse> {

    public StoreConfigSaveUseCase() {
        super();
    }

    public StoreConfigSaveUseCase(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(StoreConfigSaveRequest request) {
        // The config is taken from the request first, so a null request throws here before the
        // repository is called.
        PushVoiceRepository.getInstance().setStoreConfig(StoreConfigSaveRequest.toStoreConfig(request))
                .subscribe(new LoadingObserver<Void>(this, getView()) {
                    @Override
                    public void onNext(Void response) {
                        // The Void result carries nothing, so only the fact of success is passed
                        // on.
                        getCallback().onSuccess(new StoreConfigSaveResponse());
                    }
                });
    }


    /**
     * 保存门店信息返回参数
     */
    public static class StoreConfigSaveResponse implements ApiCall.Result {


        public StoreConfigSaveResponse() {

        }

    }

    /**
     * 保存门店信息请求参数
     */
    public static class StoreConfigSaveRequest implements ApiCall.Params {
        public StoreConfig storeConfig;

        public StoreConfigSaveRequest(StoreConfig storeConfig) {
            this.storeConfig = storeConfig;
        }

        /**
         * Static accessor that returns the stored config unchanged.
         */
        public static StoreConfig toStoreConfig(StoreConfigSaveRequest request) {
            return request.storeConfig;
        }

    }
}
