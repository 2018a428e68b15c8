/*
 * Fetches page data as a raw map from DebugRepository.getPageData. The token goes as a separate
 * argument, while id and pageName go in a two-entry map. The map that comes back is passed
 * unchanged to the callback in Response2.
 */
package app.remote.usecase;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.DebugRepository;

public class PageDetailUseCase extends BaseMvpPresenter<PageDetailUseCase.Request, PageDetailUseCase.Response2> {

    public static class Request implements ApiCall.Params {
        public String token;

        public String id;

        public String pageName;

        /**
         * All three values are stored as given. A null id or pageName does not fail here; it fails
         * later, when execute builds the ImmutableMap.
         */
        public Request(String token, String id, String pageName) {
            this.token = token;
            this.id = id;
            this.pageName = pageName;
        }

        public static String getToken(Request request) {
            return request.token;
        }

        public static String getId(Request request) {
            return request.id;
        }

        public static String getPageName(Request request) {
            return  request.pageName;
        }
    }

    public static class Response2 implements ApiCall.Result {

        public Map<String,Object> detail;

        public Response2(Map<String,Object> detail) {
            this.detail = detail;
        }

        public Map<String, Object> getDetail() {
            return detail;
        }
    }

    @Override
    public void execute(Request request) {
        // ImmutableMap.of throws NullPointerException for a null id or pageName, and the token is
        // not part of that map. No observeOn is applied, and the LoadingObserver gets only this
        // presenter.
        DebugRepository.getInstance().getPageData(Request.getToken(request), ImmutableMap.of("id",Request.getId(request),"pageName",Request.getPageName(request)))
                .subscribe(new LoadingObserver<Map<String, Object>>(this) {
                    @Override
                    public void onNext(Map<String,Object> result) {
                        getCallback().onSuccess(new Response2(result));
                    }
                });
    }

}
