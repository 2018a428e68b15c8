/*
 * Two risk-audit GETs: the status for an int scenario and the check info for an int page location,
 * each sent as a query parameter.
 */
package com.brisatix.rennevel.service.service;

import com.brisatix.rennevel.data.model.risk.RiskAuditInfo;
import com.brisatix.rennevel.data.model.risk.RiskAuditStatus;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RiskService {
    @GET("V2/RiskAudit/status")
    Observable<RiskAuditStatus> getRiskAuditStatus(@Query("scenario") int scenario);


    @GET("V2/RiskAudit/checkInfo")
    Observable<RiskAuditInfo> getRiskAuditInfo(@Query("pageLocation") int pageLocation);
}
