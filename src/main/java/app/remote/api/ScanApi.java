/*
 * Creates one ScanService from the shared RetrofitClient and exposes its two scan requests. Each
 * request is passed through the inherited apply transformer and returned without being subscribed.
 */
package app.remote.api;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;

import com.brisatix.rennevel.http.model.QrScanData;
import com.brisatix.rennevel.http.model.TerminalScanData;
import com.brisatix.rennevel.http.service.ScanService;

import io.reactivex.Observable;

/**
 * Api for scan.
 */
public final class ScanApi extends RetryTransformer {

    public static ScanApi instance;
    public ScanService scanService;

    public ScanApi() {
        RetrofitClient client = RetrofitClient.getInstance();
        scanService = client.create(ScanService.class);
    }

    /**
     * The instance is created lazily on the first call, and later calls get the same object unless
     * the public static field is reassigned.
     */
    public static ScanApi getInstance() {
        if (instance == null) {
            instance = new ScanApi();
        }
        return instance;
    }

    public Observable<QrScanData> getScanInfo(String query, String vendor) {
        // The query and vendor strings are forwarded in order and unchanged.
        return apply(scanService.getScanInfo(query, vendor));
    }

    public Observable<TerminalScanData> getScanDeviceData() {
        return apply(scanService.getScanDeviceData());
    }

}
