/*
 * Loads HotPageData entries from ConfigRepository with a fixed key and type and passes the list to
 * the callback in Response2. Because the query is fixed, a Request carries no data.
 */
package app.remote.usecase;

import com.google.common.collect.ImmutableMap;
import com.brisatix.rennevel.http.model.HotPageData;

import java.util.List;

import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.ConfigRepository;

/**
 * 获取Weex更新接口数据
 */
public class HotPageUseCase extends BaseMvpPresenter<HotPageUseCase.Request, HotPageUseCase.Response2> {

    public static class Request implements ApiCall.Params {

        /**
         * Empty, because execute ignores the Request and sends the same query every time.
         */
        public Request() {
        }
    }

    public static class Response2 implements ApiCall.Result {

        public List<HotPageData> pages;

        public Response2(List<HotPageData> items) {
            this.pages = items;
        }

        public List<HotPageData> getPages() {
            return pages;
        }
    }

    @Override
    public void execute(Request request) {
        // Both map values are constants, so every call asks for the same configuration. The
        // LoadingObserver is built with this presenter only.
        ConfigRepository.getInstance().getHotPageData(ImmutableMap.of("key", "app-weex-upgrade", "type", "list")).subscribe(new LoadingObserver<List<HotPageData>>(this) {
            @Override
            public void onNext(@org.jetbrains.annotations.NotNull List<HotPageData> result) {
                getCallback().onSuccess(new Response2(result));
            }
        });
    }
}
