/*
 * Use case that saves one terminal configuration through the push voice repository. The config is
 * unwrapped from the request and sent, and on success the callback receives an empty response. The
 * loading observer, bound to this presenter and its view, covers the other observer callbacks.
 */
package app.setting.sound.store.remote;

import com.brisatix.rennevel.ui.setting.sound.store.domain.model.TerminalConfig;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.sound.repository.PushVoiceRepository;
import async.task.ApiCall;

/**
 * 保存终端
 */
public class TerminalConfigSaveUseCase extends BaseMvpPresenter<TerminalConfigSaveUseCase.TerminalConfigSaveRequest, TerminalConfigSaveUseCase.TerminalConfigSaveResponse> {

    public TerminalConfigSaveUseCase() {
        super();
    }

    public TerminalConfigSaveUseCase(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(TerminalConfigSaveRequest request) {
        // Unwrapping happens before the repository call, so a null request throws before any save
        // is attempted.
        PushVoiceRepository.getInstance().setTerminalConfig(TerminalConfigSaveRequest.toTerminalConfig(request))
                .subscribe(new LoadingObserver<Void>(this, getView()) {
                    @Override
                    public void onNext(Void response) {
                        // The Void result holds no data, so success is signalled with an empty
                        // response.
                        getCallback().onSuccess(new TerminalConfigSaveResponse());
                    }
                });
    }

    /**
     * 保存终端返回参数
     */
    public static class TerminalConfigSaveResponse implements ApiCall.Result {


        public TerminalConfigSaveResponse() {

        }

    }

    /**
     * 保存终端请求参数
     */
    public static class TerminalConfigSaveRequest implements ApiCall.Params {
        public TerminalConfig terminalConfig;

        public TerminalConfigSaveRequest(TerminalConfig terminalConfig) {
            this.terminalConfig = terminalConfig;
        }

        /**
         * Static accessor that returns the held config as is; null if the request was built with
         * null.
         */
        public static TerminalConfig toTerminalConfig(TerminalConfigSaveRequest request) {
            return request.terminalConfig;
        }

    }
}
