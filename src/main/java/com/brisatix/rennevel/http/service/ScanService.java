package com.brisatix.rennevel.http.service;

import com.brisatix.rennevel.http.model.QrScanData;
import com.brisatix.rennevel.http.model.TerminalScanData;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit calls of ScanApi (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface ScanService {

    @GET("V2/Scan/getScanInfo")
    Observable<QrScanData> getScanInfo(@Query("query") String query, @Query("vendor") String vendor);

    @GET("V2/Scan/getScanDeviceData")
    Observable<TerminalScanData> getScanDeviceData();
}
