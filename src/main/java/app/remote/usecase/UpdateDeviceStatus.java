/*
 * Sends a DeviceStatus to the push repository's keepalive call on the RxJava io scheduler and
 * forwards whatever object comes back, untyped, through the use-case callback. The observer is
 * typed as Object, so the result holds the raw emitted value and callers must cast it themselves.
 */
package app.remote.usecase;

import com.brisatix.rennevel.data.model.DeviceStatus;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.PushRepository;
import async.task.ApiCall;

public class UpdateDeviceStatus extends BaseMvpPresenter<UpdateDeviceStatus.UpdateDeviceStatusRequest, UpdateDeviceStatus.UpdateDeviceStatusResult> {

    @Override
    public void execute(final UpdateDeviceStatusRequest updateDeviceStatusRequest) {

        PushRepository.getInstance().keepalive(updateDeviceStatusRequest.getStatus())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new LoadingObserver<Object>(this) {

                    @Override
                    public void onNext(Object value) {
                        // Each emitted value produces one callback, so if keepalive emits several
                        // times, onSuccess is called several times.
                        UpdateDeviceStatus.this.getUseCaseCallback().onSuccess(new UpdateDeviceStatusResult(value));
                    }
                });
    }

    public static class UpdateDeviceStatusRequest implements ApiCall.Params {
        private DeviceStatus status;

        public UpdateDeviceStatusRequest(DeviceStatus status) {
            this.status = status;
        }

        public DeviceStatus getStatus() {
            return status;
        }
    }

    public static class UpdateDeviceStatusResult implements ApiCall.Result {
        private Object result;

        public UpdateDeviceStatusResult(Object result) {
            this.result = result;
        }

        public Object getResult() {
            return result;
        }
    }
}
