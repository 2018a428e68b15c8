/*
 * Use case that requests a page of store configurations from the push voice repository with a map
 * of query parameters. The map is forwarded untouched, and the paged result reaches the callback
 * wrapped in a response object. Its observer gets both the loading view and the data view, so the
 * only constructor takes a loading view together with a view controller.
 */
package app.setting.sound.store.remote;

import com.brisatix.rennevel.ui.setting.sound.store.domain.model.ResponseList;
import com.brisatix.rennevel.ui.setting.sound.store.domain.model.StoreConfig;

import java.util.Map;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.sound.repository.PushVoiceRepository;
import app.ui.state.paging.ViewController;
import async.task.ApiCall;

/**
 * 门店列表
 */
public class StoreListUseCase extends BaseMvpPresenter<StoreListUseCase.StoreListRequest, StoreListUseCase.StoreListResponse> {

    public StoreListUseCase(LoadingView2 view, ViewController listener) {
        super(view, listener);
    }

    @Override
    public void execute(StoreListRequest request) {
        // Parameters are handed to the repository exactly as built by the caller; a null request
        // throws before any call is made.
        PushVoiceRepository.getInstance().getStoreConfig(StoreListRequest.toParams(request))
                .subscribe(new LoadingObserver<ResponseList<StoreConfig>>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(ResponseList<StoreConfig> response) {
                        // The full paged response is wrapped, keeping its paging data as well as
                        // the store items.
                        getCallback().onSuccess(new StoreListResponse(response));
                    }
                });
    }

    /**
     * 门店列表返回参数
     */
    public static class StoreListResponse implements ApiCall.Result {

        public ResponseList<StoreConfig> response;

        public StoreListResponse(ResponseList<StoreConfig> response) {
            this.response = response;
        }

        public ResponseList<StoreConfig> getResponse() {
            return response;
        }

    }

    /**
     * 门店列表请求参数
     */
    public static class StoreListRequest implements ApiCall.Params {
        public Map<String, Object> params;

        public StoreListRequest(Map<String, Object> params) {
            this.params = params;
        }

        /**
         * Raw Map return type: the generic String-to-Object typing is lost where this is called.
         */
        public static Map toParams(StoreListRequest request) {
            return request.params;
        }

    }
}
