/*
 * Use case that fetches a page of operator configurations from the push voice repository using a
 * map of query parameters. The request's map is passed through as is, and the paged result comes
 * back to the callback inside a response object. Unlike the save use cases, its observer also
 * receives the data view, and the only constructor requires both a loading view and a view
 * controller.
 */
package app.setting.sound.store.remote;

import com.brisatix.rennevel.ui.setting.sound.store.domain.model.OperatorConfig;
import com.brisatix.rennevel.ui.setting.sound.store.domain.model.ResponseList;

import java.util.Map;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.sound.repository.PushVoiceRepository;
import app.ui.state.paging.ViewController;
import async.task.ApiCall;

/**
 * 操作员列表
 */
public class OperatorListUseCase extends BaseMvpPresenter<OperatorListUseCase.OperatorListRequest, OperatorListUseCase.OperatorListResponse> {

    public OperatorListUseCase(LoadingView2 view, ViewController listener) {
        super(view, listener);
    }

    @Override
    public void execute(OperatorListRequest request) {
        // The params map goes straight to the repository with no copying or checks; a null request
        // throws before the call.
        PushVoiceRepository.getInstance().getOperatorConfig(OperatorListRequest.toParams(request))
                .subscribe(new LoadingObserver<ResponseList<OperatorConfig>>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(ResponseList<OperatorConfig> response) {
                        // The whole paged response is wrapped, not just its items, so callers can
                        // read paging data from it.
                        getCallback().onSuccess(new OperatorListResponse(response));
                    }
                });
    }

    /**
     * 操作员列表返回参数
     */
    public static class OperatorListResponse implements ApiCall.Result {

        public ResponseList<OperatorConfig> response;

        public OperatorListResponse(ResponseList<OperatorConfig> response) {
            this.response = response;
        }

        public ResponseList<OperatorConfig> getResponse() {
            return response;
        }

    }

    /**
     * 操作员列表请求参数
     */
    public static class OperatorListRequest implements ApiCall.Params {
        public Map<String, Object> params;

        public OperatorListRequest(Map<String, Object> params) {
            this.params = params;
        }

        /**
         * Returns a raw Map, so the String-to-Object typing of the params is dropped at this call
         * site.
         */
        public static Map toParams(OperatorListRequest request) {
            return request.params;
        }

    }
}
