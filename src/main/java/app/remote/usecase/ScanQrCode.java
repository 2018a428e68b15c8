/*
 * Sends a scanned code's key and type to the scan API and reports the returned QrScanData through
 * the use-case callback. Results are observed on the Android main thread, so onNext and the
 * callback run there. One constructor passes a LoadingView2 to the base presenter and the other
 * takes no view.
 */
package app.remote.usecase;

import com.brisatix.rennevel.http.model.QrScanData;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.remote.api.ScanApi;
import async.task.ApiCall;

/**
 * 扫码
 */
public class ScanQrCode extends BaseMvpPresenter<ScanQrCode.ScanQrCodeRequest, ScanQrCode.ScanQrCodeResult> {

    public ScanQrCode() {
    }

    public ScanQrCode(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(ScanQrCodeRequest scanQrCodeRequest) {

        ScanApi.getInstance().getScanInfo(scanQrCodeRequest.getKey(), scanQrCodeRequest.getType())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingObserver<QrScanData>(this) {
                    @Override
                    public void onNext(QrScanData qrCodeValue) {
                        ScanQrCode.this.getUseCaseCallback().onSuccess(new ScanQrCodeResult(qrCodeValue));
                    }
                });

    }

    public static class ScanQrCodeRequest implements ApiCall.Params {
        private String key;
        private String type;

        /**
         * Key and type are stored as given, with no check for null or empty values here.
         */
        public ScanQrCodeRequest(String key, String type) {
            this.key = key;
            this.type = type;
        }

        public String getKey() {
            return key;
        }

        public String getType() {
            return type;
        }
    }

    public static class ScanQrCodeResult implements ApiCall.Result {
        private final QrScanData data;

        public ScanQrCodeResult(QrScanData data) {
            this.data = data;
        }

        public QrScanData getData() {
            return data;
        }
    }
}
