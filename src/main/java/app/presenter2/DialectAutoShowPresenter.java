/*
 * Asks the gray service whether dialect display should be on by default and reports the answer as
 * a boolean. request ignores its empty Request and subscribes a LoadingObserver on the Android
 * main thread. onNext unwraps the DialectAutoShow into a Response2.
 */
package app.presenter2;

import com.brisatix.rennevel.data.model.DialectAutoShow;

import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.service.api.GrayApi;

/**
 * 方言默认开启接口调用
 */
public class DialectAutoShowPresenter extends BaseMvpPresenter<DialectAutoShowPresenter.Request, DialectAutoShowPresenter.Response2> {

    @Override
    public void request(Request request) {
        //执行请求
        GrayApi.getInstance().checkDialectWhiteList()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<DialectAutoShow>(this, getView()) {
                    @Override
                    public void onNext(DialectAutoShow dialectAutoShow) {
                        // Only the isResult flag is copied into the response.
                        getCallback().onSuccess(new Response2(dialectAutoShow.isResult()));
                    }
                });
    }


    public static class Request implements ApiCall.Params {

    }

    public static class Response2 implements ApiCall.Result {
        public boolean result;

        public Response2(boolean result) {
            this.result = result;
        }

        public boolean getResult() {
            return result;
        }
    }
}
