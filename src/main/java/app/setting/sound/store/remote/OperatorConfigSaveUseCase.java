/*
 * Use case that saves one operator configuration through the push voice repository. The config is
 * unwrapped from the request, sent, and on success the callback gets an empty response. Loading
 * state and other observer callbacks are left to the loading observer bound to this presenter and
 * its view.
 */
package app.setting.sound.store.remote;

import com.brisatix.rennevel.ui.setting.sound.store.domain.model.OperatorConfig;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.sound.repository.PushVoiceRepository;
import async.task.ApiCall;

/**
 * 保存操作员配置
 */
public class OperatorConfigSaveUseCase extends BaseMvpPresenter<OperatorConfigSaveUseCase.OperatorConfigSaveRequest, OperatorConfigSaveUseCase.OperatorConfigSaveResponse> {

    public OperatorConfigSaveUseCase() {
        super();
    }

    public OperatorConfigSaveUseCase(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(OperatorConfigSaveRequest request) {
        // The config is read from the request before the call, so a null request throws here
        // before any repository work starts.
        PushVoiceRepository.getInstance().setOperatorConfig(OperatorConfigSaveRequest.toOperatorConfig(request))
                .subscribe(new LoadingObserver<Void>(this, getView()) {
                    @Override
                    public void onNext(Void response) {
                        // The repository result is Void and carries no data, so success is
                        // reported with an empty response object.
                        getCallback().onSuccess(new OperatorConfigSaveResponse());
                    }
                });
    }

    /**
     * 保存操作员配置返回参数
     */
    public static class OperatorConfigSaveResponse implements ApiCall.Result {

        public OperatorConfigSaveResponse() {
        }
    }

    /**
     * 保存操作员配置请求参数
     */
    public static class OperatorConfigSaveRequest implements ApiCall.Params {
        public OperatorConfig operatorConfig;

        public OperatorConfigSaveRequest(OperatorConfig operatorConfig) {
            this.operatorConfig = operatorConfig;
        }

        /**
         * Static accessor returning the held config unchanged; it may be null if the request was
         * built with null.
         */
        public static OperatorConfig toOperatorConfig(OperatorConfigSaveRequest request) {
            return request.operatorConfig;
        }

    }
}
