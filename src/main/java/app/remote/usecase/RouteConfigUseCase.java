/*
 * Fetches route configuration entries for a key and type through ConfigRepository.getRouteProperty
 * and passes the ApolloRouteConfig list to the callback in Response2.
 */
package app.remote.usecase;

import com.google.common.collect.ImmutableMap;
import com.brisatix.rennevel.http.model.ApolloRouteConfig;

import java.util.List;
import java.util.Map;

import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.ConfigRepository;

/**
 * 路由配置信息接口
 */
public class RouteConfigUseCase extends BaseMvpPresenter<RouteConfigUseCase.Request, RouteConfigUseCase.Response2> {

    public static class Request implements ApiCall.Params {

        public Map<String, Object> params;

        public Request(String key,String type) {
            // Built the same way as FetchListUseCase.Request, with the keys key and type.
            // ImmutableMap.of throws NullPointerException if either argument is null.
            this.params = ImmutableMap.of("key", key, "type", type);
        }

        public static Map<String, Object> getParams(Request request) {
            return request.params;
        }

    }

    public static class Response2 implements ApiCall.Result {

        public List<ApolloRouteConfig> routes;

        public Response2(List<ApolloRouteConfig> items) {
            this.routes = items;
        }

        public List<ApolloRouteConfig> getRoutes() {
            return routes;
        }
    }

    @Override
    public void execute(Request request) {
        // The LoadingObserver gets only this presenter and no observeOn is applied, so onNext runs
        // on whichever thread the repository emits on.
        ConfigRepository.getInstance().getRouteProperty(Request.getParams(request)).subscribe(new LoadingObserver<List<ApolloRouteConfig>>(this) {
            @Override
            public void onNext(List<ApolloRouteConfig> result) {
                getCallback().onSuccess(new Response2(result));
            }
        });
    }
}
