/*
 * Fetches the app's placeholder entries and, when asked, stores them and broadcasts each one.
 * request calls ConfigApi.getPlaceholders on the Android main thread and wraps the list in a
 * Response2. Saving and broadcasting happen only when a caller invokes publish on that response,
 * not inside request.
 */
package app.presenter2;

import com.brisatix.rennevel.data.model.AppPlaceHolder;
import com.brisatix.rennevel.events.EventChangeAppHolders;
import com.brisatix.util.rx.RxBus;

import java.util.List;

import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.core.main.local.cache.PlaceHolderCache;
import app.service.api.ConfigApi;

public class PlaceHolderPresenter extends BaseMvpPresenter<PlaceHolderPresenter.Request, PlaceHolderPresenter.Response2> {

    @Override
    public void request(Request request) {
        //执行请求
        ConfigApi.getInstance()
                .getPlaceholders()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<List<AppPlaceHolder>>(this, getView()) {
                    @Override
                    public void onNext(List<AppPlaceHolder> placeholders) {
                        getCallback().onSuccess(new Response2(placeholders));
                    }
                });
    }


    public static class Request implements ApiCall.Params {
    }

    public static class Response2 implements ApiCall.Result {
        public final List<AppPlaceHolder> placeholders;

        public Response2(List<AppPlaceHolder> placeholders) {
            this.placeholders = placeholders;
        }

        public List<AppPlaceHolder> getPlaceholders() {
            return placeholders;
        }

        /**
         * Saves the whole list to PlaceHolderCache first, then posts one EventChangeAppHolders per
         * entry on the default RxBus, keyed by the entry's getKey, so listeners find the cache
         * already updated. A null list does nothing, and an empty list is saved but posts no
         * events.
         */
        public void publish() {
            if (placeholders != null) {
                PlaceHolderCache.getInstance().save(placeholders);
                //通知其他页面 数据已更新
                for (AppPlaceHolder placeholder : placeholders) {
                    RxBus.getDefault().post(new EventChangeAppHolders(placeholder.getKey(), placeholder));
                }
            }
        }

    }
}
