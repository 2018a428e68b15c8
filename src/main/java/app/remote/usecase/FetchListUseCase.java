/*
 * Fetches a list of strings for a key and type. Request builds a two-entry map, and execute passes
 * it to ConfigRepository.getDomainProperty and forwards the returned list in Response2.
 */
package app.remote.usecase;

import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Map;

import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.ConfigRepository;

public class FetchListUseCase extends BaseMvpPresenter<FetchListUseCase.Request, FetchListUseCase.Response2> {

    public static class Request implements ApiCall.Params {
        public Map<String, Object> params;

        public Request(String key,String type) {
            // The map keys are fixed as key and type. ImmutableMap.of throws NullPointerException
            // if either argument is null.
            this.params = ImmutableMap.of("key", key, "type", type);
        }

        public static Map<String, Object> getParams(Request request) {
            return request.params;
        }

    }

    public static class Response2 implements ApiCall.Result {

        public List<String> items;

        public Response2(List<String> items) {
            this.items = items;
        }

        public List<String> getItems() {
            return items;
        }
    }

    @Override
    public void execute(Request request) {
        // The LoadingObserver gets only this presenter and no view, and no observeOn is applied.
        // The list is handed on as received.
        ConfigRepository.getInstance().getDomainProperty(Request.getParams(request)).subscribe(new LoadingObserver<List<String>>(this) {
            @Override
            public void onNext(List<String> result) {
                getCallback().onSuccess(new Response2(result));
            }
        });
    }

}
