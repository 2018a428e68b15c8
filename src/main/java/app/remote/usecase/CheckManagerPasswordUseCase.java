/*
 * Verifies a password for a given scene. Request packs both values into a map, and execute sends
 * that map to RealNameApi.checkManagerPassword. The returned CheckManagerPassword reaches the
 * callback inside Response2.
 */
package app.remote.usecase;

import com.google.common.collect.ImmutableMap;
import com.brisatix.rennevel.http.model.CheckManagerPassword;

import java.util.Map;

import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.merchant.realname.RealNameApi;

/**
 * 验证管家密码 UseCase
 */
public class CheckManagerPasswordUseCase extends BaseMvpPresenter<CheckManagerPasswordUseCase.Request, CheckManagerPasswordUseCase.Response2> {

    public static class Request implements ApiCall.Params {

        public Map<String, Object> params;

        public Request(String password, String scene) {
            // ImmutableMap.of rejects nulls, so a null password or scene throws
            // NullPointerException here rather than in execute.
            this.params = ImmutableMap.of("password", password, "scene", scene);
        }

        public static Map<String, Object> getParams(Request request) {
            return request.params;
        }
    }

    public static class Response2 implements ApiCall.Result {

        /**
         * Holds the server's answer exactly as returned.
         */
        public CheckManagerPassword passwordInfo;

        public Response2(CheckManagerPassword passwordInfo) {
            this.passwordInfo = passwordInfo;
        }

        public CheckManagerPassword getPasswordInfo() {
            return passwordInfo;
        }
    }

    @Override
    public void execute(Request request) {
        // No observeOn is applied here, so onNext runs on whichever thread the API emits on. The
        // LoadingObserver also receives getView().
        RealNameApi.getInstance().checkManagerPassword(Request.getParams(request))
                .subscribe(new LoadingObserver<CheckManagerPassword>(this, getView()) {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull CheckManagerPassword result) {
                        getCallback().onSuccess(new Response2(result));
                    }
                });
    }
}
