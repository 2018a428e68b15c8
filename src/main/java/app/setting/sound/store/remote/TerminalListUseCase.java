/*
 * Use case that fetches a page of terminal configurations from the push voice repository with a
 * map of query parameters. The request only carries that map, which is passed on untouched, and
 * the paged result goes back to the callback in a response object. Its observer receives the data
 * view as well as the loading view, so the only constructor needs both a loading view and a view
 * controller.
 */
package app.setting.sound.store.remote;

import com.brisatix.rennevel.ui.setting.sound.store.domain.model.ResponseList;
import com.brisatix.rennevel.ui.setting.sound.store.domain.model.TerminalConfig;

import java.util.Map;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.sound.repository.PushVoiceRepository;
import app.ui.state.paging.ViewController;
import async.task.ApiCall;

/**
 * 终端语音列表
 */
public class TerminalListUseCase extends BaseMvpPresenter<TerminalListUseCase.TerminalListRequest, TerminalListUseCase.TerminalListResponse> {

    public TerminalListUseCase(LoadingView2 view, ViewController listener) {
        super(view, listener);
    }

    @Override
    public void execute(TerminalListRequest request) {
        // The caller's map is sent to the repository without copying or checks; a null request
        // throws before the call.
        PushVoiceRepository.getInstance().getTerminalConfig(TerminalListRequest.toParams(request))
                .subscribe(new LoadingObserver<ResponseList<TerminalConfig>>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(ResponseList<TerminalConfig> response) {
                        // The whole paged response is kept, so paging data stays available next to
                        // the terminal items.
                        getCallback().onSuccess(new TerminalListResponse(response));
                    }
                });
    }

    /**
     * 查询终端返回参数
     */
    public static class TerminalListResponse implements ApiCall.Result {

        public ResponseList<TerminalConfig> response;

        public TerminalListResponse(ResponseList<TerminalConfig> response) {
            this.response = response;
        }

        public ResponseList<TerminalConfig> getResponse() {
            return response;
        }

    }

    /**
     * 终端列表请求参数
     */
    public static class TerminalListRequest implements ApiCall.Params {
        public Map<String, Object> params;

        public TerminalListRequest(Map<String, Object> params) {
            this.params = params;
        }

        /**
         * Returns a raw Map, which drops the String-to-Object typing at the call site.
         */
        public static Map toParams(TerminalListRequest request) {
            return request.params;
        }

    }
}
