/*
 * Fetches the latest version information and passes it, wrapped in a VersionResponse, to the view
 * controller on the main thread. Failures are also forwarded to the view controller.
 */
package app.version.update;

import com.brisatix.rennevel.data.model.Version;

import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.service.api.OtherApi;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class VersionChecker extends BaseMvpPresenter<VersionChecker.VersionRequest, VersionChecker.VersionResponse> {


    public VersionChecker() {
    }

    @Override
    public void load(VersionRequest params) {
        OtherApi.getInstance().getVersion()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<Version>(this, getView()) {
                    @Override
                    public void onNext(Version data) {
                        VersionChecker.this.getViewController().onSuccess(new VersionResponse(data));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors reach the view controller directly, and the superclass onError is
                        // not called.
                        VersionChecker.this.getViewController().onError(throwable);
                    }
                });
    }

    /**
     * Carries no fields, and load never reads its argument.
     */
    public static class VersionRequest implements ApiCall.Params {

    }

    public static class VersionResponse implements ApiCall.Result {

        public Version version;

        public VersionResponse(Version version) {
            this.version = version;
        }

        public Version getVersion() {
            return version;
        }
    }
}
