/*
 * Sends an int code, an optional extra string and the app device id to RealNameApi.setAuthDetail,
 * then signals success with an empty StringResult. Callers build StringParams with the code and
 * may chain withExtra; without it, extra is passed as null. The constructor takes a loading view,
 * but the subscription uses a no-arg CallbackObserver, so that view is not handed to the observer.
 */
package app.merchant.realname.task;

import com.brisatix.rennevel.data.model.base.StringResponse;

import app.base.BaseMvpPresenter;
import app.merchant.realname.RealNameApi;
import app.loading.LoadingView2;
import async.task.ApiCall;
import app.net.callback.CallbackObserver;
import app.device.DeviceInfo2;

import org.jetbrains.annotations.NotNull;

public class StringTask extends BaseMvpPresenter<StringTask.StringParams, StringTask.StringResult> {

    public StringTask(LoadingView2 loadingView) {
        super(loadingView);
    }

    public static class StringParams implements ApiCall.Params {

        public static int getCode(StringTask.StringParams params) {
            return params.code;
        }

        public int code;

        public static String getExtra(StringTask.StringParams params) {
            return params.extra;
        }

        public String extra;

        public StringParams(int code) {
            this.code = code;
        }

        public StringParams withExtra(String extra) {
            this.extra = extra;
            return this;
        }
    }

    public static class StringResult implements ApiCall.Result {

        public StringResult() {
        }
    }

    @Override
    public void perform(StringParams params) {
        // The device id is read from DeviceInfo2 on each perform call rather than stored in the
        // params.
        RealNameApi.getInstance().setAuthDetail(StringParams.getCode(params), StringParams.getExtra(params), DeviceInfo2.getAppDeviceId()).subscribe(new CallbackObserver<StringResponse>() {

            @Override
            public void onNext(@NotNull StringResponse response) {
                getCallback().onSuccess(new StringResult());
            }
        });
    }
}
