package com.brisatix.rennevel.service.service;

import com.brisatix.rennevel.data.model.risk.RiskAuditInfo;
import com.brisatix.rennevel.data.model.risk.RiskAuditStatus;

import r.c.z_2;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RiskService {
    /**
     * Both calls send a single int query value under different names.
     */
    @GET("V2/RiskAudit/status")
    z_2<RiskAuditStatus> getRiskAuditStatus(@Query("scenario") int scenario);


    @GET("V2/RiskAudit/checkInfo")
    z_2<RiskAuditInfo> getRiskAuditInfo(@Query("pageLocation") int pageLocation);
}
