/*
 * Looks up the PluginUrl for a plugin id through FinanceRepository.getPluginUrl. The result is
 * observed on the main thread and delivered to the callback in Response2.
 */
package app.remote.usecase;

import com.brisatix.rennevel.http.model.PluginUrl;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.FinanceRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 插件地址接口
 */
public class PluginUrlUseCase extends BaseMvpPresenter<PluginUrlUseCase.Request, PluginUrlUseCase.Response2> {

    /**
     * Passes no loading view to BaseMvpPresenter. The next constructor supplies a LoadingView2.
     */
    public PluginUrlUseCase() {
    }

    public PluginUrlUseCase(LoadingView2 loadingView2) {
        super(loadingView2);
    }

    public static class Request implements ApiCall.Params {

        public String pluginId;


        /**
         * pluginId is stored as given and is the only input that execute sends.
         */
        public Request(String pluginId) {
            this.pluginId = pluginId;
        }


        public static String getPluginId(Request request) {
            return request.pluginId;
        }
    }

    public static class Response2 implements ApiCall.Result {

        /**
         * Final, and set once from the repository result.
         */
        public final PluginUrl url;

        public Response2(PluginUrl url) {
            this.url = url;
        }


        public PluginUrl getUrl() {
            return url;
        }

    }

    @Override
    public void execute(Request request) {
        // Results are delivered after observeOn(AndroidSchedulers.mainThread()). The observer returned by subscribeWith is
        // not kept, so this class holds no handle to dispose the call.
        FinanceRepository.getInstance()
                .getPluginUrl(Request.getPluginId(request))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingObserver<PluginUrl>(this) {
                    @Override
                    public void onNext(PluginUrl result) {
                        // Each emitted PluginUrl yields one onSuccess call. The LoadingObserver is
                        // built with this presenter only, not with getView().
                        getCallback().onSuccess(new Response2(result));
                    }
                });
    }
}
