/*
 * Passes a UcDevice to the multi-terminal repository's updateDeviceInfo call and forwards the raw
 * BooleanResponse to the presenter's callback on the Android main thread. The class declares no
 * constructor, so it is built with the implicit no-argument one and never hands a LoadingView2 to
 * BaseMvpPresenter. getView() supplies whatever view the base class holds when execute runs.
 */
package app.login.auth;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.login.authorize.repo.MultiTerminalRepository;
import async.task.ApiCall;
import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.ui.login.domain.model.UcDevice;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RemoveDevice extends BaseMvpPresenter<RemoveDevice.Request, RemoveDevice.Result> {
    @Override
    public void execute(Request request) {
        MultiTerminalRepository.getInstance().updateDeviceInfo(Request.extractDevice(request))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<BooleanResponse>(this, getView()) {
                    @Override
                    public void onNext(BooleanResponse response) {
                        // The response is not unwrapped, so callers read its flag through
                        // Result.getResponse().
                        getCallback().onSuccess(new Result(response));
                    }
                });
    }

    public static class Request implements ApiCall.Params {

        public UcDevice device;

        public Request(UcDevice device) {
            this.device = device;
        }

        public static UcDevice extractDevice(Request request) {
            return request.device;
        }
    }

    public static class Result implements ApiCall.Result {

        public BooleanResponse response;

        public Result(BooleanResponse response) {
            this.response = response;
        }

        public BooleanResponse getResponse() {
            return response;
        }
    }
}
