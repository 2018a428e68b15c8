/*
 * Shared access point for the RiskService endpoints; getInstance creates one instance on first use
 * and builds the service from RetrofitClient. Each method forwards its risk id and returns the
 * call after the inherited apply.
 */
package app.service.api;

import com.brisatix.rennevel.data.model.risk.RiskAuditInfo;
import com.brisatix.rennevel.data.model.risk.RiskAuditStatus;
import com.brisatix.rennevel.service.service.RiskService;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

public final class RiskApi extends RetryTransformer {
    public static RiskApi instance;
    public RiskService service;

    public RiskApi() {
        service = RetrofitClient.getInstance().create(RiskService.class);
    }

    public static RiskApi getInstance() {
        if (instance == null) {
            instance = new RiskApi();
        }
        return instance;
    }


    public Observable<RiskAuditInfo> getRiskAuditInfo(int riskId) {
        return apply(service.getRiskAuditInfo(riskId));
    }

    /**
     * Takes the same kind of risk id as getRiskAuditInfo but returns only the status type.
     */
    public Observable<RiskAuditStatus> getRiskAuditStatus(int riskId) {
        return apply(service.getRiskAuditStatus(riskId));
    }

}
