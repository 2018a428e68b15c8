/*
 * Fetches TerminalScanData from ScanApi.getScanDeviceData and delivers it to the callback in
 * Response2, observed on the main thread.
 */
package app.remote.usecase;

import com.brisatix.rennevel.http.model.TerminalScanData;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.ScanApi;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 终端扫描接口
 */
public class TerminalScanUseCase extends BaseMvpPresenter<TerminalScanUseCase.Request, TerminalScanUseCase.Response2> {

    /**
     * Passes no loading view to BaseMvpPresenter. The next constructor supplies one.
     */
    public TerminalScanUseCase() {
    }

    public TerminalScanUseCase(LoadingView2 loadingView2) {
        super(loadingView2);
    }

    /**
     * Empty, because execute takes no input from the Request, so any instance triggers the same
     * call.
     */
    public static class Request implements ApiCall.Params {



    }

    public static class Response2 implements ApiCall.Result {

        /**
         * Final, and set once from the emitted scan data.
         */
        public final TerminalScanData scanData;

        public Response2(TerminalScanData scanData) {
            this.scanData = scanData;
        }


        public TerminalScanData getScanData() {
            return scanData;
        }

    }

    @Override
    public void execute(Request request) {
        // onNext runs where observeOn(AndroidSchedulers.mainThread()) places it. The observer returned by subscribeWith is
        // not kept.
        ScanApi.getInstance()
                .getScanDeviceData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingObserver<TerminalScanData>(this) {
                    @Override
                    public void onNext(TerminalScanData result) {
                        // One onSuccess call per emission. The LoadingObserver is given this
                        // presenter only.
                        getCallback().onSuccess(new Response2(result));
                    }
                });
    }
}
